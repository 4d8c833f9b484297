/*
 * Shows the extra content under a chat bubble, such as a translation or speech-to-text result, in
 * one of three states: loading, done with the result text, or failed with a retry hint. refresh is
 * the entry point. It asks chatEnv.extBubbleStateHelper for the message's state code and then
 * calls showLoading, done or failed, or hides the layout. Each state method posts its view changes
 * to the main thread through a one-item Observable, so callers may run on any thread. Each state
 * also sets the visibility of every child, so nothing from the previous state stays on screen.
 */
package com.drarezo.session.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.mobile.sdk.R
import com.drarezo.session.chat.ChatEnv
import com.drarezo.tanslate.TranslateHelper
import com.drarezo.util.SizeUtils
import com.drarezo.widget.textview.McLinkTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * 气泡扩展内容的 UI 实现
 * 1. 拥有展示中、成功、失败三种状态
 * 2. 整个气泡响应点击
 */
class ChatExtendBubbleLayout : ChatBubbleLayout {

    private lateinit var progressBar: ProgressBar
    private lateinit var textView: McLinkTextView
    private lateinit var errorTextView: TextView
    /**
     * Label shown only in the done state. Its left icon is set once in the constructor, and its
     * text depends on whether the message is audio.
     */
    private lateinit var doneView: AppCompatTextView
    private lateinit var mTranslateMore: TextView
    private lateinit var mLine: View
    private lateinit var progressBarTips:AppCompatTextView//提示文字,小尾巴


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors end here. The child views are looked up right after inflating, because
     * every state method uses them through lateinit fields.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.p_session_chat_translate_content, this)
        progressBar = findViewById(R.id.translate_progress)
        textView = findViewById(R.id.translate_text)
        errorTextView = findViewById(R.id.error_text)
        doneView = findViewById(R.id.translate_done)
        mTranslateMore = findViewById(R.id.translate_more)
        mLine = findViewById(R.id.line)
        progressBarTips = findViewById(R.id.translate_progress_tips)
        doneView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.p_session_chat_translate_done_icon), null, null, null)
        /**
         * McLinkTextView 把点击事件往父 View 传
         */
        textView.setNeedForceEventToParent(true)
        // Makes the whole bubble take clicks, so a tap on the forwarded text view or anywhere else
        // reaches this layout.
        isClickable = true
    }

    fun showLoading() {
        // observeOn moves the view updates onto the main thread, and subscribe starts the one-item
        // stream right away.
        Observable.just(this)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer { layout ->
                    layout.visibility = View.VISIBLE
                    progressBar.visibility = View.VISIBLE
                    progressBarTips.visibility = View.VISIBLE
                    textView.visibility = View.GONE
                    errorTextView.visibility = View.GONE
                    doneView.visibility = View.GONE
                    mTranslateMore.visibility = View.GONE
                    mLine.visibility = View.GONE
                }).subscribe()
    }


    /**
     * Done state shows the result text, the done label, the "more" view and the divider.
     */
    fun done(message: IMMessage, chatEnv: ChatEnv) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer {
                    // The result is read inside the main-thread callback, so the text shown is
                    // whatever the helper holds when the update runs.
                    val result = chatEnv.extBubbleStateHelper.getResult(message)
                    visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    progressBarTips.visibility = View.GONE
                    errorTextView.visibility = View.GONE
                    textView.visibility = View.VISIBLE
                    doneView.visibility = View.VISIBLE
                    mTranslateMore.visibility = View.VISIBLE
                    mLine.visibility = View.VISIBLE
                    doneView.setText(if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO) R.string.p_session_speech_to_text_done else R.string.p_session_translate_done)
                    // The regex matches "@" followed by the shortest run of characters that ends
                    // in the span_str resource text. setRegexKeywordColor paints those matches
                    // with p_app_tab_state.
                    val spanStr = "@(.*?)" + context.getString(R.string.span_str)
                    val setResultSpan = TranslateHelper.setRegexKeywordColor(context, result
                            , spanStr, R.color.p_app_tab_state)
                    textView.text = setResultSpan
                }).subscribe()

    }

    /**
     * Failed state shows only the error text, with a fail icon and the retry word in the link
     * color.
     */
    fun failed(message: IMMessage) {
        Observable.just(this)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer { layout ->
                    visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    progressBarTips.visibility = View.GONE
                    textView.visibility = View.GONE
                    doneView.visibility = View.GONE
                    mTranslateMore.visibility = View.GONE
                    mLine.visibility = View.GONE

                    errorTextView.visibility = View.VISIBLE
                    visibility = View.VISIBLE

                    val errorString: CharSequence = if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO) {
                        context.getString(R.string.p_session_audio_convert_failed_tip)
                    } else {
                        context.getString(R.string.p_session_translate_failed_tip)
                    }
                    val spannableStringBuilder = SpannableStringBuilder(
                            errorString)
                    val mark = context.getString(R.string.p_session_audio_convert_failed_retry)
                    // The retry word from p_session_audio_convert_failed_retry must appear inside
                    // either error string, and only that range is colored. For example, a
                    // 2-character mark found at index 5 gets a span from 5 to 7.
                    val markStart = errorString.indexOf(mark)
                    spannableStringBuilder.setSpan(ForegroundColorSpan(errorTextView.paint.linkColor), markStart, markStart + mark.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    errorTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.p_session_ic_convert_fail), null, null, null)
                    // Puts a 4 dp gap between the fail icon and the text.
                    errorTextView.compoundDrawablePadding = SizeUtils.dp2px(errorTextView.context, 4f)
                    errorTextView.text = spannableStringBuilder
                }).subscribe()
    }

    /**
     * Call this when binding a message. serial(message) runs on the helper before the state is
     * read. Codes map 0 to hidden, 1 to done, 2 to failed and 3 to loading, and any other value
     * leaves the view as it was.
     */
    fun refresh(message: IMMessage, chatEnv: ChatEnv) {
        chatEnv.extBubbleStateHelper.serial(message)
        when (chatEnv.extBubbleStateHelper.getState(message)) {
            0 -> visibility = View.GONE
            1 -> done(message, chatEnv)
            2 -> failed(message)
            3 -> showLoading()
        }
    }
}
