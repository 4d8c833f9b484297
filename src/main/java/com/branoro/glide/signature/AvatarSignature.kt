/*
 * A Glide cache key for an avatar, made from an id plus a timestamp persisted in preferences under
 * that id. The first signature for an id stores the current time, and later ones reuse it, so
 * cached images stay valid. updateTimestamp rereads the stored value, so the key changes only
 * after the preference entry for the id is replaced. equals, hashCode and the disk key all use
 * both the id and the timestamp.
 */
package com.branoro.glide.signature

import android.content.Context
import com.bumptech.glide.load.Key
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.McPreferences
import java.security.MessageDigest

/**
 * “头像更新后没有及时显示最新的头像” 解决方案:
 * Glide 缓存用户头像的时候需要加上服务器提供的md5值（由于需要依赖framework, 所以时间戳代替，userId+app作为key, 头像更新完成手动刷新）,
 * 缓存头像的时候加上md5值,下次加载头像的时候就可以根据头像的md5值判断是否需要重新下载头像了,如果md5不同则重新加载,否则加载缓存的头像即可
 */
open class AvatarSignature(context: Context, private val id: String) : Key {
    protected var timestamp: String
    protected var mContext: Context = context.applicationContext

    init {
        timestamp = obtainTimestamp(id)
    }

    protected fun obtainTimestamp(id: String): String {
        // A stored value wins; only the first lookup for an id writes one.
        var timestamp = AVATAR_PREFERENCES.getString(id, null)
        if (null == timestamp) {
            timestamp = System.currentTimeMillis().toString()
            AVATAR_PREFERENCES.putString(id, timestamp)
        }
        return timestamp
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Both parts go into the digest, so a change in either gives a different disk cache entry.
        messageDigest.update(id.toByteArray(Key.CHARSET))
        messageDigest.update(timestamp.toByteArray(Key.CHARSET))
    }

    override fun toString(): String {
        return "AvatarSignature{id=$id}"
    }

    override fun equals(other: Any?): Boolean {
        return other is AvatarSignature && id == other.id && timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        var result: Int = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    open fun updateTimestamp() {
        timestamp = obtainTimestamp(id)
    }

    companion object {
        val AVATAR_PREFERENCES: McPreferences = McPreferences.newInstance("mc_profile", 2)

        @JvmStatic
        fun generateCacheKey(id: String, appkey: String? = MucSdk.appKey()): String {
            // For example, id u1 with appkey k gives u1@k, and a null appkey gives u1@null.
            return "$id@$appkey"
        }
    }
}
