/* Log output of the SDK, shown only while isDebug is on (YXSDK.isShowLog). */
package com.dorvitro.yxsdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "YXSDK";
    public static boolean isDebug = false;

    public static void d(String msg) { if (isDebug) Log.d(TAG, String.valueOf(msg)); }

    public static void d(String tag, String msg) { if (isDebug) Log.d(tag, String.valueOf(msg)); }

    public static void w(String msg) { if (isDebug) Log.w(TAG, String.valueOf(msg)); }

    public static void e(String msg) { if (isDebug) Log.e(TAG, String.valueOf(msg)); }

    public static void e(String tag, String msg) { if (isDebug) Log.e(tag, String.valueOf(msg)); }
}
