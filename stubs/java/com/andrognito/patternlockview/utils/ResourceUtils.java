// Stand-in for com.andrognito.patternlockview.utils.ResourceUtils (PatternLockView 1.0.0).
package com.andrognito.patternlockview.utils;

import android.content.Context;

public class ResourceUtils {
    public static float getDimensionInPx(Context context, int dimenRes) { return context.getResources().getDimension(dimenRes); }

    public static int getColor(Context context, int colorRes) { return context.getResources().getColor(colorRes, context.getTheme()); }
}
