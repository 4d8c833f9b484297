/*
 * Carries one sticker reply to a message: the id of the replied-to message, the sticker or
 * emoticon chosen, and who sent the original message and when. Gson maps it by property name and
 * accepts senderTime as another key for timestamp. Parcelable lets it travel in Intents and
 * Bundles through writeToParcel and the Parcel constructor, which must keep the same field order.
 */
package com.drarezo.sticker.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ReplySticker() : Parcelable {
    /**
     * 被回复的消息id(mine消息的id)
     */
    var mid: String = ""

    /**
     * 回复的stickerId
     */
    var stickerId: String = ""

    /**
     * 被回复人的name
     */
    var senderName: String = ""


    /**
     * 被回复人的id
     */
    var senderId: String = ""

    /**
     * 被回复人的appkey
     */
    var senderAppKey: String = ""

    /**
     * 被回复消息发送时间
     */
    @SerializedName(value = "timestamp", alternate = ["senderTime"])
    var timestamp: Long = 0L

    /**
     * emoticon id
     */
    @SerializedName("emoticonId")
    var emoticonId: Long? = null

    /**
     * Gson skips transient fields and the Parcel never carries this one, so a copy made either way
     * has id 0.
     */
    @Transient
    var id: Long = 0L

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        mid = parcel.readString()!!
        stickerId = parcel.readString()!!
        senderName = parcel.readString()!!
        senderId = parcel.readString()!!
        senderAppKey = parcel.readString()!!
        timestamp = parcel.readLong()
        // writeToParcel writes a null emoticonId as 0, so this field comes back as 0L, never null.
        emoticonId = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mid)
        parcel.writeString(stickerId)
        parcel.writeString(senderName)
        parcel.writeString(senderId)
        parcel.writeString(senderAppKey)
        parcel.writeLong(timestamp)
        parcel.writeLong(emoticonId?:0L)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReplySticker> {
        override fun createFromParcel(parcel: Parcel): ReplySticker {
            return ReplySticker(parcel)
        }

        override fun newArray(size: Int): Array<ReplySticker?> {
            return arrayOfNulls(size)
        }
    }
}
