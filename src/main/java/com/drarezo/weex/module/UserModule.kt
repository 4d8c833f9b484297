/*
 * Returns the current user's information to Weex JavaScript through MideaCommon, and does nothing
 * when the Weex instance has no context.
 */
package com.drarezo.weex.module

import com.drarezo.weex.impl.MideaCommon
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

/**
 * Description JS userInfo
 */
class UserModule : WXModule() {

    @JSMethod(uiThread = true)
    fun getUser(jsCallback: JSCallback) {
        if(mWXSDKInstance?.context == null){
            return
        }
        MideaCommon.getUserInfo(mWXSDKInstance.context, jsCallback)
    }

}
