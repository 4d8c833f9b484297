package com.drarezo.util

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * Shortcuts to the app's stores: the default one, one per id with the default crypt key, and a
 * process-memory store for values that must not outlive the process.
 */
class MMKVExtension {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun defaultMMKV(mode: Int = McPreferences.MULTI_PROCESS_MODE): McPreferences = McPreferences.newInstance(null, mode)

        @JvmStatic
        fun mmkvWithIDcrypt(id: String?): McPreferences =
            McPreferencesImpl(id, McPreferences.MULTI_PROCESS_MODE)

        private val memory = MemoryKV()

        @JvmStatic
        fun memoryKV(): MemoryKV = memory
    }

    /** Values kept in memory only, per application. */
    class MemoryKV {
        private val map = ConcurrentHashMap<String, String>()

        fun putString(context: Context?, key: String, value: String?) {
            if (value == null) map.remove(key) else map[key] = value
        }

        fun getString(context: Context?, key: String, def: String?): String? = map[key] ?: def
    }
}
