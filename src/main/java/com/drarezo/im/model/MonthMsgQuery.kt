/*
 * Builds a MsgQuery for chat-type messages in one month of a session, always sorted in descending
 * order; the caller may add a count limit, sender app, subtype, start id and end timestamp.
 */
package com.drarezo.im.model

import com.drarezo.im.api.type.MessageType

class MonthMsgQuery @JvmOverloads constructor(
    sId: String,
    month: String,
    max: Int? = null,
    sApp: String? = null,
    subType: String? = null,
    beginId: String? = null,
    endTimestamp: Long? = null
) :
    MsgQuery(
        sId = sId,
        beginId = beginId,
        endTimestamp = endTimestamp,
        type = MessageType.MESSAGE_CHAT.typeValue,
        sort = "desc",
        subType = subType,
        max = max,
        sApp = sApp,
        month = month
    )
