/*
 * Shows a closable preview bar for the message being quoted above a chat input, and turns the
 * typed text plus that quote into an outgoing message body. The quote lives as a tag on the author
 * EditText, keyed by this layout's id: an IMMessage set by setQuoteMsg, a list of rich-text
 * elements set by setQuoteElements, or null once cleared. The bar's visibility follows that tag
 * whenever the input's focus changes, a quote is set or cleared, or VISIBLE is requested.
 * setAuthorView must be called first, since every setter and generateMsgBody reads or writes the
 * quote through it. generateMsgBody emits a rich-text JSON element list when a quote is present,
 * otherwise the plain text, and adds the @mention ids and appkeys from the input's spans in both
 * cases.
 */
package com.drarezo.session.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.ElementRichText
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.util.StringUtils
import com.branoro.bean.MessageBuilder
import com.branoro.utils.OrgUtils
import com.branoro.utils.RemindHandler
import org.json.JSONArray

class QuoteTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Input whose tag carries the quote; while null, setters store nothing and the bar stays
     * hidden.
     */
    private var mAuthorView: EditText? = null

    init {
        View.inflate(context, R.layout.p_session_layout_quote_text, this)

        findViewById<ImageView>(R.id.quote_text_close_btn).setOnClickListener {
            clearMsg()
        }
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setAuthorView(view: EditText) {
        mAuthorView = view
        // Replaces any focus listener already on the input; both gaining and losing focus re-check
        // the tag, so the bar shows only while a quote is stored.
        mAuthorView!!.setOnFocusChangeListener { v, _ ->
            setVisible(v)
        }
    }

    private fun setVisible(view: View) {
        // The tag is keyed by this layout's own id, so the same key must be used by every read and
        // write below.
        visibility = if (view.getTag(id) != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun clearMsg() {
        // Storing null is what marks "no quote" for setVisible, setVisibility and generateMsgBody.
        mAuthorView?.setTag(id, null)
        mAuthorView?.let {
            setVisible(it)
        }
    }

    fun setQuoteMsg(msg: IMMessage) {
        mAuthorView?.setTag(id, msg)
        // When quoting someone else in a group, an @mention of the author is put at the start of
        // the input; removing a matching leading mention first keeps repeated quotes of the same
        // author from stacking two mentions.
        if (SidManager.get().isGroupChat(msg.sId)) {
            if (!msg.isSender) {
                removeQuoteSpan(msg.fId, msg.getfApp(), msg.fName)
                addQuoteSpan(msg.fId, msg.getfApp(), msg.fName)
            }
        }
        if (msg.messageSubType == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
            // serial() runs before bodyElement is read; the cast below expects a list of elements
            // or null.
            msg.serial()
            val bodyElementList: List<ElementRichText>? = msg.getBodyElement<Any?>() as List<ElementRichText>?
            bodyElementList?.let {
                //处理富文本引用消息，最后一条才是引用消息
                val firstQuotes = groupByQuoteWithText(context, it, 1, allToText = true)
                // When grouping yields nothing, lastOrNull passes null to getShortText.
                findViewById<TextView>(R.id.quote_text_tv)?.text =
                    getShortText(context, firstQuotes.lastOrNull())
            }
        } else {
            findViewById<TextView>(R.id.quote_text_tv)?.text =
                ChatMessageHelper.getCommonText(context, msg)
        }
        // Applied after the text is set, as the ellipsizing works on the current content.
        StringUtils.setTextViewSpannableEllipsizeEnd(findViewById<TextView>(R.id.quote_text_tv))
        mAuthorView?.let {
            setVisible(it)
        }
    }

    fun setQuoteElements(quoteElementList: MutableList<ElementRichText>) {
        // The list is stored by reference, and generateMsgBody appends the typed text to this same
        // list.
        mAuthorView?.setTag(id, quoteElementList)
        val firstQuotes =
            groupByQuoteWithText(context, quoteElementList, 1, allToText = true)
        findViewById<TextView>(R.id.quote_text_tv)?.text =
            getShortText(context, firstQuotes.lastOrNull(), true)
        StringUtils.setTextViewSpannableEllipsizeEnd(findViewById<TextView>(R.id.quote_text_tv))
        mAuthorView?.let {
            setVisible(it)
        }
    }

    fun getQuoteMsg(): IMMessage? {
        // Returns null both when there is no quote and when the quote is an element list from
        // setQuoteElements.
        return mAuthorView?.getTag(id) as? IMMessage
    }

    fun generateMsgBody(input: CharSequence): MessageBuilder {
        val builder = MessageBuilder.builder()
        // With no author view the builder comes back with no body, ids or subtype set.
        mAuthorView?.let { authorView ->
            //有引用消息时处理
            authorView.getTag(id)?.let {
                val elementList: MutableList<ElementRichText>
                if (it is IMMessage) {
                    val msg: IMMessage = it
                    //将上次的引用消息加到列表
                    elementList = mutableListOf()
                    //引用的是富文本消息
                    if (msg.messageSubType == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
                        handleRichText(msg, elementList)
                    } else {
                        elementList.add(createElement(msg))
                    }
                } else {
                    //上次已有引用消息，直接添加到列表
                    elementList = it as MutableList<ElementRichText>
                }
                // Element for the text typed now, attributed to the current user.
                val elementRichText = ElementRichText()
                val userInfo = MucSdk.curUserInfo()
                elementRichText.type = "text"
                elementRichText.text = input.toString()
                elementRichText.fName = OrgUtils.getShowName(userInfo.name, userInfo.nameEn)
                elementRichText.fId = userInfo.uid
                elementRichText.appkey = MucSdk.appKey()
                //添加本次输入的文本
                elementList.add(elementRichText)
                // For example, quoting a plain message "hi" and typing "ok" gives a two-item
                // array: the quote element with text "hi" plus the dashed separator line, then a
                // text element "ok".
                val body = Gson().toJson(elementList)
                builder.body(body)
                // getAtInfo returns JSON strings: index 0 the mentioned ids, index 1 their appkeys
                // in the same order.
                val atInfo = getAtInfo(SpannableString(input))
                builder.atIds(atInfo[0])
                builder.atAppkeys(atInfo[1])
                builder.subType(MessageType.SubType.MESSAGE_CHAT_RICHTEXT)
            } ?: run {
                //没有引用消息时
                builder.body(input.toString())
                val atInfo = getAtInfo(SpannableString(input))
                builder.atIds(atInfo[0])
                builder.atAppkeys(atInfo[1])
                builder.subType(MessageType.SubType.MESSAGE_CHAT_COMMON)
            }
        }
        return builder
    }

    /**
     * Builds one quote element for a whole message: quoteText is the message's display text and
     * text repeats it above a dashed separator line. For non-common subtypes the original content
     * goes into body as a JSON tree; for rich text that already holds a quote only its last group
     * is kept. Any parse or cast failure inside runCatching leaves body null, while common text
     * messages get no body at all.
     */
    private fun createElement(msg: IMMessage): ElementRichText {
        val elementRichText = ElementRichText()
        elementRichText.fId = msg.fId
        elementRichText.fName = msg.fName
        elementRichText.appkey = msg.getfApp()
        elementRichText.mid = msg.mid
        elementRichText.timestamp = msg.millisTimestamp
        elementRichText.type = "text"
        elementRichText.quote = "text"
        elementRichText.quoteText = ChatMessageHelper.getCommonText(context, msg)
        elementRichText.text = "${elementRichText.quoteText}\n-------------------------\n"
        elementRichText.srcType = msg.type
        elementRichText.srcSubType = msg.subType
        if (msg.messageSubType != MessageType.SubType.MESSAGE_CHAT_COMMON) {
            val bodyElement =
                runCatching {
                    if (msg.messageSubType == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
                        val bodyElementList: List<ElementRichText>? =
                            msg.getBodyElement<Any?>() as List<ElementRichText>?
                        //富文本中包含引用消息
                        if (hasQuoteText(bodyElementList)) {
                            val groupList = groupByQuote(bodyElementList!!)
                            Gson().toJsonTree(groupList.last())
                        } else {
                            JsonParser().parse(msg.body)
                        }
                    } else {
                        JsonParser().parse(msg.body)
                    }
                }.getOrNull()
            elementRichText.body = bodyElement
        }
        return elementRichText
    }

    /**
     * Quotes a rich-text message by parsing its body and grouping it with no limit. One group
     * means a single quote element for the whole message. With several groups, all groups but the
     * last are copied unchanged, and the last becomes the quoted element: a lone text element is
     * reused, otherwise the group is folded into one text element whose body holds the group as
     * JSON with rich-text source types. When the body parses to null nothing is added.
     */
    private fun handleRichText(msg: IMMessage, newElementList: MutableList<ElementRichText>) {
        //富文本引用消息
        val bodyElementList: MutableList<ElementRichText>? =
            IMMessage.getGson()
                .fromJson<List<ElementRichText>?>(
                    msg.body,
                    object : TypeToken<List<ElementRichText>?>() {
                    }.type
                ) as MutableList<ElementRichText>?
        bodyElementList?.let {
            val quotes = groupByQuote(bodyElementList, Int.MAX_VALUE)
            if (quotes.size == 1) {
                newElementList.add(createElement(msg))
            } else {
                for ((index, list) in quotes.withIndex()) {
                    if (index != quotes.size - 1) {
                        newElementList.addAll(list)
                    }
                }
                val elementList = quotes.last()
                val firstElement = elementList[0]
                //引用的是正常消息不包含回复的话，不需要再包装
                val bodyElement: ElementRichText = if (
                    elementList.size == 1 &&
                    firstElement.type == "text"
                ) {
                    firstElement
                } else {
                    //消息体中包含了引用的消息，组装一条文本消息，text为用户输入文本
                    toTextElement(context, elementList).also { e ->
                        e.body = Gson().toJsonTree(elementList)
                        e.srcType = MessageType.SubType.MESSAGE_CHAT_RICHTEXT.mainType
                        e.srcSubType =
                            MessageType.SubType.MESSAGE_CHAT_RICHTEXT.value
                    }
                }
                //引用的消息为文本
                bodyElement.type = "text"
                //引用消息体
                bodyElement.mid = msg.mid
                bodyElement.quote = "text"
                // quoteText keeps the text before the prefix; with fName "A" and text "hi", text
                // becomes "A hi " followed by a newline, the dashed line and a newline.
                bodyElement.quoteText = bodyElement.text
                bodyElement.text =
                    "${bodyElement.fName} ${bodyElement.text} \n-------------------------\n"
                bodyElement.timestamp = msg.millisTimestamp
                newElementList.add(bodyElement)
            }
        }
    }

    private fun getAtInfo(input: SpannableString): List<String> {
        val atIdList = mutableListOf<String>()
        val atAppkeyList = mutableListOf<String>()
        val allAt = input.getSpans(
            0,
            input.length,
            RemindHandler.RemindAllDynamicDrawableSpan::class.java
        )
        if (allAt.isNotEmpty()) {
            val span = allAt[0]
            val userInfoJson = span.userInfoJson
            val userList = JSONArray(userInfoJson)
            val count = userList.length()
            for (i in 0 until count) {
                val jsonObj = userList.optJSONObject(i)
                val uid = jsonObj.optString("account")
                val appkey = jsonObj.optString("appKey")
                if (atIdList.contains(uid) && TextUtils.equals(atAppkeyList[atIdList.indexOf(uid)], appkey)) {
                    continue
                }
                atIdList.add(uid)
                atAppkeyList.add(appkey)
            }
        } else {
            val ats = input.getSpans(
                0,
                input.length,
                RemindHandler.RemindDynamicDrawableSpan::class.java
            )
            ats.forEach { span ->
                val uid = span.uid
                val appkey = span.appkey
                if (atIdList.contains(uid) && TextUtils.equals(atAppkeyList[atIdList.indexOf(uid)], appkey)) {
                    return@forEach
                }
                atIdList.add(uid)
                atAppkeyList.add(appkey)
            }
        }

        return arrayListOf(IMMessage.getGson().toJson(atIdList), IMMessage.getGson().toJson(atAppkeyList))
    }

    /**
     * A VISIBLE request shows the bar only while a quote is stored; with no author view or no tag
     * it becomes GONE, and other states pass through unchanged.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE) {
            super.setVisibility(
                if (mAuthorView?.getTag(id) != null) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
        } else {
            super.setVisibility(visibility)
        }
    }

    /**
     * Inserts the span's string form and a space at position 0, then attaches the span over the
     * string only, so the space stays outside it.
     */
    private fun addQuoteSpan(uid: String, appkey: String, nickName: String) {
        mAuthorView?.text?.run {
            val span =
                RemindHandler.RemindDynamicDrawableSpan(context, uid, appkey, "@$nickName")
            insert(0, "$span ")
            setSpan(span, 0, span.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun removeQuoteSpan(uid: String, appkey: String, nickName: String) {
        mAuthorView?.text?.run {
            //先尝试删除@span
            val span = getSpans(
                0,
                nickName.length,
                RemindHandler.RemindDynamicDrawableSpan::class.java
            )
            span?.getOrNull(0)?.let {
                if (it.uid == uid &&
                    it.appkey == appkey &&
                    it.nickname == "@$nickName"
                ) {
                    //删除span
                    removeSpan(it)
                    //删除存在的span字符
                    delete(0, it.toString().length)

                    //如果删掉span后，第一个字符为空格，则删除它
                    getOrNull(0)?.let { char ->
                        if (char == ' ') {
                            delete(0, 1)
                        }
                    }
                }
            }
        }
    }
}
