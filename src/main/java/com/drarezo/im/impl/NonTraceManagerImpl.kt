/*
 * Implements NonTraceManager by passing remaining-time lookups, expiry cleanup and read-response
 * handling on to ImNonTrace, and builds screenshot notices. notifyScreenshot fills a p2p
 * notification message from the current client identity and from the last registered
 * ImOptionListener. It then hands the message to ChatManager to send. read does nothing.
 */
package com.drarezo.im.impl

import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.ImOptionListener
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.NonTraceManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.core.ImListeners
import com.drarezo.im.core.ImNonTrace
import com.drarezo.log.MLog

/**
 * [NonTraceManager]非痕实现类
 */
class NonTraceManagerImpl : NonTraceManager {

    override fun read(message: IMMessage) {
    }

    override fun remainingTime(mid: String): Int {
        val time = ImNonTrace.getRemainingTime(mid)
        MLog.d("[ImNonTrace] mid:$mid,re:$time")
        return time
    }

    override fun removeInvalid() {
        ImNonTrace.removeInvalid()
    }

    override fun handleReadResponse(notice: IMMessage) {
        ImNonTrace.handleRecNonTraceResponse(notice)
    }

    override fun notifyScreenshot(sid: String, toId: String) {

        // Takes the most recently registered ImOptionListener to supply the sender nickname;
        // last() throws if none is registered, so a listener must be added before this is called.
        val optionListener = ImListeners.getInstance().getList(ImOptionListener::class.java)
            .last() as ImOptionListener

        //同步一条截图消息：
        val msg = IMMessage()
        msg.setFId(MIMClient.getUsername())
        msg.setFName(optionListener.nickName())
        msg.setSId(sid)
        msg.setScene("p2p")
        msg.setTimestamp(IMTime.currentTimeMillis())
        // sid names the chat session and toId the recipient of the notice.
        msg.setToId(toId)
        msg.setType(MessageType.MESSAGE_NOTIFICATION_NORMAL.typeValue)
        // The subtype marks the notice as a screenshot taken in a non-trace p2p chat.
        msg.setSubType(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE_SCREENSHOT.value)
        // Both the app key and the sender app are set to the client's app key.
        msg.setApp_key(MIMClient.getAppKey())
        msg.setfApp(MIMClient.getAppKey())

        ChatManager.get().sendMsg(msg)
    }

}
