package com.drarezo.util;

import android.content.Context;

/** Screen size in pixels. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width of the screen, from the app-independent metrics. */
    public static int getWidth() {
        return com.branoro.utils.ScreenUtils.getWidth();
    }
}
