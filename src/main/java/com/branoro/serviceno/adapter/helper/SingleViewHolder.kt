/*
 * Single-article push: title, cover image, summary and the "read all" link; a tap on the row opens
 * the article through the row's click handler.
 */
package com.branoro.serviceno.adapter.helper

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.branoro.serviceno.R
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServicePushInfo
import com.drarezo.util.LocaleHelper

class SingleViewHolder(itemView: View) : SNChatViewHolder(itemView) {
    override fun bindData(push: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        super.bindData(push, serviceInfo, isHistory)
        val msg = push?.getCurrentMsgList(LocaleHelper.getLocale(itemView.context))?.firstOrNull() ?: return
        itemView.findViewById<TextView>(R.id.title)?.text = msg.title
        itemView.findViewById<TextView>(R.id.summary)?.let {
            it.text = msg.summary
            it.visibility = if (TextUtils.isEmpty(msg.summary)) View.GONE else View.VISIBLE
        }
        itemView.findViewById<ImageView>(R.id.image)?.let {
            Glide.with(it).load(msg.imgurlB ?: msg.imgurlS).placeholder(R.drawable.sn_placeholder).into(it)
        }
        itemView.findViewById<TextView>(R.id.btn_detail)?.setText(if (msg.openType == 1) R.string.sn_only_pc else R.string.service_read_all)
        itemView.setOnClickListener { v -> onClick?.invoke(v, push, msg) }
    }
}
