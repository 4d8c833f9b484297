/* Small wrappers over the app's default settings file, keyed by name. */
package com.mironix.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String NAME = "commonutils";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) { return sp(context).getBoolean(key, def); }

    public static void putBoolean(Context context, String key, boolean value) { sp(context).edit().putBoolean(key, value).apply(); }

    public static String getString(Context context, String key, String def) { return sp(context).getString(key, def); }

    public static void putString(Context context, String key, String value) { sp(context).edit().putString(key, value).apply(); }
}
