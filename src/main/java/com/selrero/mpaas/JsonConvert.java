/*
 * Recursively converts fastjson JSONObject and JSONArray trees into React Native WritableMap and
 * WritableArray values for the bridge. The two overloads call each other for nested objects and
 * arrays. Both apply the same per-value type dispatch, in the same order.
 */
package com.selrero.mpaas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public abstract class JsonConvert {
    public static WritableMap jsonToReact(JSONObject o) throws JSONException {
        WritableMap wm = Arguments.createMap();

        for (String key : o.keySet()) {
            Object value = o.get(key);

            // Float and Double are tested before the general Number case so fractional values are
            // sent as doubles instead of going through getIntValue.
            if (value instanceof Float || value instanceof Double) {
                wm.putDouble(key, o.getDouble(key));
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                wm.putInt(key, o.getIntValue(key));
            } else if (value instanceof Number) {
                // Every other Number subclass, such as Long or BigDecimal, is exported as a double.
                wm.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                wm.putString(key, o.getString(key));
            } else if (value instanceof JSONObject) {
                wm.putMap(key, jsonToReact(o.getJSONObject(key)));
            } else if (value instanceof JSONArray) {
                wm.putArray(key, jsonToReact(o.getJSONArray(key)));
            } else if (value == null) {
                wm.putNull(key);
            } else if ("true".equals(value.toString()) || "false".equals(value.toString())) { // other
                wm.putBoolean(key, "true".equals(value.toString()));
            }
        }

        return wm;
    }

    /**
     * Mirrors the object version, pushing elements in index order. An element of an unmatched type
     * is dropped rather than pushed as null, so every later element in the output moves down one
     * position.
     */
    public static WritableArray jsonToReact(JSONArray a) throws JSONException {
        WritableArray wa = Arguments.createArray();

        for (int i = 0; i < a.size(); ++i) {
            Object value = a.get(i);

            if (value instanceof Float || value instanceof Double) {
                wa.pushDouble(a.getDouble(i));
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                wa.pushInt(a.getIntValue(i));
            } else if (value instanceof Number) {
                wa.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                wa.pushString(a.getString(i));
            } else if (value instanceof JSONObject) {
                wa.pushMap(jsonToReact(a.getJSONObject(i)));
            } else if (value instanceof JSONArray) {
                wa.pushArray(jsonToReact(a.getJSONArray(i)));
            } else if (value == null) {
                wa.pushNull();
            } else if ("true".equals(value.toString()) || "false".equals(value.toString())) { // other
                wa.pushBoolean("true".equals(value.toString()));
            }
        }

        return wa;
    }
}
