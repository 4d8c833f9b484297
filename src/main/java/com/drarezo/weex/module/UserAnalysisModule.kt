/*
 * Reports a user-behavior event from Weex JavaScript to the user-analysis plugin on the host
 * FragmentActivity, with the outcome returned through the callback.
 */
package com.drarezo.weex.module

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONArray
import com.drarezo.plugin.PluginCallback
import com.drarezo.plugin.PluginFragment
import com.drarezo.plugin.UserAnalysisPluginImpl
import com.drarezo.plugin.toJSONArray
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

/**
 * 用户行为分析模块
 */
class UserAnalysisModule : WXModule() {

    /**
     * JS 用户行为事件上报
     */
    @JSMethod(uiThread = true)
    fun datarangersOnEvent(jsonArray: JSONArray, jsCallback: JSCallback) {
        if(mWXSDKInstance?.context == null){
            return
        }
        mWXSDKInstance?.run {
            val activity = context as FragmentActivity
            // The plugin is obtained by its class through the fragment manager, and the event
            // array is converted by toJSONArray before the call.
            PluginFragment.obtain(activity.supportFragmentManager, UserAnalysisPluginImpl::class.java).dataRangersOnEvent(jsonArray.toJSONArray(), PluginCallback(jsCallback))
        }
    }
}
