/*
 * Answers a Weex script with the identifier of the first effective module that the module DAO
 * returns, queried off the UI thread.
 */
package com.drarezo.weex.module

import com.branoro.map.sdk.database.dao.ModuleDao
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

class DevModule : WXModule() {

    @JSMethod(uiThread = false)
    fun oneModule(jsCallback: JSCallback) {
        val moduleInfo = ModuleDao.getInstance(mWXSDKInstance.context).queryForEffective()
        jsCallback.invoke(moduleInfo.firstOrNull()?.identifier)
    }
}
