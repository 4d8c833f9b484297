/*
 * Collapses repeated group join-apply notices into the first cached message for that key. The map
 * lives in the companion, so all filter instances share it. remove must build its keys in the same
 * format to clear an entry.
 */
package com.drarezo.im.filter

import com.google.gson.JsonParser
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.utils.GsonHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * 同一申请人对同一群组的入群申请通知只保留一条，重复的通知会更新已缓存的消息并被过滤掉
 */
class DuplicateGroupApplyFilter :MsgFilter{
    override fun filter(message: IMMessage): Boolean {
        var isDuplicate = false
        if (message.messageSubType===MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE) {
            try {
                val body = JsonParser().parse(message.body)
                // Example: team_id t1 from fId u2 with app a gives key t1:u2&a; a null fId or app
                // appears as the text null, the same as in remove.
                val key = GsonHelper.getString(body.asJsonObject, "team_id") + ":" + message.fId + "&" + message.getfApp()
                if (msgMap.containsKey(key)) {
                    val oldMsg = msgMap[key]
                    // The cached message takes the new id, mid, body and timestamps in place, and
                    // the new message is reported as a duplicate.
                    oldMsg?.apply {
                        this.id = message.id
                        this.mid = message.mid
                        this.body = message.body
                        this.timestamp = message.timestamp
                        this.timestamp_u = message.timestamp_u
                    }
                    isDuplicate = true
                }else{
                    msgMap[key] = message
                }
            } catch (e: Throwable) {
                //解析失败时不过滤
            }
        }
        return isDuplicate
    }
    companion object{
        private val msgMap : ConcurrentHashMap<String,IMMessage> = ConcurrentHashMap<String,IMMessage>()
        /**
         * 移除对应群组申请的缓存记录
         */
        fun remove(teamId:String,applyId:String?,applyAppKey:String?) {
            val key = "$teamId:$applyId&$applyAppKey"
            msgMap.remove(key)
        }
    }

}
