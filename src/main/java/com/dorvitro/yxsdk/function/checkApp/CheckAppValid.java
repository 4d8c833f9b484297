/* Asks the SDK service whether the app key is valid for this package and channel (GET /app/check; data.valid). */
package com.dorvitro.yxsdk.function.checkApp;

import com.dorvitro.yxsdk.request.ApiUtil;

import org.json.JSONObject;

public class CheckAppValid extends ApiUtil {
    public static boolean isValid;

    @Override
    protected String getPath() {
        return "/app/check";
    }

    @Override
    protected void parseData(JSONObject data) {
        isValid = data != null && data.optBoolean("valid", false);
    }

    @Override
    public String toString() {
        return "CheckAppValid{code=" + code + ", msg=" + msg + ", valid=" + isValid + "}";
    }
}
