/*
 * Describes one share-panel entry as an icon resource plus a label, and sends it through a Parcel
 * by writing the icon, then the name, and reading them back in that order.
 */
package com.drarezo.share

import android.os.Parcel
import android.os.Parcelable

data class McShareAction(val iconRes: Int, val name: String) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (other !is McShareAction) {
            return false
        }
        // Equality and hashCode use only iconRes, so two actions with the same icon but different
        // names count as equal.
        return iconRes == other.iconRes
    }

    override fun hashCode(): Int {
        return iconRes
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(iconRes)
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<McShareAction> {
        override fun createFromParcel(source: Parcel): McShareAction {
            return McShareAction(source.readInt(), source.readString()!!)
        }

        override fun newArray(size: Int): Array<McShareAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<McShareAction> = Creator()
    }
}
