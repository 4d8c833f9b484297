/*
 * On a long press, recalls a reply sticker that the current user placed on a message.
 */
package com.drarezo.session.chat

import android.view.View
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.muc.api.MucSdk
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.model.ReplySticker

class ReplyStickerLongClickListener(
    private val message: IMMessage,
    private val replySticker: ReplySticker
) : View.OnLongClickListener {
    /**
     * Returning false leaves the long press unconsumed when there is no sticker id or the sticker
     * belongs to another user or app key.
     */
    override fun onLongClick(v: View): Boolean {
        if (replySticker.emoticonId == null) {
            return false
        }
        if (replySticker.senderId != MucSdk.uid() || replySticker.senderAppKey != MucSdk.appKey()) {
            return false
        }
        val params = HashMap<String, String>().also {
            it["emoticonId"] = "${replySticker.emoticonId}"
            it["appKey"] = MucSdk.appKey()
        }
        if (SidManager.get().isGroupChat(message.sId)) {
            params["groupId"] = message.sId
        } else {
            // In a one-to-one chat the peer is the recipient when the current user sent the
            // message, and otherwise its sender.
            val toId = if (message.isSender) message.toId else message.fId
            val toAppKey = if (message.isSender) message.app_key else message.getfApp()
            params["toId"] = toId
            params["toAppKey"] = toAppKey
        }
        StickerCore.getInstance().recallReplySticker(params)
        return true
    }
}
