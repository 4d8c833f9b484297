/*
 * Reads the online-edit URL from the web AIDL interface and returns it through the plugin callback
 * under the key url.
 */
package com.drarezo.plugin

import com.branoro.web.WebAidlManger
import org.json.JSONObject

internal class GetOnlineEditUrlAction(val pluginCallback: PluginCallback) : () -> Unit {
    override fun invoke() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("url", WebAidlManger.getInterface().iim?.onLineEditUrl)
            pluginCallback.success(jsonObject)
        } catch (e: Throwable) {
            // Any throwable, including one from getInterface, becomes an error that carries only
            // its message.
            pluginCallback.error(e.message)
        }

    }
}
