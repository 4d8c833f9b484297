package com.branoro.utils;

import android.content.Context;

/** Small unit conversions. */
public final class Util {
    private Util() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
