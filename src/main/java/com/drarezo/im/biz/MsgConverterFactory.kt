/*
 * Turns a raw message body string into a typed model object. It picks the model first by message
 * type and then by subtype. msgBodyConverter sends each of four type groups to a private
 * converter, and each converter parses with the shared Gson from IMMessage. Any type or subtype
 * not matched here falls through to the base Converter.Factory. Anything thrown while parsing is
 * logged and turned into null, so a malformed body reaches the caller as a null result and never
 * as an exception.
 */
package com.drarezo.im.biz

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.Converter
import com.drarezo.im.api.model.ElementGroupBulletin
import com.drarezo.im.api.model.ElementLocation
import com.drarezo.im.api.model.ElementLuckyMoney
import com.drarezo.im.api.model.ElementMaskAsRead
import com.drarezo.im.api.model.ElementMergeMsg
import com.drarezo.im.api.model.ElementMideaCall
import com.drarezo.im.api.model.ElementMissionCard
import com.drarezo.im.api.model.ElementRichText
import com.drarezo.im.api.model.ElementShareInfo
import com.drarezo.im.api.model.ElementSplitLucyMoney
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.SessionServicePushInfo
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.biz.model.ElementMsgCard
import com.drarezo.im.biz.model.ElementOnlineDoc
import com.drarezo.im.biz.model.ElementOnlineWps
import com.drarezo.im.biz.model.ElementStickerNotice
import com.drarezo.log.MLog

class MsgConverterFactory : Converter.Factory() {
  /**
   * Only these four type groups are handled here; every other type goes straight to the base
   * factory at the end of the try block.
   */
  override fun msgBodyConverter(type: Int, subType: Int, body: String?): Any? {
    try {
      when {
        type == MessageType.MESSAGE_MIXIN_CHAT.typeValue || type == MessageType.MESSAGE_CHAT.typeValue -> {
          return convertChatMsg(type, subType, body)
        }
        type == MessageType.MESSAGE_OTHER.typeValue -> {
          return convertSubscribeMsg(type, subType, body)
        }
        type == MessageType.MESSAGE_NOTIFICATION_NORMAL.typeValue -> {
          return convertNormalNotificationMsg(type, subType, body)
        }
        type == MessageType.MESSAGE_NOTIFICATION_GROUP.typeValue -> {
          return convertGroupNotificationMsg(type, subType, body)
        }
      }
      return super.msgBodyConverter(type, subType, body)
    } catch (e: Throwable) {
      MLog.e("MsgConverterFactory msgBodyConverter error:${e.message} type:$type subType:$subType body:$body")
      return null
    }
  }

  private fun convertChatMsg(type: Int, subType: Int, body: String?): Any? {
    return when {
      subType == MessageType.SubType.MESSAGE_CHAT_COMMON.value -> {
        // Plain chat text is returned as the raw body string, unparsed.
        body
      }
      subType == MessageType.SubType.MESSAGE_CHAT_LOCATION.value -> {
        IMMessage.getGson().fromJson(body, ElementLocation::class.java)
      }
      subType == MessageType.SubType.MESSAGE_CHAT_MISSION_CARD.value -> {
        IMMessage.getGson().fromJson(body, ElementMissionCard::class.java)
      }
      subType == MessageType.SubType.MESSAGE_CHAT_RICHTEXT.value -> {
        // The body is a JSON array of rich text elements. Only elements of type "image" are given
        // a running index, in array order. For example, [text, image, text, image] gives the two
        // images index 0 and index 1, and the text elements keep whatever index they already had.
        // The safe call skips the numbering when Gson returns null.
        IMMessage.getGson().fromJson<List<ElementRichText>>(body, object : TypeToken<List<ElementRichText>>() {}.type)
            ?.also { elements ->
              var postion = 0
              elements.forEach {
                if (it.type == "image") {
                  it.index = postion++
                }
              }
            }
      }
      subType == MessageType.SubType.MESSAGE_CHAT_SHARE.value -> {
        IMMessage.getGson().fromJson(body, ElementShareInfo::class.java)
      }
      subType == MessageType.SubType.MESSAGE_CHAT_TELEPHONE.value -> {
        IMMessage.getGson().fromJson(body, ElementMideaCall::class.java)
      }
      subType == MessageType.SubType.MESSAGE_CHAT_RED_PACKET.value -> {
        IMMessage.getGson().fromJson(body, ElementLuckyMoney::class.java)
      }
      subType == MessageType.SubType.MESSAGE_CHAT_RED_PACKET_TIP.value -> {
        IMMessage.getGson().fromJson(body, ElementSplitLucyMoney::class.java)
      }
      subType == MessageType.SubType.MESSAGE_CHAT_MERGE.value -> {
        IMMessage.getGson().fromJson(body, ElementMergeMsg::class.java)
      }
      subType == MessageType.SubType.MESSAGE_CHAT_BULLETIN.value -> {
        // Bulletin chat messages, like common chat, are passed through as the raw string.
        body
      }
      subType == MessageType.SubType.MESSAGE_CHAT_GROUP_CARD.value
          || subType == MessageType.SubType.MESSAGE_CHAT_CARD.value -> {
        // Group card and personal card messages share one shape: a JSON array of cards, where
        // individual entries may be null.
        IMMessage.getGson().fromJson<List<ElementMsgCard?>>(body, object : TypeToken<List<ElementMsgCard?>?>() {}.type)
      }
      subType == MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT.value -> {
        IMMessage.getGson().fromJson(body, ElementOnlineDoc::class.java)
      }
      subType == MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value -> {
        IMMessage.getGson().fromJson(body, ElementOnlineWps::class.java)
      }
      else -> super.msgBodyConverter(type, subType, body)
    }
  }

  /**
   * The subtype is ignored: every MESSAGE_OTHER body is parsed as a SessionServicePushInfo.
   */
  private fun convertSubscribeMsg(type: Int, subType: Int, body: String?): Any? {
    val info = IMMessage.getGson().fromJson(body, SessionServicePushInfo::class.java)
    return info
  }


  private fun convertNormalNotificationMsg(type: Int, subType: Int, body: String?): Any? {
    return when {
      subType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP.value -> {
        IMMessage.getGson().fromJson(body, ElementSplitLucyMoney::class.java)
      }
      subType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP.value -> {
        // File tip bodies are fields joined by "|,|". Only the first field is kept, as "fName".
        // For example, "a.doc|,|123" becomes {"fName":"a.doc"}. A body without the delimiter, or a
        // null body, goes to the base factory.
        if (body != null && body.contains("|,|")) {
          val list = body.split("|,|")
          JsonObject().also {
            it.addProperty("fName", list.getOrNull(0))
          }
        } else {
          super.msgBodyConverter(type, subType, body)
        }
      }
      subType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ.value -> {
        IMMessage.getGson().fromJson(body, ElementMaskAsRead::class.java)
      }
      subType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_STICKER_CHANGE.value -> {
        IMMessage.getGson().fromJson(body, ElementStickerNotice::class.java)
      }
      else -> super.msgBodyConverter(type, subType, body)
    }
  }

  private fun convertGroupNotificationMsg(type: Int, subType: Int, body: String?): Any? {
    return when (subType) {
      MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED.value -> {
        // The bulletin lies nested under "team_bulletin" in a JSON object body. A body that is not
        // a JSON object makes asJsonObject throw, and msgBodyConverter turns that into null.
        val json = JsonParser().parse(body)
        val teamBulletin = json.asJsonObject.getAsJsonObject("team_bulletin")
        val bulletin = IMMessage.getGson().fromJson(teamBulletin, ElementGroupBulletin::class.java)
        bulletin
      }
      else -> super.msgBodyConverter(type, subType, body)
    }
  }

}
