/*
 * Classifies messages as non-trace by subtype and derives read states from remaining time,
 * matching the MiXin helpers.
 */
@file:JvmName("NonTraceManagerKt")

package com.drarezo.im.api.manager

import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.core.ImNonTrace

const val NON_TRACE_STATE_UNREAD = 0 // 未读
const val NON_TRACE_STATE_READING = 1 // 阅读
const val NON_TRACE_STATE_READ = 2 // 阅读后且不可见
private val NON_TRACE_SUBTYPE = arrayOf(
    MessageType.SubType.MESSAGE_CHAT_NON_TRACE_TEXT,
    MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE,
    MessageType.SubType.MESSAGE_CHAT_NON_TRACE_STICKER
)

fun getNON_TRACE_SUBTYPE() = NON_TRACE_SUBTYPE
val IMMessage?.isNonTrackMsg
    get() = this?.let { it.messageSubType.isNonTrackSubType } ?: false

val MessageType.SubType.isNonTrackSubType
    get() = NON_TRACE_SUBTYPE.contains(this)
/**
 * Treats the string as a message id and asks NonTraceManager for its remaining time.
 */
val String.readState
    get() = NonTraceManager.get().remainingTime(this).readState
/**
 * True for received non-trace messages that are unread or already expired; false while seconds
 * remain. This check uses ImNonTrace.
 */
fun IMMessage.needHide() =
    isNonTrackMsg && !isSender && ImNonTrace.getRemainingTime(mid).readState != NON_TRACE_STATE_READING
/**
 * For example, 10 gives NON_TRACE_STATE_READING, -1 gives UNREAD, and -3 gives READ.
 */
val Int.readState
    get() = when {
        this >= 0 -> NON_TRACE_STATE_READING
        this == -1 -> NON_TRACE_STATE_UNREAD
        else -> NON_TRACE_STATE_READ
    }
