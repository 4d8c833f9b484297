/*
 * Holds the table name and column names for stored sticker replies. Each column matches a
 * ReplySticker property with the same meaning, and that class's transient id has no column here.
 */
package com.drarezo.sticker.database.table

object ReplyStickerTable {
    const val TABLE_NAME = "reply_sticker"

    /**
     * 被回复的mid
     */
    const val FIELD_MID = "mid"

    /**
     * 回复的sticker id
     */
    const val FIELD_STICKER_ID = "sticker_id"

    /**
     * 被回复人的name
     */
    const val FIELD_SENDER_NAME = "sender_name"

    /**
     * 被回复人的id
     */
    const val FIELD_SENDER_ID = "sender_id"

    /**
     * 被回复人的appkey
     */
    const val FIELD_SENDER_APPKEY = "sender_appkey"

    /**
     * 消息时间
     */
    const val FIELD_TIMESTAMP = "timestamp"

    /**
     * emojicon id
     */
    const val FIELD_EMOTION_ID = "emoticon_id"

}
