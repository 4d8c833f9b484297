/*
 * Sends vibrate messages with a per-session one-minute cooldown and posts a local notice if the
 * other side stays silent. frequency maps a session id to the time of its last vibrate.
 * sendVibrateMsg writes that entry, and received drops it when a newer incoming chat message
 * arrives. Each heartbeat runs a background task that turns entries older than THRESHOLD into a
 * local "no response" notice. The object registers itself as a listener the first time it is
 * accessed.
 */
package com.drarezo.session.chat

import android.content.Context
import com.google.gson.JsonObject
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.HeartBeatListener
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxApplication
import com.drarezo.util.ThreadUtils
import com.drarezo.util.ToastUtils
import com.branoro.bean.ChatBean
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * 戳一戳
 */
object ChatVibrate : MessageListener, HeartBeatListener {
    private const val THRESHOLD: Long = 60_000
    /**
     * Values are IMTime milliseconds. The scan and the receive path hold synchronized(frequency)
     * so their iteration and removals do not interleave.
     */
    private val frequency by lazy { ConcurrentHashMap<String, Long>() }
    private var task: CheckVibrateResponseTask? = null
    private class CheckVibrateResponseTask : ThreadUtils.SimpleTask<Boolean>() {

        override fun doInBackground(): Boolean {
            val now = IMTime.currentTimeMillis()
            synchronized(frequency) {
                val iterator = frequency.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // Example: a vibrate at 10_000 is reported once now passes 70_000, and an
                    // entry at exactly 70_000 waits for the next beat.
                    val needShowMessage = now > entry.value + THRESHOLD
                    if (needShowMessage) {
                        val imMessage = IMMessage()
                        imMessage.fId = MucSdk.uid()
                        imMessage.fName = MxApplication.getInstance().lastName
                        imMessage.sId = entry.key
                        imMessage.toId = imMessage.fId
                        imMessage.app_key = imMessage.getfApp()
                        imMessage.isLocalRead = 1
                        // A local-only notice from and to the current user, whose body carries
                        // only the string resource id.
                        imMessage.type = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_LOCAL.mainType
                        imMessage.setSubType(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_LOCAL.value)
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("stringRes", R.string.p_session_vibrate_no_response)
                        imMessage.body = jsonObject.toString()
                        imMessage.timestamp = now

                        MessageManager.get().createOrUpdateForNotify(imMessage)
                        // Removing the entry means each unanswered vibrate yields at most one
                        // notice.
                        iterator.remove()
                    }
                }
            }
            return true
        }

        override fun onSuccess(succes: Boolean?) {}
    }

    init {
        MIMClient.registerListener(this)
    }

    @JvmStatic
    fun sendVibrateMsg(
        context: Context,
        sid: String,
        toId: String,
        toAppKey: String
    ) {
        val lastTime = frequency[sid]
        val now = IMTime.currentTimeMillis()
        // Example: a last vibrate at 10_000 and a retry at 50_000 give 70_000 > 50_000, so the
        // toast shows and nothing is sent.
        if (lastTime != null && lastTime + THRESHOLD > now) {
            ToastUtils.showShort(context, R.string.p_session_vibrate_later)
            return
        }
        // Stamped before sending, so a second tap during the send is already blocked by the check
        // above.
        frequency[sid] = now   //认为数据已发送，目的防止重复发送

        val imMessage = IMMessage()
        imMessage.fId = MucSdk.uid()
        imMessage.fName = MxApplication.getInstance().lastName
        imMessage.type = MessageType.SubType.MESSAGE_CHAT_VIBRATE.mainType
        imMessage.setSubType(MessageType.SubType.MESSAGE_CHAT_VIBRATE.value)
        imMessage.app_key = toAppKey
        imMessage.toId = toId
        imMessage.sId = sid
        imMessage.scene = "p2p"
        imMessage.isLocalRead = 1
        imMessage.timestamp = IMTime.currentTimeMillis()
        imMessage.msgDeliveryState = IMMessage.DeliveryState.MSG_SENDING.state

        imMessage.setPush(null, context.getString(R.string.message_session_type_vibrate_you), imMessage.fName, false)

        ChatBean.getInstance()
            .getSendChatMessageObservable(context, imMessage)
            .subscribeOn(Schedulers.io())
            .subscribe(object : McObserver<Boolean>(context) {
                override fun onSuccess(result: Boolean) {
                    // Restamps with the confirmed send time, so the cooldown and the response
                    // window count from there.
                    frequency[sid] = IMTime.currentTimeMillis()
                }
                override fun onFailed(e: Throwable) {
                    synchronized(frequency) {
                        // A failed send clears the entry, which allows an immediate retry and
                        // produces no notice.
                        frequency.remove(sid)
                    }
                }
            })
    }

    override fun received(messages: MutableList<IMMessage>) {
        // Only visible plain or mixed chat messages from the other side, as the isSender check
        // below enforces, count as a reply.
        val messages = messages.filter {
            (it.type == MessageType.MESSAGE_CHAT.typeValue || it.type == MessageType.MESSAGE_MIXIN_CHAT.typeValue) && it.visible == 1
        }
        if (!messages.isNullOrEmpty()) {
            synchronized(frequency) {
                for (message in messages) {
                    if (!message.isSender) {
                        val timestamp = message.millisTimestamp
                        val lastTimestamp = frequency[message.sId] ?: 0L
                        // Example: a reply stamped 15_000 after a vibrate at 10_000 removes the
                        // entry and cancels the pending notice.
                        if (timestamp > lastTimestamp) {
                            frequency.remove(message.sId)
                        }
                    }
                }
            }
        }
    }

    override fun beat(heartBeatWaitingTime: Int) {
        // At most one check task runs at a time, and beats that arrive while it runs are ignored.
        if (task == null || task!!.isDone) {
            val task = CheckVibrateResponseTask()
            this.task = task
            ThreadUtils.executeByCached(task)
        }
    }
}
