package com.branoro.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.type.ProcessType;
import com.drarezo.mobile.sdk.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** App-wide helpers: the worker pools, process kind, permissions and system screens. */
public final class AppUtil {
    private static final ExecutorService APP_POOL = Executors.newFixedThreadPool(4);
    private static final ExecutorService CHAT_POOL = Executors.newSingleThreadExecutor();
    private static final ExecutorService SESSION_POOL = Executors.newSingleThreadExecutor();
    private static final Scheduler APP = Schedulers.from(APP_POOL);
    /** Chat work runs one task at a time so messages keep their order. */
    private static final Scheduler CHAT = Schedulers.from(CHAT_POOL);
    private static final Scheduler SESSION = Schedulers.from(SESSION_POOL);

    private AppUtil() {
    }

    public static Scheduler appPool() { return APP; }

    public static Scheduler chatPool() { return CHAT; }

    public static Scheduler sessionPool() { return SESSION; }

    public static ExecutorService getAppThreadPool() { return APP_POOL; }

    /** Name of the current process. */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName();
        Context c = CommonApplication.getApp();
        ActivityManager am = c == null ? null : (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == Process.myPid()) return p.processName;
            }
        }
        return c == null ? null : c.getPackageName();
    }

    public static ProcessType getProcess(Context context) {
        String name = getProcessName();
        if (name == null || name.equals(context.getPackageName())) return ProcessType.MAIN;
        if (name.endsWith(":tools")) return ProcessType.TOOLS;
        return ProcessType.OTHER;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the dialer with the number. */
    public static void doCallAction(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the system page of this app (to grant permissions). */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Text asking the user for the permissions the app needs. */
    public static String getPermissionsAskMsg() {
        return CommonApplication.getApp().getString(R.string.mc_permissions_ask_msg);
    }

    public static int[] getScreenSize(Context context) {
        return com.branoro.luckymoney.utils.AppUtil.getScreenSize(context);
    }

    public static boolean ifNeedRefreshViews(Object o) {
        return com.branoro.luckymoney.utils.AppUtil.ifNeedRefreshViews(o);
    }

    public static void showToastInCenterShort(Context context, String txt) {
        com.branoro.luckymoney.utils.AppUtil.showToastInCenterShort(context, txt);
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.branoro.luckymoney.utils.AppUtil.isNetworkAvailable(context);
    }
}
