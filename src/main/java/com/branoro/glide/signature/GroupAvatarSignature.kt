/*
 * Extends the avatar key for group avatars by also reading the timestamp stored under the current
 * user's cache key. That extra part joins the disk key, hash and equality only when the member
 * string contains the user id. A group avatar whose members include the user therefore gets a new
 * key when the user's own avatar timestamp changes.
 */
package com.branoro.glide.signature

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * 处理 @see DefaultGroupAvatarInterceptor, 获取的group头像非group(topAccountArrStr)成员会是固定头像
 *
 * 群头像比较特殊, 有可能是自上传的群图片, 也有可能根据topAccountArrStr获取群成员人员头像拼成。
 * 当非群聊成员退群后, 依然可以看见头像。
 */
class GroupAvatarSignature(
    context: Context,
    teamId: String,
    private var topAccountArrStr: String?, //群成员
    val uid: String? = null //当前用户id
) : AvatarSignature(context, teamId) {
    private var foreignTimestamp: String

    init {
        // Without a uid, the foreign part is empty and unused, because isRelateToMe is then false.
        foreignTimestamp = if (uid == null) "" else obtainTimestamp(generateCacheKey(uid))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        super.updateDiskCacheKey(messageDigest)
        if (isRelateToMe) {
            messageDigest.update(foreignTimestamp.toByteArray(Key.CHARSET))
        }
    }

    /**
     * True only when both strings are non-empty and the member string contains uid as a substring.
     */
    private val isRelateToMe: Boolean
        get() = !(TextUtils.isEmpty(topAccountArrStr) || TextUtils.isEmpty(uid))
                && topAccountArrStr?.contains(uid!!)!!

    override fun hashCode(): Int {
        var result = super.hashCode()
        if (isRelateToMe) {
            result = 31 * result + foreignTimestamp.hashCode()
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Equality follows this instance's isRelateToMe. When it is false, signatures with the
        // same team id and timestamp match regardless of their foreign timestamps.
        return other is GroupAvatarSignature && if (isRelateToMe) {
            val target: GroupAvatarSignature = other
            super.equals(other) && this.foreignTimestamp == target.foreignTimestamp
        } else {
            super.equals(other)
        }
    }

    override fun updateTimestamp() {
        super.updateTimestamp()
        // Rereads both stored timestamps, so the key follows updates to either entry.
        foreignTimestamp = if (uid == null) "" else obtainTimestamp(generateCacheKey(uid))
    }
}
