/*
 * Renders a to-do message from the first entry of the message's locale-specific list. The title
 * gets an unread-dot prefix, and the summary is auto-linked; both are ellipsized. showJumpDetail
 * sets up the detail button and decides the tap behaviour. A tap either forwards to onClick or
 * marks the message read and saves it through ServicePushDao. ServiceBean.setTodoDetailBtnText
 * runs last, after the button has been configured.
 */
package com.branoro.serviceno.adapter.helper

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarezo.util.LocaleHelper
import com.drarezo.util.StringUtils
import com.drarezo.widget.link.McLinkMovementMethod
import com.branoro.serviceno.R
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.serviceno.dao.ServicePushDao
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServiceMessageInfo
import com.branoro.serviceno.info.ServicePushInfo
import com.branoro.serviceno.widget.CenterAlignImageSpan
import java.util.Locale

/**
 * 待办消息
 */
class ToDoViewHolder(itemView: View): SNChatViewHolder(itemView) {

    /**
     * Returns true only for openType 2 or 3. It hides the button when the model or message is
     * null, sourceType is empty, or openType is 0. openType 1 shows sn_only_pc with no drawables.
     * Any other value shows service_read_all with drawables removed and returns false.
     */
    fun showJumpDetail(model: ServiceMessageInfo?, message: ServicePushInfo?): Boolean {
        val view = itemView.findViewById<TextView>(R.id.btn_detail)
        if (model == null || message == null || TextUtils.isEmpty(message.sourceType) || model.openType == 0) {
            view?.visibility = View.GONE // 没有跳转详情
            return false
        }
        // 只有 openType 为 2 或 3 时可跳转详情
        val showjump = model.openType == 2 || model.openType == 3
        if (!showjump) {
            view?.setCompoundDrawables(null, null, null, null)
        }
        if (model.openType == 1) {
            view?.setText(R.string.sn_only_pc)
        } else {
            view?.setText(R.string.service_read_all)
        }
        return showjump
    }

    override fun bindData(message: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        super.bindData(message, serviceInfo, isHistory)

        // model is null when the message or its current-locale list is null.
        val model: ServiceMessageInfo? = message?.let {
            val locale: Locale = LocaleHelper.getLocale(itemView.context)
            val msgs = it.getCurrentMsgList(locale)
            msgs?.iterator()?.next() // 取第一条数据
        }
        model?.also { msg ->
            // 设置标题 小图标和文案
            message?.also {
                // Read or history messages show the bare title; unread ones get a dot image in
                // front.
                if(it.isRead || isHistory) {
                    // 已读
                    itemView.findViewById<TextView>(R.id.title)?.text=  msg.title // 替换为原始的title
                } else {
                    // 未读
                    val builder = SpannableStringBuilder("unread")
                    val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.sn_un_read_dot)
                    // The drawable needs bounds for the image span to size and draw it.
                    drawable?.also { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
                    val span = CenterAlignImageSpan(drawable)
                    builder.append(" ")
                            .setSpan(span, 0, "unread".length, 1)
                    builder.append(msg.title)
                    itemView.findViewById<TextView>(R.id.title)?.text =  builder
                }
            }
            // 设置标题
            if(!TextUtils.isEmpty(msg.title)) {
                itemView.findViewById<TextView>(R.id.title)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.title)?.visibility = View.GONE
            }

            // 设置内容和链接
            itemView.findViewById<TextView>(R.id.summary)?.text =  msg.summary
            itemView.findViewById<TextView>(R.id.summary)?.autoLinkMask = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
            itemView.findViewById<TextView>(R.id.summary)?.movementMethod = McLinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.summary)?.setLinkTextColor(Color.parseColor("#3da5fe"))
            if(!TextUtils.isEmpty(msg.summary)) {
                itemView.findViewById<TextView>(R.id.summary)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.summary)?.visibility = View.GONE
            }
            // Ellipsizing runs after text and visibility are final, so it works on the displayed
            // content.
            StringUtils.setTextViewSpannableEllipsizeEnd(itemView.findViewById<TextView>(R.id.title))
            StringUtils.setTextViewSpannableEllipsizeEnd(itemView.findViewById<TextView>(R.id.summary))
        }

        // 设置错误文字, 解析出错
        if(model == null) {
            itemView.findViewById<TextView>(R.id.title)?.setText(R.string.sn_chat_error_fotmat)
            itemView.findViewById<TextView>(R.id.summary)?.visibility = View.GONE
        }
        //设置跳转详情
        if (showJumpDetail(model, message)) {
            itemView.setOnClickListener {
                onClick?.invoke(itemView, message!!, model)
            }
        } else {
            itemView.setOnClickListener { // 标为已读
                message?.isRead = true
                itemView.findViewById<TextView>(R.id.title)?.text = model?.title
                ServicePushDao(it.context).dao.update(message)
            }
        }

        ServiceBean.setTodoDetailBtnText(this, model, message)
    }
}
