/*
 * Builds watermark strings of the form name(uid) for chat, image, organization, document and
 * live-player views. The chat and image builders return an empty string when UserAppAccess turns
 * that watermark off. The chat one also adds the peer's name and id for one-to-one sessions and
 * returns empty for sessions that are neither contact nor group chat.
 */
@file:JvmName("WaterMarkHelperKt")

package com.drarezo.decorate

import android.content.Context
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.type.SidType
import com.drarezo.util.BuildConfigHelper
import com.branoro.bean.UserAppAccess

/**
 * 添加聊天窗口水印
 *
 * @param context
 * @param sid     会话ID
 */
fun getChatWaterMarkBySid(context: Context, sid: String, uid: String, name: String?, toName: String?): String {
    if (!UserAppAccess.hasBGWaterMark()) {
        return ""
    }
    val sidManager = SidManager.get()
    val type = sidManager.getType(sid)
    if (type === SidType.CONTACT) {
        // The peer id is taken from the sid using the configured delimiter; name "N", uid "1",
        // toName null, toId "2" gives "N(1) to (2)".
        val toId = sidManager.getToId(sid, BuildConfigHelper.sidDelimiter())
        return "$name($uid) to ${toName ?: ""}($toId)"
    } else if (type === SidType.GROUPCHAT) {
        return "$name($uid)"
    }
    return ""
}

/**
 * 图片水印
 *
 * @param context
 * @return
 */
fun getImageWaterMark(context: Context, uid: String, name: String?): String {
    if (!UserAppAccess.hasImageWaterMark()) {
        return ""
    }
    return "$name($uid)"
}


/**
 * @param context
 * @return name(uid) 用于组织架构
 */
fun getWaterMarkOrg(context: Context, uid: String, name: String?): String {
    return "$name($uid)"
}

fun getWaterMarkDocument(context: Context, uid: String, name: String?): String {
    return "$name($uid)"
}

fun getWaterLivePlayer(uid: String, name: String?, playId: String?): String {
    // Three spaces separate the user part from playId; a null name or playId prints as the text
    // null.
    return "$name($uid)   $playId"
}
