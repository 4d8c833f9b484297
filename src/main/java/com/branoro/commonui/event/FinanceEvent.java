package com.branoro.commonui.event;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the result the face live-detection screen returns. */
public final class FinanceEvent {
    private FinanceEvent() {
    }

    /**
     * The result as JSON text: the "result" extra when the screen gives one, otherwise the
     * extras isSuccess, errCode and imgUrl gathered into {"isSuccess":..,"errCode":..,"imgUrl":..}.
     */
    public static String handleResult(Intent data) {
        if (data == null) return "{}";
        String result = data.getStringExtra("result");
        if (result != null) return result;
        Bundle extras = data.getExtras();
        JSONObject o = new JSONObject();
        try {
            o.put("isSuccess", extras != null && extras.getBoolean("isSuccess", false));
            if (extras != null && extras.containsKey("errCode")) o.put("errCode", extras.get("errCode"));
            if (extras != null && extras.containsKey("imgUrl")) o.put("imgUrl", extras.getString("imgUrl"));
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
