package com.drarezo.base.swipebackhelper;

import android.app.Activity;
import android.os.Build;

/** Switches an activity's window between opaque and translucent. */
public final class Utils {
    private Utils() {
    }

    /** Makes the window opaque; true when that worked. */
    public static boolean convertActivityFromTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT < 30) return false;
        try {
            activity.setTranslucent(false);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Makes the window translucent, so the page below shows while this one slides away. */
    public static boolean convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT < 30) return false;
        try {
            return activity.setTranslucent(true);
        } catch (Throwable t) {
            return false;
        }
    }
}
