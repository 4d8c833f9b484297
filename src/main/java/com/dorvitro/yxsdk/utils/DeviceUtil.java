/* Facts about this device and app, collected once at init and sent with every report. */
package com.dorvitro.yxsdk.utils;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.dorvitro.yxsdk.YXSDK;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceUtil {
    public static String packageName = "";
    public static String appVersion = "";
    public static String brand = Build.BRAND;
    public static String model = Build.MODEL;
    public static String osVersion = Build.VERSION.RELEASE;

    public static void initDeviceInformation() {
        if (YXSDK.application == null) return;
        packageName = YXSDK.application.getPackageName();
        try {
            PackageInfo info = YXSDK.application.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            Logger.e("no package info: " + e);
        }
    }

    /** The facts as request parameters. */
    public static Map<String, String> toParams() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("appKey", String.valueOf(YXSDK.appKey));
        m.put("channel", String.valueOf(YXSDK.channel));
        m.put("packageName", packageName);
        m.put("appVersion", appVersion);
        m.put("brand", String.valueOf(brand));
        m.put("model", String.valueOf(model));
        m.put("osVersion", "Android " + osVersion);
        return m;
    }
}
