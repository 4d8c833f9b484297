package com.branoro.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What is shared to a chat or outside: title, subtitle (desc), open type (action, e.g. "openUrl"),
 * widget id/extra, url and image. actionType and shareRange tell the share sheet what to offer; sid
 * the session it came from. Sent as JSON in share messages, so the field names are the wire names.
 */
class ShareInfo @JvmOverloads constructor(
    var title: String? = null,
    desc: String? = null,
    openType: String? = null,
    var widgetId: String? = null,
    var widgetExtra: String? = null,
    var url: String? = null,
    var imageUrl: String? = null,
    var actionType: Int = 0,
    var sendJid: String? = null,
    var shareRange: Int = 0,
    var sid: String? = null
) : Parcelable {
    var subTitle: String? = desc
    var action: String? = openType
    var sharePageTitle: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(action)
        dest.writeString(widgetId)
        dest.writeString(widgetExtra)
        dest.writeString(url)
        dest.writeString(imageUrl)
        dest.writeInt(actionType)
        dest.writeString(sendJid)
        dest.writeInt(shareRange)
        dest.writeString(sid)
        dest.writeString(sharePageTitle)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareInfo> = object : Parcelable.Creator<ShareInfo> {
            override fun createFromParcel(p: Parcel): ShareInfo =
                ShareInfo(p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
                    p.readString(), p.readInt(), p.readString(), p.readInt(), p.readString()).apply { sharePageTitle = p.readString() }

            override fun newArray(size: Int): Array<ShareInfo?> = arrayOfNulls(size)
        }
    }
}
