package com.drarezo.util;

import android.content.Context;

import com.drarezo.sinoocean.push.YYPushUtil;

/** Push set-up of the app; the work is done by the push client of YYPushUtil. */
public final class PushUtil {
    private PushUtil() {
    }

    public static void init(Context context) {
        YYPushUtil.init(context);
    }

    public static void register(Context context) {
        YYPushUtil.register(context);
    }

    public static void unregister(Context context) {
        YYPushUtil.unregister(context);
    }

    public static void destroy(Context context) {
        YYPushUtil.destroy(context);
    }
}
