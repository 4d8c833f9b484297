package com.drarezo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Overlay ("float window") permission. */
public final class RomUtils {
    public static final int ALERT_WINDOW_REQUEST_CODE = 0x1F01;

    private RomUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return context != null && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context));
    }

    /** Opens the overlay permission settings; the result comes back to [activity]. */
    public static void applyPermission(Activity activity) {
        if (activity == null) return;
        activity.startActivityForResult(settingsIntent(activity), ALERT_WINDOW_REQUEST_CODE);
    }

    /** As applyPermission, with the result going to the fragment tagged [fragmentTag] when found. */
    public static void applyPermission(FragmentActivity activity, String fragmentTag) {
        if (activity == null) return;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) fragment.startActivityForResult(settingsIntent(activity), ALERT_WINDOW_REQUEST_CODE);
        else applyPermission(activity);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }
}
