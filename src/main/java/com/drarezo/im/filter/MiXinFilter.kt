/*
 * Handles secret-chat notices and messages while passing every message through. Read and
 * screenshot notices go to ImMiXin. Recall notices are hidden for secret sessions. Secret chat
 * messages that are recalled, or whose remainingTime returns -2, get visible set to 0.
 */
package com.drarezo.im.filter

import com.drarezo.im.api.manager.MiXinManager
import com.drarezo.im.api.manager.isMiXinMsg
import com.drarezo.im.api.manager.isMiXinWithSid
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.core.ImMiXin

/**
 *
 *--------------------------- def ---------------------------
 *@desc: 密信已读、截屏、撤回等通知处理
 *--------------------------- fun ---------------------------
 */
class MiXinFilter : MsgFilter {
    override fun filter(message: IMMessage): Boolean {
        when (message.messageSubType) {
            //密信阅后即焚消息已读功能特殊处理
            MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ -> {
                ImMiXin.record(message)
            }
            MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MIXIN_SCREENSHOT->{
                ImMiXin.handleMiXinScreenShot(message)
            }
            MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL,
            MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2,
            MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3 -> {
                // Recall notices are hidden only when sId belongs to a secret session; notices
                // from other sessions keep their visibility.
                if (message.sId.isMiXinWithSid) {
                    message.visible = 0
                }
            }
            else -> {}
        }
        if (message.messageType ==MessageType.MESSAGE_MIXIN_CHAT && message.isMiXinMsg
            && (MiXinManager.get().remainingTime(message) == -2
                    || message.msgDeliveryState == IMMessage.DeliveryState.MSG_RECALL.state)
        ) {
            //拉消息时如果阅后即焚消息已经超过了剩余时间 那么不需要存到本地
            message.visible = 0
        }
        // Always false: this filter changes fields on the message but never drops it.
        return false
    }

}
