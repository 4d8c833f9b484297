// Stand-in for com.umeng.socialize.handler.UMSSOHandler (UMeng share SDK): one platform's handler.
package com.umeng.socialize.handler;

import android.content.Context;
import com.umeng.socialize.PlatformConfig;

public abstract class UMSSOHandler {
    protected Context context;
    protected PlatformConfig.Platform config;

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        this.context = context;
        this.config = platform;
    }

    public PlatformConfig.Platform getConfig() { return config; }
}
