/*
 * Binds a push message into the item's R.id.text view: sent messages are shown as plain text with
 * automatic web and phone links, and received messages are parsed as HTML. Both paths take their
 * text from getContent, which subclasses may override to supply different content.
 */
package com.branoro.serviceno.adapter.helper

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import com.drarezo.util.LocaleHelper
import com.drarezo.widget.textview.McLinkTextView
import com.branoro.serviceno.R
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServicePushInfo
import java.util.Locale

open class TextHolder: ContentHolder() {

    override fun bindData(message: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        super.bindData(message, serviceInfo, isHistory)
        // A null message clears the text and returns before any styling, so a reused view never
        // keeps the previous message.
        message ?: run {
            getItemView().findViewById<McLinkTextView>(R.id.text)?.text = ""
            return
        }
        getItemView().findViewById<McLinkTextView>(R.id.text)?.setMovementMethod(LinkMovementMethod.getInstance()) // 需要加上才能响应 跳转
        getItemView().findViewById<McLinkTextView>(R.id.text)?.setTextColor(if (message.isSend) Color.WHITE else Color.BLACK)
        getItemView().findViewById<McLinkTextView>(R.id.text)?.setHighlightColor(Color.TRANSPARENT) // 设置点击后背景颜色
        // autoLinkMask takes effect when text is assigned, so each branch sets it before setting
        // the text.
        if (message.isSend) {
            // 根据设置，自动渲染成 链接样式
            getItemView().findViewById<McLinkTextView>(R.id.text).autoLinkMask = Linkify.WEB_URLS or Linkify.PHONE_NUMBERS
            getItemView().findViewById<McLinkTextView>(R.id.text)?.text = getContent(message)
        } else {
            // 关闭自动渲染，替换内容
            getItemView().findViewById<McLinkTextView>(R.id.text).autoLinkMask = 0
            // 把\n替换为<br>,双引号统一替换为单引号，否则Html.fromHtml可能解析异常
            val text = getContent(message).replace("\n", "<br>" ,false).replace("\"", "\'" ,false)
            // From API 24 the two-argument fromHtml with legacy mode is used; older devices only
            // have the single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getItemView().findViewById<McLinkTextView>(R.id.text)?.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                getItemView().findViewById<McLinkTextView>(R.id.text)?.text = Html.fromHtml(text)
            }
        }
    }

    /**
     * Locale checks compare the full language and country, so Japanese without a country falls to
     * content. For example, Japan with empty contentJp and non-empty contentEn yields contentEn,
     * and US with empty contentEn yields content.
     */
    open fun getContent(message: ServicePushInfo): String {
        val locale = LocaleHelper.getLocale(getItemView().context)
        return if (locale == Locale.JAPAN && !TextUtils.isEmpty(message.contentJp)) {
            message.contentJp
        } else if ((locale == Locale.JAPAN || locale == Locale.US) && !TextUtils.isEmpty(message.contentEn)) {
            // 日文内容为空时退回英文内容
            message.contentEn
        } else {
            message.content
        }
    }
}
