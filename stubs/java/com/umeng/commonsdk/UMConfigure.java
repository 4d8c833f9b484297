// Stand-in for com.umeng.commonsdk.UMConfigure (UMeng common SDK, vendor repository only): keeps the app key; no statistics are sent.
package com.umeng.commonsdk;

import android.content.Context;
import com.umeng.socialize.utils.ContextUtil;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1, DEVICE_TYPE_BOX = 2;
    private static String appKey, channel;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context);
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static String getAppKey() { return appKey; }

    public static String getChannel() { return channel; }
}
