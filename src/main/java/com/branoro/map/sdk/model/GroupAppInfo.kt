/*
 * Models one group app entry that can pass between Android components as a Parcelable, plus the
 * request bodies for the group app endpoints. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package com.branoro.map.sdk.model

import android.os.Parcel
import android.os.Parcelable

class GroupAppInfo : Parcelable {
    var id: String? = null
    var identifier: String? = null
    var widgetId: String? = null
    var extra: String? = null
    var isAdded: Boolean = false
    var module: ModuleInfo ?= null
    constructor()
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        identifier = parcel.readString()
        widgetId = parcel.readString()
        extra = parcel.readString()
        // Stored as one byte, 1 for true and 0 for false; any nonzero byte reads back as true.
        isAdded = parcel.readByte() != 0.toByte()
        // Uses ModuleInfo's class loader so the nested parcelable can be rebuilt.
        module = parcel.readParcelable(ModuleInfo::class.java.classLoader)

    }

    /**
     * Copies only widgetId, identifier and extra into the save shape; id, isAdded and module are
     * left out.
     */
    fun toSaveRel():SaveRels{
        val saveRels= SaveRels()
        saveRels.widgetId = widgetId
        saveRels.identifier = identifier
        saveRels.extra = extra
        return saveRels
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(identifier)
        parcel.writeString(widgetId)
        parcel.writeString(extra)
        parcel.writeByte(if (isAdded) 1 else 0)
        parcel.writeParcelable(module, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupAppInfo> {
        override fun createFromParcel(parcel: Parcel): GroupAppInfo {
            return GroupAppInfo(parcel)
        }

        override fun newArray(size: Int): Array<GroupAppInfo?> {
            return arrayOfNulls(size)
        }
    }

    /** 获取群聊系统配置应用list **/
    class CommonRequest() {
        //分组id
        var groupId:String? = null
        /**
         * Sent as the roleAuth flag and true unless the caller clears it.
         */
        var roleAuth = true
    }

    /**保存自定义设置应用widget列表**/
    class SaveRequest{
        var groupId:String? = null
        /**
         * Entries can be built with GroupAppInfo.toSaveRel.
         */
        var rels : List<SaveRels>?=null
    }

    class SaveRels {
        var widgetId: String? = null
        var identifier: String? = null
        var extra: String? = null //	扩展字段
    }



}
