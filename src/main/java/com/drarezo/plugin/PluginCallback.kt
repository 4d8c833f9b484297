/*
 * Wraps either a Cordova CallbackContext or a Weex JSCallback, so plugin code can report results
 * through one object whichever bridge called it. Each instance holds one of the two callbacks, set
 * by the constructor used. Every reporting method fires both through safe calls, so only the side
 * that is present receives anything. Success and error methods end the call. The KeepAlive
 * variants set keepCallback on the Cordova result and use Weex's invokeAndKeepAlive, so more
 * results can follow on the same callback.
 */
package com.drarezo.plugin

import com.google.gson.Gson
import com.drarezo.weex.WXErrorResult
import com.drarezo.weex.WXSuccessResult
import com.drarezo.weex.WeexResult
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.bridge.SimpleJSCallback
import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONObject

class PluginCallback {
    /**
     * Null when built from a Weex callback; the Cordova constructor leaves mWeexCallback at its
     * null default.
     */
    private var mCordovaCallback: CallbackContext?
    private var mWeexCallback: JSCallback? = null

    constructor(callbackContext: CallbackContext) {
        this.mCordovaCallback = callbackContext
    }

    constructor(callback: JSCallback) {
        this.mWeexCallback = callback
        this.mCordovaCallback = null
    }

    val callbackId: String?
        get() {
            // Falls back to the Weex id only when the Cordova id is null or empty and the Weex
            // callback is a SimpleJSCallback. Otherwise it returns the Cordova id, which is null
            // for instances backed by any other JSCallback type.
            if (this.mCordovaCallback?.callbackId.isNullOrEmpty() && mWeexCallback is SimpleJSCallback) {
                return (mWeexCallback as SimpleJSCallback).callbackId
            }
            return mCordovaCallback?.callbackId
        }

    fun success() {
        mCordovaCallback?.success()
        mWeexCallback?.invoke(WXSuccessResult())
    }

    fun success(message: String?) {
        mCordovaCallback?.success(message)
        // Weex receives a WeexResult with code 0 carrying the raw message.
        mWeexCallback?.invoke(WeexResult(0, message))
    }

    /**
     * JSON objects and arrays go to Cordova as they are. Any other value, including a String typed
     * as Any, is serialized with Gson, so such a String arrives quoted as JSON text. Weex always
     * gets the unconverted data wrapped in WXSuccessResult.
     */
    fun success(data: Any?) {
        if (data is JSONObject) {
            mCordovaCallback?.success(data)
        } else if (data is JSONArray) {
            mCordovaCallback?.success(data)
        } else {
            mCordovaCallback?.success(Gson().toJson(data))
        }
        mWeexCallback?.invoke(WXSuccessResult(data))
    }

    fun successAndKeepAlive() {
        var result = PluginResult(PluginResult.Status.OK)
        // keepCallback tells Cordova that the callback stays registered for later results.
        result.keepCallback = true
        mCordovaCallback?.sendPluginResult(result)
        mWeexCallback?.invokeAndKeepAlive(WXSuccessResult())
    }

    fun successAndKeepAlive(message: String) {
        var result = PluginResult(PluginResult.Status.OK, message)
        result.keepCallback = true
        mCordovaCallback?.sendPluginResult(result)
        mWeexCallback?.invokeAndKeepAlive(WeexResult(0, message))
    }

    fun successAndKeepAlive(data: Any?) {
        if (data is JSONObject) {
            var result = PluginResult(PluginResult.Status.OK, data)
            result.keepCallback = true
            mCordovaCallback?.sendPluginResult(result)
        } else if (data is JSONArray) {
            var result = PluginResult(PluginResult.Status.OK, data)
            result.keepCallback = true
            mCordovaCallback?.sendPluginResult(result)
        } else {
            // Non-JSON values are sent as their toString text, unlike success(Any?), which uses
            // Gson.
            var result = PluginResult(PluginResult.Status.OK, data.toString())
            result.keepCallback = true
            mCordovaCallback?.sendPluginResult(result)
        }
        mWeexCallback?.invokeAndKeepAlive(WXSuccessResult(data))
    }

    fun error(data: Any?) {
        if (data is JSONObject) {
            mCordovaCallback?.error(data)
        } else {
            mCordovaCallback?.error(Gson().toJson(data))
        }
        // Weex receives data converted to JSON text by Gson, whatever its type.
        mWeexCallback?.invoke(WXErrorResult(Gson().toJson(data)))
    }

    fun error(message: String?) {
        mCordovaCallback?.error(message)
        mWeexCallback?.invoke(WXErrorResult(message))
    }

    fun error(errorCode: Int, message: String?) {
        // The error code reaches only the Weex result; Cordova receives the message alone.
        mCordovaCallback?.error(message)
        mWeexCallback?.invoke(WXErrorResult(errorCode, message))
    }

    fun errorAndKeepAlive(message: String?) {
        var result = PluginResult(PluginResult.Status.ERROR, message)
        result.keepCallback = true
        mCordovaCallback?.sendPluginResult(result)
        mWeexCallback?.invokeAndKeepAlive(WXErrorResult(message))
    }

    fun errorAndKeepAlive(errorCode: Int, message: String?) {
        // As in error(errorCode, message), Cordova gets only the message while Weex also gets the
        // code.
        var result = PluginResult(PluginResult.Status.ERROR, message)
        result.keepCallback = true
        mCordovaCallback?.sendPluginResult(result)
        mWeexCallback?.invokeAndKeepAlive(WXErrorResult(errorCode, message))
    }
}
