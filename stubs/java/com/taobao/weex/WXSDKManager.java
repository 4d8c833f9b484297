// Stand-in for com.taobao.weex.WXSDKManager (Weex SDK): the main-thread handler and the installed adapters.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;
import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    IWXHttpAdapter httpAdapter;
    IWXImgLoaderAdapter imgAdapter;

    public static WXSDKManager getInstance() { return INSTANCE; }

    public void postOnUiThread(Runnable runnable, long delayMillis) { main.postDelayed(runnable, delayMillis); }

    public IWXHttpAdapter getIWXHttpAdapter() { return httpAdapter != null ? httpAdapter : (httpAdapter = new DefaultWXHttpAdapter()); }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() { return imgAdapter; }
}
