/*
 * Converts the Weex bridge's fastjson arguments to the org.json types the plugin implementations
 * (shared with Cordova) take.
 */
package com.drarezo.plugin

fun com.alibaba.fastjson.JSONArray.toJSONArray(): org.json.JSONArray = org.json.JSONArray(toJSONString())

@JvmName("toJSONArrayOrEmpty")
fun toJSONArray(array: com.alibaba.fastjson.JSONArray?): org.json.JSONArray =
    array?.toJSONArray() ?: org.json.JSONArray()

fun com.alibaba.fastjson.JSONObject.toJSONObject(): org.json.JSONObject = org.json.JSONObject(toJSONString())
