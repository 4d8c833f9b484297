/* Log wrapper of the video library. */
package com.gardevik.playlib.util;

import android.util.Log;

public class DebugLog {
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
