package com.drarezo.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * Key-value store of the app. Writes return the store itself, so chains like
 * edit().putX(..).commit() work as on SharedPreferences. [init] must run once at start
 * (BaseApplication.onCreate) before any store is opened.
 */
interface McPreferences {
    fun allKeys(): Array<String>?
    fun contains(key: String?): Boolean
    fun getBoolean(key: String?, defValue: Boolean): Boolean
    fun getInt(key: String?, defValue: Int): Int
    fun getLong(key: String?, defValue: Long): Long
    fun getFloat(key: String?, defValue: Float): Float
    fun getStringSet(key: String?, defValues: Set<String>?): Set<String>?
    fun getString(key: String?, defValue: String?): String?
    fun clear(): McPreferences
    fun putBoolean(key: String?, value: Boolean): McPreferences
    fun putInt(key: String?, value: Int): McPreferences
    fun putLong(key: String?, value: Long): McPreferences
    fun putFloat(key: String?, value: Float): McPreferences
    fun putStringSet(key: String?, values: Set<String>?): McPreferences
    fun putString(key: String?, value: String?): McPreferences
    fun remove(key: String?): McPreferences
    fun putParcelable(key: String, value: Parcelable): McPreferences
    fun <T : Parcelable?> getParcelable(key: String, tClass: Class<T>): T
    fun size(): Long
    fun importFromSharedPreferences(preferences: SharedPreferences)
    fun edit(): McPreferences
    fun commit(): Boolean
    fun getAll(): MutableMap<String, *>
    fun resetCryptKeyToDefault()
    fun cryptKey(): String?

    companion object {
        /** Multi-process mode, as MMKV.MULTI_PROCESS_MODE. */
        const val MULTI_PROCESS_MODE = 2

        @Volatile
        private var defaultStore: McPreferences? = null

        /** Sets up the storage root; call once from the Application. */
        @JvmStatic
        fun init(context: Context) {
            MMKV.initialize(context)
        }

        /** The app-wide store (multi-process). */
        @JvmStatic
        fun getDefault(): McPreferences = defaultStore ?: synchronized(this) {
            defaultStore ?: newInstance(null, MULTI_PROCESS_MODE).also { defaultStore = it }
        }

        /** Same as getDefault(), for property syntax. */
        val default: McPreferences
            @JvmName("defaultStore") get() = getDefault()

        /** Opens the store [mmapID] (null or empty: the default one) with [mode] and [cryptKey]. */
        @JvmStatic
        fun newInstance(mmapID: String?, mode: Int, cryptKey: String?): McPreferences =
            if (cryptKey == null) McPreferencesImpl(mmapID, mode) else McPreferencesImpl(mmapID, mode, cryptKey)

        @JvmStatic
        fun newInstance(mmapID: String?, mode: Int): McPreferences = newInstance(mmapID, mode, null)

        @JvmStatic
        fun newInstance(mmapID: String?): McPreferences = newInstance(mmapID, MULTI_PROCESS_MODE, null)
    }
}
