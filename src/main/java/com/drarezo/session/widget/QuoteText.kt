/*
 * Splits rich-text IM messages that contain quoted elements into separate displayable messages,
 * and builds short text previews of quoted content. groupByQuote walks the body elements from the
 * end, giving each quoted element its own group and merging runs of unquoted ones. toQuoteMsgList
 * turns each group into an IMMessage and marks recalled groups, re-saving the original body when a
 * recall flag was set. groupByQuoteWithText, toTextElement and getShortText collapse groups into
 * text elements. checkQuoteRecall hides a view and starts a background Task bound to a lifecycle,
 * cancelling the one already tagged on the view.
 */
package com.drarezo.session.widget

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.ElementRichText
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ThreadUtils
import java.sql.SQLException

//region IMMessage扩展
@Throws(SQLException::class)
fun IMMessage?.toQuoteMsgList(): List<IMMessage> {
    // A null receiver gives an empty list; a non-rich-text message, a missing body or a body with
    // no quoted element gives the message itself.
    if (this == null) return emptyList()
    if (messageSubType != MessageType.SubType.MESSAGE_CHAT_RICHTEXT) return listOf(this)
    val elementList = this.getBodyElement<List<ElementRichText>?>() ?: return listOf(this)
    if (!hasQuoteText(elementList)) return listOf(this)
    //引用模式，将element转成message
    val groupByQuote = groupByQuote(elementList)
    // Sized to the element count, since there are never more groups than elements.
    val resultList = ArrayList<IMMessage>(elementList.size)
    var isUpdateMsg = false
    groupByQuote.forEach {
        val firstElement = it[0]
        val srcType = firstElement.srcType
        val srcSubType = firstElement.srcSubType
        val commonMainType = MessageType.SubType.MESSAGE_CHAT_COMMON.mainType
        val commonSubType = MessageType.SubType.MESSAGE_CHAT_COMMON.value
        val imMessage = when {
            // A lone element that carries a source type, subtype and body that is not common text
            // is rebuilt as a message of that original type, using the body's toString.
            it.size == 1 && srcType != null && srcSubType != null && firstElement.body != null && !(srcType == commonMainType && srcSubType == commonSubType) -> {
                //引用的原消息不是普通文本，按原消息体处理
                IMMessage().also { message ->
                    message.sId = sId
                    message.body = firstElement.body.toString()
                    message.type = firstElement.srcType!!
                    message.subType = firstElement.srcSubType!!
                    message.fName = firstElement.fName
                    message.fId = firstElement.fId
                    // Each branch falls back to the containing message's millisTimestamp when the
                    // element has no timestamp.
                    message.timestamp = firstElement.timestamp ?: millisTimestamp
                }
            }
            // A lone image becomes rich text whose body is a JSON array holding just that element.
            it.size == 1 && firstElement.type == "image" -> {
                //单纯图片引用，按富文本消息处理
                IMMessage().also { message ->
                    message.sId = sId
                    message.body = IMMessage.getGson().toJson(it)
                    message.type = MessageType.SubType.MESSAGE_CHAT_RICHTEXT.mainType
                    message.subType = MessageType.SubType.MESSAGE_CHAT_RICHTEXT.value
                    message.fName = firstElement.fName
                    message.fId = firstElement.fId
                    message.timestamp = firstElement.timestamp ?: millisTimestamp
                }
            }
            // Any other single element becomes plain common text built from showText.
            it.size == 1 -> {
                //单个元素，按普通文本消息处理
                IMMessage().also { message ->
                    message.sId = sId
                    message.body = firstElement.showText
                    message.type = MessageType.SubType.MESSAGE_CHAT_COMMON.mainType
                    message.subType = MessageType.SubType.MESSAGE_CHAT_COMMON.value
                    message.fName = firstElement.fName
                    message.fId = firstElement.fId
                    message.timestamp = firstElement.timestamp ?: millisTimestamp
                }
            }
            else -> {
                //多个元素，按富文本消息处理
                IMMessage().also { message ->
                    message.sId = sId
                    // Groups of several elements are serialized whole as a rich-text body.
                    message.body = IMMessage.getGson().toJson(it)
                    message.type = MessageType.SubType.MESSAGE_CHAT_RICHTEXT.mainType
                    message.subType = MessageType.SubType.MESSAGE_CHAT_RICHTEXT.value
                    message.fName = firstElement.fName
                    message.fId = firstElement.fId
                    message.timestamp = firstElement.timestamp ?: millisTimestamp
                }
            }
        }
        // Recall is judged by the group's first element only: either its stored flag or, if it has
        // a mid, a MessageManager lookup. Both paths set isUpdateMsg.
        if(it[0].isRecall == true){
            it[0].isRecall = true
            isUpdateMsg = true
            imMessage.msgDeliveryState = IMMessage.DeliveryState.MSG_RECALL.state
        }else if (!it[0].mid.isNullOrEmpty() && MessageManager.get().isMsgRecall(it[0].mid!!)) {
            it[0].isRecall = true
            isUpdateMsg = true
            imMessage.msgDeliveryState = IMMessage.DeliveryState.MSG_RECALL.state
        }else {
            imMessage.msgDeliveryState = IMMessage.DeliveryState.MSG_SEND_SUCCESS.state
        }
        resultList.add(imMessage)
    }
    // The isRecall flags were set on the elements of elementList itself, so re-serializing that
    // list carries them into the stored body; only the "body" column is updated.
    if(isUpdateMsg){
        this.body = IMMessage.getGson().toJson(elementList)
        MessageManager.get().updateMessage(this.mid,arrayOf("body"), arrayOf(this.body))
    }
    return resultList
}
//endregion

fun getImgElementIndex(imgElement: ElementRichText, elements: List<ElementRichText>): Int {
    // Position among image elements only, matched with indexOf, so -1 when absent. For [text,
    // imgA, text, imgB], imgB gives 1.
    val imgList = elements.filter { it.type == "image" }
    return imgList.indexOf(imgElement)
}

/**
 * Appended after the recalled-message text when getShortText is not in quote mode.
 */
const val REPLY_TEXT_DIVIDER = "\n-------------------------\n"

const val IGNORE_CHECK_RECALL = "ignoreCheckRecall"
const val IS_NEED_TO_SHOW_SVGA_WHEN_SEND = "isNeedToShowSvgaWhenSend"

/**
 * True as soon as any element has a non-empty quote.
 */
fun hasQuoteText(elements: List<ElementRichText>?): Boolean {
    if (elements.isNullOrEmpty()) return false
    for (i in elements.size - 1 downTo 0) {
        val elementRichText = elements[i]
        if (!elementRichText.quote.isNullOrEmpty()) {
            return true
        }
    }
    return false
}

/**
 * 从后往前遍历分组：
 * 有引用属性的element单独成组，
 * 连续的无引用属性element合为一组，
 * 分组数达到[count]时停止
 */
@JvmOverloads
fun groupByQuote(elements: List<ElementRichText>, count: Int = Int.MAX_VALUE): List<List<ElementRichText>> {
    val elementList = elements
    var quoteElementList = arrayListOf<ElementRichText>()
    val quoteList = arrayListOf<List<ElementRichText>>()
    // Inserting at index 0 while walking backwards keeps the original order. For [a, b(quoted), c,
    // d]: d and c collect as [c, d], b flushes them and adds [b], a is flushed at the end, giving
    // [[a], [b], [c, d]].
    for (i in elementList.size - 1 downTo 0) {
        val elementRichText = elementList[i]
        if (!elementRichText.quote.isNullOrEmpty()) {
            if (quoteElementList.isNotEmpty()) {
                quoteList.add(0, quoteElementList)
                quoteElementList = arrayListOf()
            }
            quoteList.add(0, arrayListOf(elementRichText))
        } else {
            quoteElementList.add(0, elementRichText)
        }
        // One element can add two groups (a flushed run plus the quoted one), and the leftover run
        // is added after the break, so the result can exceed count.
        if (quoteList.size >= count) {
            break
        }
    }
    if (quoteElementList.isNotEmpty()) {
        quoteList.add(0, quoteElementList)
    }
    return quoteList
}

/**
 * Keeps only the last count groups. Every group except the last is collapsed into one text
 * element. The last keeps its raw elements unless allToText is set.
 */
fun groupByQuoteWithText(context: Context, elements: List<ElementRichText>, count: Int = 2, allToText: Boolean = false): List<ElementRichText> {
    val groupByQuote = groupByQuote(elements, count)
    val arr = ArrayList<ElementRichText>()
    // When there are fewer groups than count, the start index is clamped to 0.
    for (i in kotlin.math.max(groupByQuote.size - count, 0) until groupByQuote.size) {
        val quoteElement = groupByQuote.getOrNull(i) ?: continue
        if (allToText || i < groupByQuote.size - 1) {
            arr.add(toTextElement(context, quoteElement))
        } else {
            arr.addAll(quoteElement)
        }
    }
    return arr
}


fun toTextElement(context: Context, elements: List<ElementRichText>): ElementRichText {
    val elementList = elements
    // A single element is returned itself, with its text filled from getShortText only when that
    // text is empty; this mutates the caller's element.
    if (elementList.size == 1) {
        val element = elementList[0]
        element.text = if (element.text.isNullOrEmpty()) getShortText(context, element) else element.text
        return element
    } else {
        // Several elements become a new text element that joins their short texts and takes fName,
        // fId and appkey from the first one.
        return ElementRichText().also {
            it.type = "text"
            it.text = toString(context, elementList)
            it.fName = elementList[0].fName
            it.fId = elementList[0].fId
            it.appkey = elementList[0].appkey
        }
    }
}

fun toString(context: Context, elements: List<ElementRichText>): String {
    val sb = StringBuilder()
    for (item in elements) {
        // Types that getShortText does not handle return null and are skipped.
        val shortText = getShortText(context, item, false)
        if(shortText != null){
            sb.append(shortText)
        }
    }

    return sb.toString()
}

/**
 * Same as calling with useQuoteText = false.
 */
fun getShortText(context: Context, elementRichText: ElementRichText?): String? {
    return getShortText(context, elementRichText, false)
}

fun getShortText(context: Context, elementRichText: ElementRichText?, useQuoteText: Boolean = false): String? {
    // A recalled element shows the recalled string. Outside quote mode, the divider is appended
    // after it.
    return if (elementRichText?.isRecall == true) {
        context.getString(R.string.p_session_msg_recalled) + (if (useQuoteText) "" else REPLY_TEXT_DIVIDER)
    } else {
        when (elementRichText?.type) {
            "text" -> {
                if (useQuoteText) {
                    elementRichText?.showText
                } else {
                    elementRichText?.text
                }
            }
            "image" -> {
                context.getString(R.string.message_session_type_image)
            }
            "remind" -> {
                // A remind element contributes its text followed by a space.
                elementRichText?.text + " "
            }
            else -> {
                null
            }
        }
    }
}

/**
 * 检测引用消息的撤回状态，已标记忽略检测的消息直接显示
 */
fun checkQuoteRecall(lifecycle: Lifecycle, target: View, message: IMMessage, checkAll: Boolean = false, action: Runnable) {
    // Only messages with a quoted element are checked, unless their local ext value for
    // IGNORE_CHECK_RECALL is "1".
    if (hasQuoteText(message.getBodyElement<List<ElementRichText>?>()) && "1" != message.getLocalExtValue(IGNORE_CHECK_RECALL)) {
        // A task stored under R.id.task on this view is cancelled and removed from the lifecycle
        // before a new one starts.
        val tag = target.getTag(R.id.task) as Task?
        if (tag != null) {
            tag.cancel()
            lifecycle.removeObserver(tag)
        }
        val task = Task(message, action, checkAll)
        target.setTag(R.id.task, task)
        // The view stays invisible while the task runs on the cached thread pool; the task also
        // observes the lifecycle.
        target.visibility = View.INVISIBLE
        ThreadUtils.executeByCached(task)
        lifecycle.addObserver(task)
    } else {
        // With nothing to check, the view is shown at once and action is not invoked here.
        target.visibility = View.VISIBLE
    }
}

/**
 * Overload that passes checkAll = false.
 */
fun checkQuoteRecall(lifecycle: Lifecycle, view: View, message: IMMessage, runnable: Runnable) {
    checkQuoteRecall(lifecycle, view, message, false, runnable)
}
