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
    var innerHolder: ContentHolder? = null
    /**
     * The setter copies the callback only to an innerHolder that already exists, so one assigned
     * afterwards needs the callbacks set again.
     */
    var onClick: ((view: View, push: ServicePushInfo, info: ServiceMessageInfo?) -> Unit)? = null
        set(value) {
            field = value
            innerHolder?.onClick = value
        }
    var onLongClick: ((view: View, push: ServicePushInfo, info: ServiceMessageInfo?) -> Unit)? = null
        set(value) {
            field = value
            innerHolder?.onLongClick = value
        }

    open fun bindData(push: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        innerHolder?.bindData(push, serviceInfo, isHistory)
    }

}
