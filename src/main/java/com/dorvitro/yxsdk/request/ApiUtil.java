/*
 * Base of the SDK's service calls. A subclass names its path and parameters (device facts by
 * default) and reads its fields from the answer's "data"; get/post send the call through
 * OkHttpUtil to the SDK service (setting "yxsdk_api", or "yxsdk_test_api" when not in production).
 * The answer is JSON {code, msg, data}; code 0 is success.
 */
package com.dorvitro.yxsdk.request;

import android.os.Handler;
import android.os.Looper;

import com.dorvitro.yxsdk.YXSDK;
import com.dorvitro.yxsdk.utils.DeviceUtil;
import com.drarezo.util.BuildConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public abstract class ApiUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public int code = -1;
    public String msg;

    protected abstract String getPath();

    protected Map<String, String> getParams() {
        return DeviceUtil.toParams();
    }

    /** Reads this call's result fields from the answer's "data" (may be null). */
    protected void parseData(JSONObject data) throws JSONException {
    }

    public static String host() {
        String prod = BuildConfigHelper.string("yxsdk_api", "http://127.0.0.1/yxsdk");
        return (YXSDK.environment ? prod : BuildConfigHelper.string("yxsdk_test_api", prod)).replaceAll("/+$", "");
    }

    public void get(ApiListener listener) {
        OkHttpUtil.get(host() + getPath(), getParams(), this, listener);
    }

    public void post(ApiListener listener) {
        OkHttpUtil.post(host() + getPath(), getParams(), this, listener);
    }

    void onAnswer(String body, ApiListener listener) {
        boolean ok = false;
        try {
            JSONObject json = new JSONObject(body);
            code = json.optInt("code", -1);
            msg = json.optString("msg", "");
            if (code == 0) {
                parseData(json.optJSONObject("data"));
                ok = true;
            }
        } catch (JSONException e) {
            msg = "bad answer: " + e.getMessage();
        }
        deliver(ok, listener);
    }

    void onError(String message, ApiListener listener) {
        msg = message;
        deliver(false, listener);
    }

    private void deliver(final boolean ok, final ApiListener listener) {
        if (listener == null) return;
        MAIN.post(() -> {
            if (ok) listener.success(this);
            else listener.failure(this);
        });
    }
}
