/*
 * Device checks of the capture screen.
 */
package com.branoro.videorecord.util;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** ZTE devices keep the external card under /sdcard-ext. */
    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("zte");
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
