/*
 * Shows a mail notification row by parsing the push content as JSON into MailNotifyInfo. Its title
 * goes into the from view and its summary into mail_title. Unread pushes outside history get a dot
 * image before the title, and content that parses to null shows a format error text. A click on
 * the whole row forwards the push without message info.
 */
package com.branoro.serviceno.adapter.helper

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.branoro.mailnotify.info.MailNotifyInfo
import com.branoro.serviceno.R
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServicePushInfo
import com.branoro.serviceno.widget.CenterAlignImageSpan

class MailNotifyViewHolder(itemView: View) : SNChatViewHolder(itemView) {
    override fun bindData(push: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        super.bindData(push, serviceInfo, isHistory)
        push?.run {
            // Gson returns null for null or empty content, which leads to the error text below.
            val mailNotifyInfo = Gson().fromJson(this.content, MailNotifyInfo::class.java)
            mailNotifyInfo?.run {
                if (!push.isRead && !isHistory) {
                    // Prefix the title with an unread dot image
                    val ssb = SpannableStringBuilder("unread")
                    val d =
                        ContextCompat.getDrawable(itemView.context, R.drawable.sn_un_read_dot)
                    if (d != null) {
                        d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                    }
                    val imgSpan = CenterAlignImageSpan(d)
                    // The range 0 to 6 covers the six characters of the placeholder word, so the
                    // image replaces that text when drawn, and the appended space separates it
                    // from the title.
                    ssb.append(" ").setSpan(imgSpan, 0, 6, 1)
                    ssb.append(this.title)
                    itemView.findViewById<TextView>(R.id.from)?.text = ssb

                } else {
                    itemView.findViewById<TextView>(R.id.from)?.text = this.title
                }
                itemView.findViewById<TextView>(R.id.mail_title)?.text = this.summary
                itemView.findViewById<TextView>(R.id.mail_title)?.visibility = View.VISIBLE

            }
            if (mailNotifyInfo == null) {
                itemView.findViewById<TextView>(R.id.title)?.setText(R.string.sn_chat_error_fotmat)
            }
            itemView.setOnClickListener {
                onClick?.invoke(itemView, this, null)
            }
        }

    }
}
