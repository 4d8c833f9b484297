/*
 * Static meeting entry points; the private constructor blocks instantiation, and isMeetingShow
 * always returns false.
 */
package com.branoro.utils;

import android.content.Context;

public class MeetingUtil {

    private MeetingUtil() {
    }

    public static void init(Context context) {
    }

    public static void login(Context context, final String account, final String mailPwd) {
    }

    public static boolean isMeetingShow() {
        return false;
    }
}
