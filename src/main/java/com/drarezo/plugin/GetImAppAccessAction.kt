package com.drarezo.plugin

import com.google.gson.Gson
import com.branoro.web.WebAidlManger
import org.json.JSONObject

/**
 * Returns the IM app access data, serialized by Gson, under "data", and any exception becomes an
 * error.
 */
internal class GetImAppAccessAction(private val pluginCallback: PluginCallback) : () -> Unit {
    override fun invoke() {
        runCatching {
            JSONObject().apply {
                // If iim is null, Gson writes "null", which JSONObject rejects, so the error path
                // runs.
                put("data", JSONObject(Gson().toJson(WebAidlManger.getInterface().iim?.imAppAccess)))
            }.run { pluginCallback.success(this) }
        }.exceptionOrNull()?.let { pluginCallback.error(it.message) }
    }
}
