// Stand-in for com.umeng.socialize.PlatformConfig (UMeng share SDK): app ids per platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    public static class Platform {
        public final SHARE_MEDIA media;
        public final String appId, appkey;

        Platform(SHARE_MEDIA media, String appId, String appkey) { this.media = media; this.appId = appId; this.appkey = appkey; }

        public SHARE_MEDIA getName() { return media; }

        public boolean isConfigured() { return appId != null && !appId.isEmpty(); }
    }

    private static final Map<SHARE_MEDIA, Platform> CONFIGS = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String id, String secret) {
        CONFIGS.put(SHARE_MEDIA.WEIXIN, new Platform(SHARE_MEDIA.WEIXIN, id, secret));
        CONFIGS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(SHARE_MEDIA.WEIXIN_CIRCLE, id, secret));
    }

    public static void setQQZone(String id, String key) {
        CONFIGS.put(SHARE_MEDIA.QQ, new Platform(SHARE_MEDIA.QQ, id, key));
        CONFIGS.put(SHARE_MEDIA.QZONE, new Platform(SHARE_MEDIA.QZONE, id, key));
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        Platform p = CONFIGS.get(media);
        return p != null ? p : new Platform(media, null, null);
    }
}
