/*
 * Turns local sticker edits into a hidden sticker-change notification that the current user sends
 * to themselves. Each callback maps its event onto sendStickerNotice as an add list, a remove list
 * and a package-change flag. sendStickerNotice builds the IMMessage on a cached background thread
 * and hands it to ChatManager.
 */
package com.drarezo.im.biz

import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.biz.model.ElementStickerNotice
import com.drarezo.sdk.MxApplication
import com.drarezo.sticker.core.StickerCallback
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.model.StickerPackage
import com.drarezo.util.ThreadUtils

class StickerCallbackImpl : StickerCallback {

    /**
     * Moving custom stickers to the top sends the same add list as adding them, but with the
     * package flag off.
     */
    override fun onCustomStickerTop(list: MutableList<Sticker>) {
        sendStickerNotice(list, null, false)
    }

    override fun onCustomStickerAdd(list: MutableList<Sticker>) {
        sendStickerNotice(list, null, true)
    }

    override fun onCustomStickerRemove(list: MutableList<Sticker>) {
        sendStickerNotice(null, list, false)
    }

    /**
     * The three package callbacks ignore their list and send only the package-change flag, so the
     * notice carries no package data.
     */
    override fun onStickerPackageAdd(list: MutableList<StickerPackage>) {
        sendStickerNotice(null, null, true)
    }

    override fun onStickerPackageRemove(list: MutableList<StickerPackage>) {
        sendStickerNotice(null, null, true)
    }

    override fun onStickerPackageSort(list: MutableList<StickerPackage>) {
        sendStickerNotice(null, null, true)
    }

    private fun sendStickerNotice(add: List<Sticker>?, remove: List<Sticker>?, packageChange: Boolean) {
        // The message is built and sent off the caller's thread, and onSuccess ignores the result.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun onSuccess(result: Boolean) {

            }

            override fun doInBackground(): Boolean {
                val imMessage = IMMessage()
                val body = ElementStickerNotice()
                body.add = add
                body.remove = remove
                body.favPacketChange = packageChange
                val username = MIMClient.getUsername()
                // Sender and recipient are both the current username, so the session id is the
                // user's chat with themselves.
                imMessage.sId = SidManager.get().getChatSid(username, username)
                // The notice is stored as JSON in the body, using the same Gson instance IMMessage
                // exposes.
                imMessage.body = IMMessage.getGson().toJson(body)
                imMessage.fId = username
                imMessage.fName = MxApplication.getInstance().lastName
                imMessage.setfApp(MIMClient.getAppKey())
                imMessage.app_key = MIMClient.getAppKey()
                imMessage.scene = "p2p_pc"
                imMessage.timestamp = IMTime.currentTimeMillis()
                imMessage.toId = username
                // StickerNoticeListener only acts on messages whose subtype is this sticker-change
                // value, so type and subtype must stay paired with it.
                imMessage.type = MessageType.MESSAGE_NOTIFICATION_NORMAL.typeValue
                imMessage.subType = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_STICKER_CHANGE.value
                imMessage.setVisible(0)
                ChatManager.get().sendMsg(imMessage)
                return true
            }
        })
    }
}
