// Stand-in for com.videogo.util.LogUtil (EZOpen SDK): logging to Logcat.
package com.videogo.util;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void debugLog(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
