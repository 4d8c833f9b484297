/*
 * Implements McPreferences on one MMKV instance, chosen by mmapID and opened with mode and
 * cryptKey. Every write goes straight to MMKV and returns this. edit also returns this, so
 * SharedPreferences-style edit, put and commit chains work without a separate editor.
 * importFromSharedPreferences moves data from a SharedPreferences once, tracked by a flag kept in
 * the same store.
 */
package com.drarezo.util

import android.content.SharedPreferences
import android.os.Parcelable
import com.tencent.mmkv.MMKV

class McPreferencesImpl (mmapID: String?,
                         val mode: Int,
                         cryptKey: String? = "CRYPT_KEY_PLACEHOLDER") : McPreferences {
    /**
     * A null or empty mmapID opens the default instance, and any other value opens the named one.
     * The !! throws if MMKV returns null, so construction fails instead of leaving a null store.
     */
    private val mmkv: MMKV = if (mmapID.isNullOrEmpty()) {
        MMKV.defaultMMKV(mode, cryptKey)!!
    } else {
        MMKV.mmkvWithID(mmapID, mode, cryptKey)!!
    }


    companion object {
        private const val IMPORT_FLAG = "importFlag"
    }

    override fun allKeys(): Array<String>? = mmkv.allKeys()

    override fun contains(key: String?): Boolean = mmkv.contains(key)
    override fun getBoolean(key: String?, defValue: Boolean): Boolean = mmkv.getBoolean(key, defValue)
    override fun getInt(key: String?, defValue: Int): Int = mmkv.getInt(key, defValue)
    override fun getLong(key: String?, defValue: Long): Long = mmkv.getLong(key, defValue)
    override fun getFloat(key: String?, defValue: Float): Float = mmkv.getFloat(key, defValue)
    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? = mmkv.getStringSet(key, defValues)
    override fun getString(key: String?, defValue: String?): String? = mmkv.getString(key, defValue)
    override fun clear(): McPreferences {
        mmkv.clear()
        return this
    }

    override fun putBoolean(key: String?, value: Boolean): McPreferences {
        mmkv.putBoolean(key, value)
        return this
    }

    override fun putInt(key: String?, value: Int): McPreferences {
        mmkv.putInt(key, value)
        return this
    }

    override fun putLong(key: String?, value: Long): McPreferences {
        mmkv.putLong(key, value)
        return this
    }

    override fun putFloat(key: String?, value: Float): McPreferences {
        mmkv.putFloat(key, value)
        return this
    }

    override fun putStringSet(key: String?, values: Set<String>?): McPreferences {
        mmkv.putStringSet(key, values)
        return this
    }

    override fun putString(key: String?, value: String?): McPreferences {
        mmkv.putString(key, value)
        return this
    }

    override fun remove(key: String?): McPreferences {
        mmkv.remove(key)
        return this
    }

    override fun putParcelable(key: String, value: Parcelable): McPreferences {
        mmkv.encode(key, value)
        return this
    }

    override fun <T : Parcelable?> getParcelable(key: String, tClass: Class<T>): T {
        return mmkv.decodeParcelable(key, tClass) as T
    }

    override fun size(): Long {
        return mmkv.count()
    }

    override fun importFromSharedPreferences(preferences: SharedPreferences) {
        // The flag is written only after the import and the synchronous commit of the cleared
        // source, so a run cut short repeats next time. The flag is an ordinary key: allKeys,
        // getAll and size count it, and clear removes it, which lets a later call import again.
        if (!mmkv.getBoolean(IMPORT_FLAG, false)) {
            mmkv.importFromSharedPreferences(preferences)
            // clear the origin
            preferences.edit().clear().commit()
            mmkv.putBoolean(IMPORT_FLAG, true)
        }
    }

    override fun edit(): McPreferences {
        return this
    }

    override fun commit(): Boolean {
        return mmkv.commit()
    }

    override fun getAll(): MutableMap<String, *> {
        return mmkv.all
    }

    /**
     * Re-keys the store with the same literal the constructor uses as its default cryptKey.
     */
    override fun resetCryptKeyToDefault() {
        mmkv.checkReSetCryptKey("CRYPT_KEY_PLACEHOLDER")
    }

    override fun cryptKey(): String? = mmkv.cryptKey()


}
