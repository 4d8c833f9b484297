/*
 * A sticker's or package's names (or summaries) per locale, keyed by Locale.toString(). Stored in
 * the database as one JSON text column.
 */
package com.drarezo.sticker.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class StickerLocaleMap extends HashMap<String, String> {

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static StickerLocaleMap fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        StickerLocaleMap map = new StickerLocaleMap();
        Map<?, ?> parsed = new Gson().fromJson(json, Map.class);
        if (parsed != null) {
            for (Map.Entry<?, ?> e : parsed.entrySet()) {
                map.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return map;
    }
}
