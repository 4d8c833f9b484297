/*
 * Base for a message's inner content: bind inflates a layout into a parent and must run before
 * bindData, since itemView is lateinit, and subclasses fire the click callbacks.
 */
package com.branoro.serviceno.adapter.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServiceMessageInfo
import com.branoro.serviceno.info.ServicePushInfo

open class ContentHolder {
    @get:JvmName("itemViewField") @set:JvmName("itemViewField") lateinit var itemView: View
    fun getItemView(): View = itemView
    var onClick: ((view: View, push: ServicePushInfo, info: ServiceMessageInfo?) -> Unit)? = null
    var onLongClick: ((view: View, push: ServicePushInfo, info: ServiceMessageInfo?) -> Unit)? = null

    fun bind(parent: ViewGroup, layout: Int): ContentHolder {
        // Attaching to the parent makes inflate return the parent itself, so itemView is the
        // parent group, not the layout's root.
        itemView = LayoutInflater.from(parent.context).inflate(layout, parent, true)
        return this
    }

    open fun bindData(push: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {

    }
}
