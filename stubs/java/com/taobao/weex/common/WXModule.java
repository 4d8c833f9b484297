// Stand-in for com.taobao.weex.common.WXModule (Weex SDK): base of native modules; gets its page's instance.
package com.taobao.weex.common;

import android.content.Intent;
import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void onActivityResume() { }

    public void onActivityPause() { }

    public void onActivityDestroy() { }
}
