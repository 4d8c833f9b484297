/*
 * Detects the device ROM family from the build manufacturer (and the MIUI/EMUI system properties).
 */
package com.drarezo.sinoocean.push;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public final class Rom {
    private static RomType romType;

    private Rom() {
    }

    public static RomType getRomType() {
        if (romType == null) {
            romType = detect();
        }
        return romType;
    }

    private static RomType detect() {
        if (!TextUtils.isEmpty(prop("ro.miui.ui.version.name"))) {
            return RomType.MIUI;
        }
        if (!TextUtils.isEmpty(prop("ro.build.version.emui"))) {
            return RomType.EMUI;
        }
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (manufacturer.contains("xiaomi")) return RomType.MIUI;
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) return RomType.EMUI;
        if (manufacturer.contains("meizu")) return RomType.FLYME;
        if (manufacturer.contains("oppo")) return RomType.OPPO;
        if (manufacturer.contains("smartisan")) return RomType.SMARTISAN;
        if (manufacturer.contains("vivo")) return RomType.VIVO;
        if (manufacturer.contains("qiku") || manufacturer.contains("360")) return RomType.QIKU;
        if (manufacturer.contains("samsung")) return RomType.SAMSUNG;
        if (manufacturer.contains("zte")) return RomType.ZTE;
        if (manufacturer.contains("htc")) return RomType.HTC;
        return RomType.OTHER;
    }

    private static String prop(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
