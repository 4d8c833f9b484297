/*
 * Glide cache key for a sticker image that combines its id with an update time, so a changed
 * sticker gets a new disk cache entry.
 */
package com.drarezo.sticker.ui

import android.content.Context

import com.bumptech.glide.load.Key
import com.drarezo.sticker.database.StickerDaoFactory

import java.nio.ByteBuffer
import java.security.MessageDigest

class StickerSignature @JvmOverloads constructor(
    private val context: Context,
    private val stickerId: String,
    private var updateTime: Long = 0
) : Key {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // An update time of 0 means unknown: it is read from the sticker table on first use and
        // becomes -1 when no row exists for the id.
        if (updateTime == 0L) {
            updateTime =
                StickerDaoFactory.getStickerDao(context).queryForId(stickerId)?.updateTime ?: -1L
        }
        val array = ByteBuffer.allocate(12).putLong(updateTime).array()
        messageDigest.update(array)
        messageDigest.update(stickerId.toByteArray(Key.CHARSET))
    }

    override fun hashCode(): Int {
        var result = stickerId.hashCode()
        result = 31 * result + (updateTime xor (updateTime ushr 32)).toInt()
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is StickerSignature && stickerId == other.stickerId && updateTime == other.updateTime
    }

}
