package com.branoro.commonui.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** What the wallet web page gets from the app, kept as JSON text so it can travel in an Intent. */
public class H5WalletInfo implements Serializable {
    private final String json;

    public H5WalletInfo(JSONObject info) {
        this.json = info == null ? "{}" : info.toString();
    }

    public JSONObject toJson() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public String toString() { return json; }
}
