// Stand-in for com.umeng.socialize.UMShareAPI (UMeng share SDK): gives the per-platform handler.
package com.umeng.socialize;

import android.content.Context;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMSSOHandler;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.weixin.handler.UmengWXHandler;
import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Map<SHARE_MEDIA, UMSSOHandler> handlers = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public synchronized UMSSOHandler getHandler(SHARE_MEDIA media) {
        UMSSOHandler h = handlers.get(media);
        if (h == null && (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE || media == SHARE_MEDIA.WEIXIN_FAVORITE)) {
            handlers.put(media, h = new UmengWXHandler());
        }
        return h;
    }
}
