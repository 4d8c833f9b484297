/*
 * Extends IMMessage with a recall flag, an emoticon-reply flag and a pending creation time kept as
 * text, and carries all three through Gson names and Parcel round trips.
 */
package com.drarezo.im.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarezo.log.MLog

class ImBizMessage : IMMessage {

    @SerializedName("pendingCreateTime")
    var pendingCreateTime: String? = null

    constructor()

    /**
     * Super's fields come first, then the three extras in exactly the order writeToParcel writes
     * them; if either order changes, restored messages read the wrong bytes into the wrong fields.
     */
    constructor(parcel: Parcel) : super(parcel) {
        isCancel = parcel.readByte() != 0.toByte()
        emotionReply = parcel.readByte() != 0.toByte()
        pendingCreateTime = parcel.readString()
    }

    @SerializedName("is_cancel")
    var isCancel = false

    @SerializedName("emoticonReply")
    var emotionReply = false

    override fun isRecalled(): Boolean {
        return isCancel || super.isRecalled()
    }

    /**
     * A null or non-numeric value throws inside the try, gets logged, and yields 0, so "abc"
     * returns 0 while "42" returns 42.
     */
    fun getPendingCreateTimeLong(): Long {
        return try {
            return pendingCreateTime!!.toLong()
        }catch (ex:Exception){
            MLog.d(ex)
            0
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeByte(if (isCancel) 1 else 0)
        dest.writeByte(if (emotionReply) 1 else 0)
        dest.writeString(pendingCreateTime)
    }

    /**
     * Lets Android rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ImBizMessage> {
        override fun createFromParcel(parcel: Parcel): ImBizMessage {
            return ImBizMessage(parcel)
        }

        override fun newArray(size: Int): Array<ImBizMessage?> {
            return arrayOfNulls(size)
        }
    }
}
