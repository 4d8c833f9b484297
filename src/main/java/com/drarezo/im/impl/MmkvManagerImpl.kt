/*
 * Supplies the IM SDK's key-value stores as McPreferences instances, each chosen by a store id. It
 * can also copy an older SharedPreferences file into the common store. The common, non-trace and
 * MiXin stores are opened with CRYPT_KEY, which is the app package name. The per-user store gets
 * no key and a name that includes the logged-in employee id. Every call builds a fresh instance
 * through McPreferences.newInstance.
 */
package com.drarezo.im.impl

import android.content.Context
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.manager.AndroidManager
import com.drarezo.im.api.manager.MmkvManager
import com.drarezo.util.McPreferences

/**
 * [MmkvManager] 默认实现
 */
class MmkvManagerImpl : MmkvManager {
    companion object {
        private var MMAPID = "IM_SDK"
        private var MMAPID_4_NON_TRACE = "IM_SDK_NON_TRACE"
        private var MMAPID_4_MIXIN = "IM_SDK_MIXIN"

        /**
         * Evaluated when the companion is initialised, so AndroidManager.get() must already work
         * at that point.
         */
        private var CRYPT_KEY = AndroidManager.get().packageName()
    }

    /**
     * mmkv 导入 old SharedPreferences
     */
    override fun importSharedPreferences() {
        val mmkv = this.mmkv()
        // The old preferences file is named by the same package-name value that serves as
        // CRYPT_KEY.
        val oldMan = MIMClient.getContext().getSharedPreferences(
            CRYPT_KEY,
            Context.MODE_PRIVATE
        )
        mmkv.importFromSharedPreferences(oldMan)
    }

    /**
     * im sdk 通用
     */
    override fun mmkv(): McPreferences {
        return McPreferences.newInstance(
            MMAPID,
            2,
            CRYPT_KEY
        )
    }

    /**
     * im sdk使用, 以实际登录用户id进行数据隔离
     */
    override fun myMmkv(): McPreferences {
        // The store name is MMAPID joined to the employee id with an underscore, for example
        // IM_SDK_42 for id 42, so each logged-in user gets separate data; no key argument is
        // passed here.
        return McPreferences.newInstance(
            MMAPID + "_" + MIMClient.getEmpId(),
            2
        )
    }

    /**
     * im sdk非痕消息使用
     */
    override fun mmkv4NonTrace(): McPreferences {
        return McPreferences.newInstance(
            MMAPID_4_NON_TRACE,
            2,
            CRYPT_KEY
        )
    }

    /**
     * im sdk阅后即焚消息使用
     * 注意使用[MmkvManagerImpl.CRYPT_KEY]密钥
     */
    override fun mmkv4MiXin(): McPreferences {
        return McPreferences.newInstance(
            MMAPID_4_MIXIN,
            2,
            CRYPT_KEY
        )
    }
}
