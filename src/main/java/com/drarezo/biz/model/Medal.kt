/*
 * Holds one medal's icon, label, tag and a Long modify value, and writes them to and reads them
 * back from an Android Parcel so a medal can pass between components.
 */
package com.drarezo.biz.model

import android.os.Parcel
import android.os.Parcelable

data class Medal constructor(
    var iconPng: String?,
    val labelName: String?,
    var tagId: String?,
    var modify: Long = 0
) : Parcelable {

    /**
     * The field order here must match the reads in createFromParcel, or every value lands in the
     * wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconPng)
        parcel.writeString(labelName)
        parcel.writeString(tagId)
        parcel.writeLong(modify)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Medal> {

        override fun createFromParcel(parcel: Parcel): Medal {
            return Medal(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Medal?> {
            return arrayOfNulls(size)
        }
    }


}
