/*
 * Pairs peer read notices with chat messages by mid, whichever arrives first, and marks the chat
 * side as read. Each instance keeps an 8-entry LRU cache of unmatched entries, and filter always
 * returns false, so nothing is dropped.
 */
package com.drarezo.im.filter

import com.drarezo.im.api.model.bodyElement
import android.util.LruCache
import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType

class MsgReadFilter : MsgFilter {
    private val cache : LruCache<String,IMMessage> = LruCache(8)

    override fun filter(message: IMMessage): Boolean {
        // Offline messages skip matching and are never cached.
        if (message.isOffline){
            return false
        }

        if (message.messageSubType === MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ){
            val mids: Set<String>? = message.bodyElement as Set<String>?
            mids?.forEach {
                val cachedMsg:IMMessage? = cache.get(it)
                if (cachedMsg!=null){
                    setMsgRead(cachedMsg,message.fId,message.getfApp())
                }else{
                    cache.put(it,message)
                }
            }
        }else if (message.messageType === MessageType.MESSAGE_CHAT ||
            message.messageType === MessageType.MESSAGE_MIXIN_CHAT
            ){
            // Example: a notice listing m1 arrives first and is cached under m1; when chat m1
            // arrives, it is marked read using the notice's fId and app.
            val cachedMsg:IMMessage? = cache.get(message.mid)
            if (cachedMsg!=null && cachedMsg.messageSubType === MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ){
                setMsgRead(message,cachedMsg.fId,cachedMsg.getfApp())
            }else{
                cache.put(message.mid,message)
            }
        }
        return false
    }

    private fun setMsgRead(msg: IMMessage,fId: String,fApp:String?) {
        //收到对端的已读通知消息
        LogManager.get().i("MsgReadFilter @read notice mid:" + msg.mid)
        msg.addReadIds(fId, fApp)
        msg.setIsAtMe(0)
        msg.setIsLocalRead(1)
    }
}
