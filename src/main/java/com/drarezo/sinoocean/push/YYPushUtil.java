/*
 * Static entry points for push setup. init reads two values from the app manifest metadata,
 * register sets the PushRestBean root URL and credentials, and bindPushAccount forwards a
 * non-empty account to the bind call. register must run before the first bind, because the client
 * is built from the root URL at that point.
 */
package com.drarezo.sinoocean.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drarezo.log.MLog;
import com.drarezo.sdk.MxManager;
import com.drarezo.util.BuildConfigHelper;

public class YYPushUtil {
    private static String xiaomiAppId = "";
    private static String xiaomiAppKey = "";

    public static void init(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // substring(1) drops the first character of each metadata string. Missing metadata or
            // a missing key throws, and the catch below handles it, leaving the previous values in
            // place.
            xiaomiAppId = appInfo.metaData.getString("xiaomiAppId").substring(1);
            xiaomiAppKey = appInfo.metaData.getString("xiaomiAppKey").substring(1);
            MLog.d("xiaomiAppId=" + xiaomiAppId);
            MLog.d("xiaomiAppKey loaded: " + !TextUtils.isEmpty(xiaomiAppKey));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 注册
     */
    public static void register(Context context) {
        PushRestBean.getInstance().setRootUrl(BuildConfigHelper.Companion.pushApi());
        // The credentials are the app key, a colon and a fixed suffix; PushRestBean Base64-encodes
        // them into each request's header.
        PushRestBean.getInstance().setAuthorization(MxManager.appKey()+":PUSH_APP_SECRET");
    }

    public static void bindPushAccount(String platformName, String account, String token) {
        if (!TextUtils.isEmpty(account)) {
            PushRestBean.getInstance().bindImPush(account, platformName, token);
        } else {
            MLog.e("bindPushAccount account is null");
        }

    }

    /**
     * 销毁
     */
    public static void destroy(Context context) {
    }

    /**
     * 取消注册
     */
    public static void unregister(Context context) {

    }
}
