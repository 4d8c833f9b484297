/*
 * Tracks the countdown of MiXin messages. record stores each message's timestamp as Gson JSON in
 * the MiXin MMKV store, keyed by mid, and getRemainingTime reads it back to turn elapsed time into
 * seconds left or a negative code. Screenshot and read notices are forwarded to
 * MiXinMessageListener subscribers through ImListeners.
 */
package com.drarezo.im.core

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.listener.MiXinMessageListener
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.api.manager.MmkvManager
import com.drarezo.im.api.manager.isMiXinMsg
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.log.MLog
import com.drarezo.util.MMKVExtension
import org.json.JSONObject

internal class ImMiXin {

    private data class MiXinEntity(var mid: String, var time: Long)

    companion object {

        fun record(message: IMMessage?) {
            try {
                if (message != null) {
                    val millis = message.timestamp
                    // When the body mentions mids, it must hold a mids array, and the entry is
                    // keyed by its first id rather than the notice's own mid.
                    val mid = if (message.body.toString().contains("mids")) {
                        val json = JSONObject(message.body)
                        val mids = json.optJSONArray("mids")!!
                        mids.optString(0)
                    } else {
                        message.mid
                    }
                    MLog.i("[ImMIXIN_ONLINE] mid:${mid} , time:${millis} , IMTime:${IMTime.currentTimeMillis()} , System:${System.currentTimeMillis()}")
                    val gson = Gson()
                    val mixinEntity = MiXinEntity(mid, millis)
                    val value = gson.toJson(mixinEntity)
                    MmkvManager.get().mmkv4MiXin().putString(mid, value)
                }
            } finally {

            }

        }


        fun handleMiXinScreenShot(notice: IMMessage) {
            // The flag is keyed by session id, so one screenshot notice leaves it set for that
            // whole session.
            MMKVExtension.defaultMMKV().putBoolean("mixin_screenshot_tips_${notice.sId}", true)
            ImListeners.builder()
                .flowable(MiXinMessageListener::class.java)
                .ui()
                .subscribe { (it as MiXinMessageListener).notifyScreenShot(notice) }
        }

        fun handleRecMiXInResponse(notice: IMMessage) {
            ImListeners.builder()
                .flowable(MiXinMessageListener::class.java)
                .ui()
                .subscribe { (it as MiXinMessageListener).read(notice) }
            LogManager.get().i("密信消息被阅读 : mid:" + notice.mid)
        }

        fun removeInvalid() {
        }


        /**
         * Returns whole seconds left, -1 when no countdown applies yet, and -2 when expired; the
         * limit is in milliseconds.
         */
        fun getRemainingTime(message: IMMessage): Int {
            val mid = message.mid
            if (mid.startsWith("local:")) {
                return -1
            }
            var time = MiXinHelper.getMiXinTimeLimit()
            when (message.messageSubType) {
                MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO -> {
                    // Video adds one second before truncating: 3500 ms gives 4.5, then 4, so 4000
                    // + 20000 = 24000 ms.
                    time = (ImMessageFileHelper.elementFile(message).duration / 1000f + 1).toLong() * 1000 + IM_MEDIA_TIME_LIMIT
                }
                MessageType.SubType.MESSAGE_MIXIN_CHAT_VOICE -> {
                    // Voice only truncates: 3500 ms gives 3000 + 20000 = 23000 ms.
                    time = (ImMessageFileHelper.elementFile(message).duration / 1000f).toLong() * 1000 + IM_MEDIA_TIME_LIMIT
                }
                else -> {}
            }
            val value = MmkvManager.get().mmkv4MiXin().getString(mid, null)
            if (value != null) {
                val gson = Gson()
                val type = object : TypeToken<MiXinEntity>() {}.type
                val entity = gson.fromJson<MiXinEntity>(value, type)
                // An entry whose stored mid differs from the key falls through to -2.
                if (entity.mid == mid) {
                    val selected = IMTime.currentTimeMillis() - entity.time
                    // For example, a limit of 23000 with 10000 ms elapsed returns 13, while a
                    // stored time ahead of now returns -1.
                    if (selected in 0L..time) {
                        return ((time - selected) / 1000).toInt()
                    }
                    if (selected < 0) {
                        return -1
                    }
                }
                return -2 //小于 0都代表过期
            }
            var count = 0
            // With no stored entry, the message expires once every at-id has read: atIds "a,b"
            // with readIds "a,b" gives 2 - 2 = 0.
            if (!TextUtils.isEmpty(message.atIds) && "[]" != message.atIds) {
                if (!TextUtils.isEmpty(message.readIds)) {
                    count = message.readIds.split(",").size
                }
                if (message.atIds.split(",").size - count <= 0) {
                    return -2
                }
            }
            // Otherwise, hidden (visible 0) or non-MiXin messages return -2 and the rest return
            // -1.
            return if (message.visible == 0 || !message.isMiXinMsg) {
                -2
            } else -1
        }
    }
}
