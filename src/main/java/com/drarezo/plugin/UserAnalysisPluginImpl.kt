/*
 * Forwards a script-side analytics event to TraceReport. args[0] is the event name, and the
 * optional object at args[1] supplies the properties, copied key by key into a Bundle. The
 * callback then always reports success.
 */
package com.drarezo.plugin

import androidx.core.os.bundleOf

import com.drarezo.datatrace.TraceReport

import org.json.JSONArray
import org.json.JSONObject

/**
 * 用户统计分析
 */
class UserAnalysisPluginImpl : PluginFragment() {

    fun dataRangersOnEvent(args: JSONArray, pluginCallback: PluginCallback) {
        post {
            val map = HashMap<String, Any?>()
            val jsonObject = args.optJSONObject(1)
            jsonObject?.let {
                for (key in it.keys()) {
                    val value = it[key]
                    map[key] = when (value) {
                        JSONObject.NULL -> null
                        is JSONObject, is JSONArray -> value.toString()
                        else -> value
                    }
                }
            }
            TraceReport.report(
                args.optString(0),
                bundleOf(*map.toList().toTypedArray())
            )
            pluginCallback.success()
        }
    }
}
