// Stand-in for com.umeng.weixin.handler.UmengWXHandler (UMeng WeChat share handler): owns the WeChat API object and the share result handler.
package com.umeng.weixin.handler;

import android.content.Context;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.handler.UMSSOHandler;
import com.umeng.weixin.umengwx.WXApi;
import com.umeng.weixin.umengwx.a_2;
import com.umeng.weixin.umengwx.b;
import com.umeng.weixin.umengwx.e;

public class UmengWXHandler extends UMSSOHandler {
    private WXApi wxApi;
    private b lastResp;
    private final e wxEventHandler = new e() {
        @Override public void a(a_2 req) { }

        @Override public void a(b resp) { lastResp = resp; }
    };

    @Override
    public void onCreate(Context context, PlatformConfig.Platform platform) {
        super.onCreate(context, platform);
        if (wxApi == null) wxApi = new WXApi();
    }

    public WXApi getWxApi() { return wxApi; }

    public e getWxEventHandler() { return wxEventHandler; }

    /** The last share result WeChat reported. */
    public b getLastResp() { return lastResp; }
}
