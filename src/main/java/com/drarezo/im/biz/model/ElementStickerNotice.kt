/*
 * Body of the sticker-change notice, sent as JSON in messages and also Parcelable. It carries the
 * added and removed stickers and the package-change and force-update flags.
 */
package com.drarezo.im.biz.model

import android.os.Parcel
import android.os.Parcelable
import com.drarezo.sticker.model.Sticker

class ElementStickerNotice : Parcelable {
    var add: List<Sticker>? = null
    var remove: List<Sticker>? = null
    var favPacketChange = false
    var forceUpdate = false

    constructor()

    /**
     * Reads must follow the write order in writeToParcel: add, remove, then the two flags. A null
     * list is written as a negative length and read back as null, and each flag is stored as one
     * byte, 1 or 0.
     */
    constructor(parcel: Parcel) : this() {
        add = parcel.createTypedArrayList(Sticker.CREATOR)
        remove = parcel.createTypedArrayList(Sticker.CREATOR)
        favPacketChange = parcel.readByte() != 0.toByte()
        forceUpdate = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(add)
        parcel.writeTypedList(remove)
        parcel.writeByte(if (favPacketChange) 1 else 0)
        parcel.writeByte(if (forceUpdate) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ElementStickerNotice> {
        override fun createFromParcel(parcel: Parcel): ElementStickerNotice {
            return ElementStickerNotice(parcel)
        }

        override fun newArray(size: Int): Array<ElementStickerNotice?> {
            return arrayOfNulls(size)
        }
    }
}
