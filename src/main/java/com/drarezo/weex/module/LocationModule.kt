/*
 * Exposes one-shot location, continuous location updates and stopping those updates to Weex
 * JavaScript. Each call gets the fragment manager from the hosting activity and hands the work to
 * LocationPluginImpl, wrapping the JS callback in a PluginCallback. When no Weex instance is
 * attached, nothing runs and the callback is never invoked.
 */
package com.drarezo.weex.module

import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONArray
import com.drarezo.plugin.LocationPluginImpl
import com.drarezo.plugin.PluginCallback
import com.drarezo.plugin.toJSONArray
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

class LocationModule : WXModule() {

    @JSMethod
    fun location(params: JSONArray, jsCallback: JSCallback) {
        // The host context must be a FragmentActivity, because the cast throws otherwise.
        mWXSDKInstance?.let {
            val fragmentManager =
                (it.context as FragmentActivity).supportFragmentManager
            LocationPluginImpl.obtain(fragmentManager).location(toJSONArray(params), PluginCallback(jsCallback))
        }
    }


    @JSMethod
    fun startUpdatingLocation(params: JSONArray, jsCallback: JSCallback) {
        mWXSDKInstance?.let {
            val fragmentManager =
                (it.context as FragmentActivity).supportFragmentManager
            LocationPluginImpl.obtain(fragmentManager).startUpdatingLocation(toJSONArray(params), PluginCallback(jsCallback))
        }
    }


    @JSMethod
    fun stopUpdatingLocation(jsCallback: JSCallback) {
        mWXSDKInstance?.let {
            val fragmentManager =
                (it.context as FragmentActivity).supportFragmentManager
            LocationPluginImpl.obtain(fragmentManager).stopUpdatingLocation(PluginCallback(jsCallback))
        }
    }

}
