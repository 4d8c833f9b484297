/*
 * Favorite is a saved item, either a chat message (CHAT) or subscription content (SUBSCRIPTION),
 * whose raw JSON or text sits in content. serial lazily parses content into an IMMessage or
 * ElementShareInfo and caches it. toMessage turns the item into an Observable of IMMessage, and
 * for subscription images it downloads and re-uploads the file first. Identity depends on id
 * alone. The Parcelable code is hand-written, so writeToParcel and Creator must agree on field
 * order.
 */
package com.drarezo.favorites

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.drarezo.im.api.model.ElementShareInfo
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.model.IMElementFile
import com.drarezo.imfile.FileSDK
import com.drarezo.imfile.api.IMFileEvent
import com.drarezo.imfile.api.request.From
import com.branoro.bean.MessageBuilder
import com.branoro.transfer.Transfer
import com.branoro.transfer.TransferProtocol
import com.branoro.utils.BitmapUtil

import io.reactivex.Observable

import java.io.File
import java.util.concurrent.TimeUnit

data class Favorite(val appId: String?,
                    val content: String?,
                    val favoriteMip: String?,
                    val favoriteSubtype: Int, val favoriteTime: Long,
                    val favoriteType: Int, val id: String,
                    val mid: String?, val mip: String?,
                    val sourceName: String?,
                    val state: Int,
                    val title: String?,
                    val username: String?) : Parcelable {

    /**
     * This cache is declared outside the primary constructor, so it is left out of equals, copy
     * and the parcel, and is rebuilt after unparcelling.
     */
    private var obj: Any? = null

    fun serial(): Any? {
        // For a favoriteType other than CHAT or SUBSCRIPTION, or a parse that yields null, obj
        // stays null and parsing is tried again on each call.
        if (obj == null) {
            when (favoriteType) {
                CHAT -> {
                    val message = IMMessage.getGson().fromJson(content, IMMessage::class.java)
                    obj = message
                    message?.serial()
                }
                SUBSCRIPTION -> {
                    // Only the MESSAGE_CHAT_SHARE subtype is parsed into ElementShareInfo, and
                    // other subscription subtypes cache the raw content string.
                    obj = if (favoriteSubtype == MessageType.SubType.MESSAGE_CHAT_SHARE.value) Gson().fromJson(content, ElementShareInfo::class.java) else content
                }
            }
        }
        return obj
    }

    fun toMessage(context: Context): Observable<IMMessage>? {
        when (favoriteType) {
            // CHAT relies on serial() having produced an IMMessage.
            CHAT -> return Observable.just<IMMessage>(serial() as IMMessage)
            SUBSCRIPTION -> when (favoriteSubtype) {
                MessageType.SubType.MESSAGE_CHAT_IMAGE.value -> {
                    // Image items are converted only under the IMFileV5 send protocol; otherwise
                    // the caller gets null instead of an Observable. Here content holds the image
                    // URL.
                    return if (Transfer.getFileSendProtocol(context) != TransferProtocol.IMFileV5) {
                        null
                    } else Observable.just(content!!)
                        .map { url ->
                            try {
                                // Glide blocks up to 5 seconds for the file on the subscribing
                                // thread, and any failure, including a timeout, becomes
                                // ImageDownloadError.
                                return@map Glide.with(context).download(url).submit().get(5, TimeUnit.SECONDS)
                            } catch (e: Throwable) {
                                throw ImageDownloadError()
                            }
                        }
                        .flatMap { file ->
                            return@flatMap FileSDK.getImFileManagerV5().
                                uploadV5(From.IM, file.path, null).get()
                        }
                        .doOnNext { event ->
                            if (event.getState() === IMFileEvent.STATE.ERROR) {
                                throw event.throwable
                            }
                        }
                        .map { event ->
                            val imFile = IMElementFile()
                            // The message body is built from the uploaded request's local file:
                            // name, length, request id as fileKey, and width and height taken from
                            // indices 0 and 1.
                            val file = File(event.getRequest().getFilePath())
                            imFile.fName = file.name
                            imFile.fSize = file.length()
                            imFile.online = 0
                            imFile.fileKey = event.getRequest().getId()
                            val size = BitmapUtil.getImageWidthHeight(file.path)
                            imFile.setWidth(size[0])
                            imFile.setHeight(size[1])
                            val imMessage = MessageBuilder.builder()
                                .subType(MessageType.SubType.MESSAGE_CHAT_IMAGE)
                                .body(imFile.toJson())
                                .build()
                            return@map imMessage
                        }
                }
                else -> return Observable.fromCallable {
                    MessageBuilder.builder()
                        .subType(MessageType.SubType.MESSAGE_CHAT_SHARE)
                        .body(content)
                        .build()
                }
            }
            else -> return null
        }
    }

    override fun equals(other: Any?): Boolean {
        // Two favorites with the same id are equal whatever their other fields, and hashCode below
        // matches that.
        return id == (other as Favorite).id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order here must match createFromParcel exactly: three strings, subtype int, time
        // long, type int, seven values alternating as shown.
        parcel.writeString(appId)
        parcel.writeString(content)
        parcel.writeString(favoriteMip)
        parcel.writeInt(favoriteSubtype)
        parcel.writeLong(favoriteTime)
        parcel.writeInt(favoriteType)
        parcel.writeString(id)
        parcel.writeString(mid)
        parcel.writeString(mip)
        parcel.writeString(sourceName)
        parcel.writeInt(state)
        parcel.writeString(title)
        parcel.writeString(username)
    }

    class Creator : Parcelable.Creator<Favorite> {
        override fun createFromParcel(parcel: Parcel): Favorite {
            return Favorite(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Favorite?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        const val CHAT = 1
        const val SUBSCRIPTION = 2

        @JvmField val CREATOR = Creator()

        fun fromMessage(message: IMMessage): Favorite {
            // The favorite is built as CHAT with content from message.toString(), an empty id and
            // time 0. mip is fId, and sourceName and username use fName, falling back to fId when
            // fName is null.
            return Favorite(null, message.toString(),
                null, message.subType, 0L, Favorite.CHAT,
                "",null, message.fId, message.fName ?:message.fId, 0,
                null,
                message.fName ?: message.fId)
        }
    }

}
