/*
 * Creates local-only notification messages in a message's session, and resends an online-file
 * message with a new body. The two local builders differ only in the body key, "htmlStringRes" or
 * "stringRes", which holds a resource int next to an args array. Both are typed as a local normal
 * notification and stored with createOrUpdateForNotify, never sent.
 */
package com.drarezo.im.biz

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.branoro.bean.MessageBuilder
import java.sql.SQLException

object SendLocalNotifyMessage {

    @JvmStatic
    @Throws(SQLException::class)
    fun executeOnlineFileSuccess(args: JsonArray, resInt: Int, msg: IMMessage) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("htmlStringRes", resInt)
        jsonObject.add("args", args)
        val message = MessageBuilder.builder()
            .sid(msg.sId)
            .body(jsonObject.toString())
            .build()
        // Type and subtype are set after build, both taken from the local-notification subtype so
        // the two fields stay consistent.
        message.type = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_LOCAL.mainType
        message.subType = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_LOCAL.value
        MessageManager.get().createOrUpdateForNotify(message)
    }

    @JvmStatic
    fun executeFileCenterLocalMessage(args: JsonArray, resInt: Int, msg: IMMessage) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("stringRes", resInt)
        jsonObject.add("args", args)
        val message = MessageBuilder.builder()
            .sid(msg.sId)
            .body(jsonObject.toString())
            .build()
        message.type = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_LOCAL.mainType
        message.subType = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_LOCAL.value
        MessageManager.get().createOrUpdateForNotify(message)
    }

    @JvmStatic
    @Throws(SQLException::class)
    fun executeUpdateOnlineFileMessage(elementOnlineDoc: String?, msg: IMMessage) {
        msg.body = elementOnlineDoc
        MessageManager.get().createOrUpdate(msg)
        msg.msgDeliveryState = IMMessage.DeliveryState.MSG_SENDING.state
        ChatManager.get().sendMsg(msg)

    }

}
