package com.drarezo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/** Facts about this app and other installed apps. */
public final class AppUtils {
    private AppUtils() {
    }

    /** Called when the user declines to allow installing the downloaded package. */
    public interface OnCancelListener {
        void onRequestInstallCancel();
    }

    public static boolean isApkDebugable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = info(context);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    @SuppressWarnings("deprecation")
    public static long getVersionCode(Context context) {
        PackageInfo pi = info(context);
        if (pi == null) return -1;
        return Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(ai));
    }

    public static int getAppIconRes(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Brings the task [taskId] of this app to the front. */
    public static void moveTaskFront(Context context, int taskId) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
    }

    /**
     * Opens the package installer for the apk at [path]. From API 26, when the app may not install
     * packages, a dialog with [message] asks the user to allow it: [positive] opens the settings,
     * [negative] calls [listener].
     */
    public static void installApk(Activity activity, String path, String message, String positive,
                                  String negative, OnCancelListener listener) {
        if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positive, (d, w) -> activity.startActivity(
                            new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:" + activity.getPackageName()))))
                    .setNegativeButton(negative, (d, w) -> {
                        if (listener != null) listener.onRequestInstallCancel();
                    })
                    .show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider7.getUriForFile(activity, new File(path)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
