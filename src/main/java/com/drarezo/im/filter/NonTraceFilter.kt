/*
 * Hands non-trace read notices, matched by subtype identity, to ImNonTrace.record and leaves every
 * other message untouched; filter always returns false, so nothing is dropped.
 */
package com.drarezo.im.filter

import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.core.ImNonTrace

/**
 *
 *--------------------------- def ---------------------------
 *@desc: 反追踪密信消息已读处理
 *--------------------------- fun ---------------------------
 */
class NonTraceFilter: MsgFilter {
    override fun filter(message: IMMessage): Boolean {
        if (message.messageSubType === MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE) {
            //反追踪密信消息已读功能特殊处理
            ImNonTrace.record(message)
        }

        return false
    }
}
