/*
 * A list of Medal that can itself be parcelled: writeToParcel stores a count and then each medal,
 * and the Parcel constructor, reached through CREATOR, reads the count and rebuilds the list item
 * by item. The other overrides just pass through to ArrayList.
 */
package com.drarezo.biz.model

import android.os.Parcel
import android.os.Parcelable

class MedalList() : ArrayList<Medal>(), Parcelable {


    constructor(parcel: Parcel) : this() {
        val len=parcel.readInt()
        // A zero or negative count gives an empty list; an item whose read throws or returns null
        // is skipped, so the list can end up shorter than len.
        if (len>0){
            for (index in 0 until len){
                var medal:Medal? =null
                try {
                   medal=parcel.readParcelable<Medal>(MedalList::class.java.classLoader)
                }catch (exception: Exception){
                }

                if (medal!=null)add(medal)
            }
        }

    }

    override operator fun contains(element: Medal): Boolean = super.contains(element)

    @JvmName("medalSize")
    fun getSize(): Int = super.size
    override fun indexOf(element: Medal): Int = super.indexOf(element)
    override fun lastIndexOf(element: Medal): Int = super.lastIndexOf(element)


    /**
     * Removes by position through removeAt, so callers with an Int index do not reach
     * remove(element), which takes a Medal.
     */
    @JvmName("removeMedalAt")
    fun remove(index: Int): Medal = removeAt(index)
    override fun remove(element: Medal): Boolean = super.remove(element)
    override fun removeAt(index: Int): Medal {
        return super.removeAt(index)
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // The count is always written so that reading an empty list stays aligned
        dest?.writeInt(size)
        if (!isEmpty()){
            this.forEach {
                dest?.writeParcelable(it,flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MedalList> {
        override fun createFromParcel(parcel: Parcel): MedalList {
            return MedalList(parcel)
        }

        override fun newArray(size: Int): Array<MedalList?> {
            return arrayOfNulls(size)
        }
    }
}
