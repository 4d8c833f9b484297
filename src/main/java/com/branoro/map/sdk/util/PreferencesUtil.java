package com.branoro.map.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value storage web pages use through the common plugin (SharedPreferences "h5_storage"). */
public final class PreferencesUtil {
    private PreferencesUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("h5_storage", Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void removeValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
