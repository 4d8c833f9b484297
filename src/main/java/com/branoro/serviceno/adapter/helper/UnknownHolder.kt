/*
 * Fallback holder for unsupported message types. After the base binding, it always shows the fixed
 * sn_chat_un_known_type string instead of the message content.
 */
package com.branoro.serviceno.adapter.helper

import com.drarezo.widget.textview.McLinkTextView
import com.branoro.serviceno.R
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServicePushInfo

class UnknownHolder: ContentHolder() {

    override fun bindData(message: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        super.bindData(message, serviceInfo, isHistory)
        getItemView().findViewById<McLinkTextView>(R.id.text)?.setText(R.string.sn_chat_un_known_type)
    }
}
