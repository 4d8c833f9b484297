/*
 * Sends and displays a chat "typing" notice. bind watches an EditText and passes throttled
 * text-change events to InputNotifyConsumer, which calls notify to tell ChatManager that the
 * current user is typing in session sid. show puts the inputting text into a TextView on
 * subscribe, and InputNotifyTimerConsumer clears it five seconds later. The Disposables returned
 * by subscribe are dropped, which the CheckResult suppression permits.
 */
package com.drarezo.decorate

import android.annotation.SuppressLint
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxApplication
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
object InputNotifyHelper {

    fun bind(editText: EditText, sid: String) {
        // skipInitialValue stops the bind itself from notifying; throttleLast emits only the
        // latest event per 4-second window, so 10 seconds of steady typing sends about three
        // notices.
        RxTextView.afterTextChangeEvents(editText)
                .skipInitialValue()
                .throttleLast(4L, TimeUnit.SECONDS)
                .subscribe(InputNotifyConsumer(sid))
    }

    fun show(textView: TextView) {
        // Each call runs its own timer, so a second call within five seconds is still cleared at
        // the first timer's deadline.
        Observable.timer(5, TimeUnit.SECONDS)
                .doOnSubscribe { textView.setText(R.string.mc_chat_notify_inputting) }
                .subscribe(InputNotifyTimerConsumer(textView))
    }

    /**
     * Sends the name from MxApplication's getLastName along with sid.
     */
    internal fun notify(sid: String) {
        ChatManager.get().notifyInput(sid, MxApplication.getInstance().getLastName())
    }
}

private class InputNotifyTimerConsumer(private val textView: TextView) : Consumer<Long> {
    @Throws(Exception::class)
    override fun accept(aLong: Long?) {
        textView.post { textView.text = null }
    }
}

private class InputNotifyConsumer(private val sid: String) : Consumer<TextViewAfterTextChangeEvent> {
    @Throws(Exception::class)
    override fun accept(aLong: TextViewAfterTextChangeEvent) {
        InputNotifyHelper.notify(sid)
    }
}
