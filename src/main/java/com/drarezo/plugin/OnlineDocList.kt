/*
 * Holds one page of a paged listing of online documents, plus the file names and suffixes a
 * request carries, so it can pass between Android components as a Parcelable. The outer class
 * writes its paging integers, four flags as bytes, two string arrays and a typed item list in one
 * fixed order, and its Parcel constructor reads them back in that order. The nested item class
 * does the same for its own fields, and each CREATOR rebuilds objects through those Parcel
 * constructors. Any new field must go into both sequences at the same position.
 */
package com.drarezo.plugin

import android.os.Parcel
import android.os.Parcelable

class OnlineDocList() : Parcelable {
    var pageNum = 0
    var pageSize = 0
    var size = 0
    var startRow = 0
    var endRow = 0
    var total = 0
    var pages = 0
    var isFirstPage = false
    var isLastPage = false
    var hasPreviousPage = false
    var hasNextPage = false
    var navigatePages = 0
    var fileNames = arrayOf("")
    var fileSuffixes = arrayOf("")
    /**
     * Stays null until assigned or read back; a null list written by writeTypedList comes back as
     * null from createTypedArrayList.
     */
    var list: ArrayList<OnlineDocListItem>? = null



    /**
     * Sets only the request fields; every paging counter keeps its zero default and list stays
     * null.
     */
    constructor(pageNum: Int, pageSize: Int, fileNames: Array<String>, fileSuffixes: Array<String>) : this() {
        this.pageNum = pageNum
        this.pageSize = pageSize
        this.fileNames = fileNames
        this.fileSuffixes = fileSuffixes
    }


    class OnlineDocListItem() : Parcelable {
        var createEmpId: String? = null
        var createTime: Long = 0
        var createUserId: String? = null
        var createUserName: String? = null
        var editUrl: String? = null
        var editorUserId: String? = null
        var onlineFileId: String? = null
        var orgFileName: String? = null
        var orgFileId: String? = null
        var fileSize: Long = 0

        /**
         * Reads strings and longs in exactly the order writeToParcel writes them, so one swapped
         * line would shift every later field.
         */
        constructor(parcel: Parcel) : this() {

            createEmpId = parcel.readString()
            createTime = parcel.readLong()
            createUserId = parcel.readString()
            createUserName = parcel.readString()
            editUrl = parcel.readString()
            editorUserId = parcel.readString()
            onlineFileId = parcel.readString()
            orgFileName = parcel.readString()
            orgFileId = parcel.readString()
            fileSize = parcel.readLong()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(createEmpId)
            parcel.writeLong(createTime)
            parcel.writeString(createUserId)
            parcel.writeString(createUserName)
            parcel.writeString(editUrl)
            parcel.writeString(editorUserId)
            parcel.writeString(onlineFileId)
            parcel.writeString(orgFileName)
            parcel.writeString(orgFileId)
            parcel.writeLong(fileSize)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * createTypedArrayList in the outer Parcel constructor uses this creator to rebuild each
         * item.
         */
        companion object CREATOR : Parcelable.Creator<OnlineDocListItem> {
            override fun createFromParcel(parcel: Parcel): OnlineDocListItem {
                return OnlineDocListItem(parcel)
            }

            override fun newArray(size: Int): Array<OnlineDocListItem?> {
                return arrayOfNulls(size)
            }
        }

    }

    constructor(parcel: Parcel) : this() {
        pageNum = parcel.readInt()
        pageSize = parcel.readInt()
        size = parcel.readInt()
        startRow = parcel.readInt()
        endRow = parcel.readInt()
        total = parcel.readInt()
        pages = parcel.readInt()
        // These three fields are declared further down but sit here in the stream, between pages
        // and the flags, matching writeToParcel.
        firstPage = parcel.readInt()
        nextPage = parcel.readInt()
        lastPage = parcel.readInt()
        // Each flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isFirstPage = parcel.readByte() != 0.toByte()
        isLastPage = parcel.readByte() != 0.toByte()
        hasPreviousPage = parcel.readByte() != 0.toByte()
        hasNextPage = parcel.readByte() != 0.toByte()
        navigatePages = parcel.readInt()
        // fileNames and fileSuffixes are non-null, so writeToParcel always writes a real array and
        // the !! holds for parcels this class wrote.
        fileNames = parcel.createStringArray()!!
        fileSuffixes = parcel.createStringArray()!!
        list = parcel.createTypedArrayList(OnlineDocListItem)

    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageNum)
        parcel.writeInt(pageSize)
        parcel.writeInt(size)
        parcel.writeInt(startRow)
        parcel.writeInt(endRow)
        parcel.writeInt(total)
        parcel.writeInt(pages)
        parcel.writeInt(firstPage)
        parcel.writeInt(nextPage)
        parcel.writeInt(lastPage)
        parcel.writeByte(if (isFirstPage) 1 else 0)
        parcel.writeByte(if (isLastPage) 1 else 0)
        parcel.writeByte(if (hasPreviousPage) 1 else 0)
        parcel.writeByte(if (hasNextPage) 1 else 0)
        parcel.writeInt(navigatePages)
        parcel.writeStringArray(fileNames)
        parcel.writeStringArray(fileSuffixes)
        // Writes the list size first, then each item through its own writeToParcel.
        parcel.writeTypedList(list)

    }

    /**
     * No flags are set because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Although declared here, these are written right after pages.
     */
    var firstPage = 0
    var nextPage = 0
    var lastPage = 0

    companion object CREATOR : Parcelable.Creator<OnlineDocList> {
        override fun createFromParcel(parcel: Parcel): OnlineDocList {
            return OnlineDocList(parcel)
        }

        override fun newArray(size: Int): Array<OnlineDocList?> {
            return arrayOfNulls(size)
        }
    }


}
