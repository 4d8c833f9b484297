/*
 * Forwards an organization-picker request from Weex to the organization plugin on the host
 * FragmentActivity, which answers through the callback.
 */
package com.drarezo.weex.module

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONArray
import com.drarezo.plugin.OrganizationPluginImpl
import com.drarezo.plugin.PluginCallback
import com.drarezo.plugin.toJSONObject
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

class OrgModule : WXModule() {

    /**
     * JS 选择组织架构
     */
    @JSMethod(uiThread = true)
    fun orgSelector(params: JSONArray, jsCallback: JSCallback) {
        mWXSDKInstance?.run {
            val activity = context as FragmentActivity
            // Only the first element of params is passed to the plugin.
            OrganizationPluginImpl.obtain(activity.supportFragmentManager).orgSelector(params.getJSONObject(0).toJSONObject(), PluginCallback(jsCallback))
        }
    }
}
