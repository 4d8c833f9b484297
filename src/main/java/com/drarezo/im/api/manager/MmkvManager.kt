/*
 * Exposes the McPreferences stores: a general one, myMmkv, and separate ones for non-trace and
 * MiXin data, plus a SharedPreferences import step.
 */
package com.drarezo.im.api.manager

import com.drarezo.im.api.MIMClient
import com.drarezo.util.McPreferences

interface MmkvManager {
    companion object {
        @JvmStatic
        fun get(): MmkvManager {
            return MIMClient.getManager(MmkvManager::class.java)
        }
    }

    fun mmkv(): McPreferences

    fun myMmkv(): McPreferences

    fun mmkv4NonTrace(): McPreferences

    fun mmkv4MiXin(): McPreferences
    fun importSharedPreferences()
}
