/*
 * Saves per-user JSON strings for the last used emoji and cover in one private preferences file,
 * through one lazily created shared instance. Each key is a fixed prefix, an underscore and the
 * user id, and reads give an empty string when nothing is stored.
 */
package com.branoro.luckymoney.helper

import android.content.Context
import android.content.SharedPreferences

class SharePreferHelper private constructor(context: Context) {

    companion object {
        var LM_LATEST_USED_EMOJI = "lm_latest_used_emoji"
        var LM_LATEST_USED_COVER = "lm_latest_used_cover"
        @Volatile private var instance: SharePreferHelper? = null

        /**
         * Rechecking inside the lock ensures a single instance, and only the first caller's
         * context opens the file.
         */
        fun getInstance(context: Context): SharePreferHelper = instance ?: synchronized(SharePreferHelper::class) {
            instance ?: SharePreferHelper(context).apply { instance = this }
        }
    }

    private var sharedPreferences: SharedPreferences = context.getSharedPreferences("mx_redpack", Context.MODE_PRIVATE)

    fun getLmLateestUsedEmoji(lastUid: String) : String? {
        return sharedPreferences.getString(LM_LATEST_USED_EMOJI + "_" + lastUid, "")
    }

    fun setLMLateestUsedEmoji(lastUid: String, emojiJsonStr: String) {
         // commit blocks the calling thread until the write finishes.
         sharedPreferences.edit().putString(LM_LATEST_USED_EMOJI + "_" + lastUid, emojiJsonStr).commit()
    }

    fun getLmLateestUsedCover(lastUid: String) : String? {
         return sharedPreferences.getString(LM_LATEST_USED_COVER + "_" + lastUid, "")
    }

    fun setLMLateestUsedCover(lastUid: String, jsonStr: String) {
        sharedPreferences.edit().putString(LM_LATEST_USED_COVER + "_" + lastUid, jsonStr).commit()
    }

}
