/*
 * Classifies messages and sids as MiXin and maps a remaining-time value to one of three read
 * states. A message counts as MiXin only when its subtype is in MIXIN_SUBTYPE.
 */
@file:JvmName("MiXinManagerKt")

package com.drarezo.im.api.manager

import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.core.ImMiXin
import com.drarezo.im.core.ImSidDelimiter

const val MIXIN_STATE_UNREAD = 0 // 未读
const val MIXIN_STATE_READING = 1 // 阅读中且未销毁
const val MIXIN_STATE_READ = 2 // 阅读且销毁
private val MIXIN_SUBTYPE = arrayOf(
    MessageType.SubType.MESSAGE_MIXIN_CHAT_TEXT,
    MessageType.SubType.MESSAGE_MIXIN_CHAT_IMAGE,
    MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO,
    MessageType.SubType.MESSAGE_MIXIN_CHAT_VOICE,
    MessageType.SubType.MESSAGE_MIXIN_CHAT_STICKER,
    MessageType.SubType.MESSAGE_MIXIN_CHAT_IMG_FILE
)
fun getMIXIN_SUBTYPE() = MIXIN_SUBTYPE
val IMMessage?.isMiXinMsg
    get() = this?.let { it.messageSubType.isMiXInSubType } ?: false

val MessageType.SubType.isMiXInSubType
    get() = MIXIN_SUBTYPE.contains(this)

/**
 * Only the sid is lowercased, so the MiXin delimiter is compared exactly as returned.
 */
val String.isMiXinWithSid
    get() = toLowerCase().startsWith(ImSidDelimiter.getMiXinDelimiter())

fun getMiXInReadState(msg: IMMessage) = getMiXInReadState(MiXinManager.get().remainingTime(msg))
/**
 * Returns true for received MiXin messages whose time is -1 (unread) or -2 (destroyed), and false
 * while seconds remain; it reads ImMiXin directly rather than MiXinManager.
 */
fun IMMessage.needRead() =
    isMiXinMsg && !isSender && getMiXInReadState(ImMiXin.getRemainingTime(this)) != MIXIN_STATE_READING
/**
 * Any non-negative value counts as reading, -1 as unread, and anything below -1 as read, so -5
 * gives MIXIN_STATE_READ.
 */
fun getMiXInReadState(remainingTime: Int) = when {
    remainingTime >= 0 -> MIXIN_STATE_READING
    remainingTime == -1 -> MIXIN_STATE_UNREAD
    else -> MIXIN_STATE_READ
}
