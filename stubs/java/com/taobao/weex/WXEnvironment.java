// Stand-in for com.taobao.weex.WXEnvironment (Weex SDK): debug switches.
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class WXEnvironment {
    public static boolean sDynamicMode = false, sDebugServerConnectable = false, sRemoteDebugMode = false;
    public static String sDynamicUrl = "", sRemoteDebugProxyUrl = "";
    public static Application sApplication;

    public static boolean isApkDebugable() {
        return sApplication != null && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
