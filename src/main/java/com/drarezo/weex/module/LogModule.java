/*
 * Exposes logging to Weex scripts. isLogEnable always answers with a JSON object whose logEnable
 * value is "0". tlog and log write debug-level lines to the Android log, and tlog uses the
 * caller's level string as the tag.
 */
package com.drarezo.weex.module;

import android.util.Log;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class LogModule extends WXModule {
    @JSMethod(uiThread = true)
    public void isLogEnable(JSCallback callback) {
        if (callback == null) return;
        Map<String, String> data = new HashMap<>();
        data.put("logEnable", "0");
        callback.invoke(new Gson().toJson(data));
    }

    @JSMethod(uiThread = true)
    public void tlog(String level, String content) {
        Log.d(level, content);
    }

    @JSMethod(uiThread = true)
    public void log(String content) {
        Log.d("weex-log", content);
    }
}
