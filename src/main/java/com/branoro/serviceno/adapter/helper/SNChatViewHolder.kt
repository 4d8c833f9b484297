/*
 * Row holder that hands binding to an optional inner ContentHolder and keeps its click callbacks
 * in step with it.
 */
package com.branoro.serviceno.adapter.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServiceMessageInfo
import com.branoro.serviceno.info.ServicePushInfo

open class SNChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @set:JvmName("innerHolderField") var innerHolder: ContentHolder? = null
    fun setInnerHolder(h: ContentHolder?) { innerHolder = h }
    /**
     * The setter copies the callback only to an innerHolder that already exists, so one assigned
     * afterwards needs the callbacks set again.
     */
    var onClick: ((view: View, push: ServicePushInfo, info: ServiceMessageInfo?) -> Unit)? = null
        @JvmName("onClickField") set(value) {
            field = value
            innerHolder?.onClick = value
        }
    var onLongClick: ((view: View, push: ServicePushInfo, info: ServiceMessageInfo?) -> Unit)? = null
        @JvmName("onLongClickField") set(value) {
            field = value
            innerHolder?.onLongClick = value
        }

    open fun bindData(push: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        innerHolder?.bindData(push, serviceInfo, isHistory)
    }

    fun setOnClick(l: (View, ServicePushInfo?, ServiceMessageInfo?) -> Unit) { onClick = { v, p, m -> l(v, p, m) } }

    fun setOnLongClick(l: (View, ServicePushInfo?, ServiceMessageInfo?) -> Unit) { onLongClick = { v, p, m -> l(v, p, m) } }

}
