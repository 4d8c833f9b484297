package com.drarezo.im.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Null-safe reads of one member of a JSON object: a missing member, JSON null, a non-object
 * element or a value of another type gives the default (null, 0, false).
 */
public final class GsonHelper {

    private GsonHelper() {
    }

    private static JsonElement member(JsonElement element, String key) {
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonElement value = element.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value;
    }

    public static String getString(JsonElement element, String key) {
        JsonElement value = member(element, key);
        if (value == null) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * The element itself as a string: a primitive's value, otherwise its JSON; null for null.
     */
    public static String getString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static int getInt(JsonElement element, String key) {
        JsonElement value = member(element, key);
        try {
            return value != null && value.isJsonPrimitive() ? value.getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getLong(JsonElement element, String key) {
        JsonElement value = member(element, key);
        try {
            return value != null && value.isJsonPrimitive() ? value.getAsLong() : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static boolean getBoolean(JsonElement element, String key) {
        JsonElement value = member(element, key);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    public static JsonArray getJsonArray(JsonElement element, String key) {
        JsonElement value = member(element, key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    public static JsonObject getJsonObject(JsonElement element, String key) {
        JsonElement value = member(element, key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }
}
