/*
 * Tracks the 30-second countdown of non-trace messages in a dedicated MMKV store. record keys a
 * small JSON entry by the first mid found in a message body and stamps it with that message's
 * timestamp. getRemainingTime later reads the entry back and turns the elapsed IMTime into whole
 * seconds left. handleRecNonTraceResponse takes a read notice, loads the listed messages from
 * MessageManager and tells every NonTraceMessageListener on the UI thread that each one was read.
 */
package com.drarezo.im.core

import com.drarezo.im.api.model.bodyElement
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.listener.NonTraceMessageListener
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.MmkvManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import io.reactivex.functions.Consumer
import org.json.JSONObject

/**
 * 无痕消息
 */
internal class ImNonTrace {

    /**
     * Serialized with Gson as the stored value; mid is kept next to its key so that
     * getRemainingTime can check that the two agree.
     */
    private data class NonTraceEntity(
            var mid: String,
            var time: Long
    )

    companion object {

        @JvmStatic
        fun record(message: IMMessage?) {
            message?.let {
                val time = it.timestamp
                // The body must be JSON object text, or the JSONObject constructor throws; only
                // the first entry of mids is recorded.
                val json = JSONObject(it.body)
                val jsonMids = json.optJSONArray("mids")
                jsonMids?.optString(0)?.let { mid ->
                    MLog.i("[ImNonTrace] mid:$mid , time:$time , IMTime:${IMTime.currentTimeMillis()} , System:${System.currentTimeMillis()}")
                    val json = Gson().toJson(NonTraceEntity(mid, time))
                    MmkvManager.get().mmkv4NonTrace().putString(mid, json)
                }
            }
        }

        fun removeInvalid() {

        }

        /**
         * 剩余秒数；-1 表示无记录、本地消息或时间异常，-2 表示已超时或记录不匹配
         */
        fun getRemainingTime(mid: String): Int {
            if (IMMessage.isLocalMsg(mid)) {
                return -1
            }
            val s = MmkvManager.get().mmkv4NonTrace().getString(mid, null) ?: return -1
            val entity = Gson().fromJson<NonTraceEntity>(s, object : TypeToken<NonTraceEntity>() {}.type)
            if (entity.mid != mid) {
                return -2
            }
            // This value is the time elapsed, not the time left. For example, 12,000 ms elapsed
            // gives (30000 - 12000) / 1000 = 18 seconds, and exactly 30,000 ms still yields 0
            // rather than -2.
            val remainingTime = IMTime.currentTimeMillis() - entity.time
            return when {
                remainingTime < 0 -> {
                    -1
                }
                30 * 1000 < remainingTime -> {
                    -2
                }
                else -> {
                    ((30 * 1000 - remainingTime) / 1000).toInt()
                }
            }
        }

        fun handleRecNonTraceResponse(notice: IMMessage) {
            val body = (notice.bodyElement as com.google.gson.JsonElement?)?.asJsonObject
            val mids = body?.getAsJsonArray("mids")

            if (mids != null && mids.size() > 0) {
                val array = Gson().fromJson(mids, Array<String>::class.java)
                // Each returned message gets its own UI-thread dispatch to all registered
                // listeners, followed by a log line.
                val messages = MessageManager.get().queryByMid(*array)
                if (messages != null) {
                    for (message in messages) {
                        ImListeners
                                .builder()
                                .flowable(NonTraceMessageListener::class.java)
                                .ui()
                                .subscribe(Consumer { listener -> (listener as NonTraceMessageListener).read(message) })

                        // Log
                        LogManager.get().i("无痕消息被阅读 : mid:${message.mid}")
                    }
                }
            }

        }

    }

}
