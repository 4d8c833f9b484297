/*
 * Builds an outgoing IMMessage from an online document list item. The body is a JSON object
 * holding the document's edit URL, file name, creator and creation time, and the sender, app and
 * target fields come from the caller.
 */
package com.drarezo.plugin

import com.google.gson.JsonObject
import com.drarezo.im.api.model.IMMessage

fun OnlineDocList.OnlineDocListItem.convertToMsg(sid: String?, uid: String?, account: String?,
                                                 appKey: String?, lastName: String?): IMMessage {
    val imMessage = IMMessage()
    val `object` = JsonObject()
    `object`.addProperty("editUrl", editUrl)
    `object`.addProperty("fName", orgFileName)
    `object`.addProperty("fromId", createUserId)
    `object`.addProperty("fromName", createUserName)
    `object`.addProperty("onlineFileId", onlineFileId)
    `object`.addProperty("createFileTime", createTime)
    imMessage.body = `object`.toString()
    imMessage.fId = account
    imMessage.setfApp(appKey)
    imMessage.app_key = appKey
    imMessage.fName = lastName
    // The timestamp is the document's creation time, the same value stored as createFileTime in
    // the body, not the moment of sending.
    imMessage.timestamp = createTime
    imMessage.type = 1
    imMessage.subType = 71
    imMessage.sId = sid
    imMessage.toId = uid

    imMessage.generateLocalMid()
    return imMessage
}
