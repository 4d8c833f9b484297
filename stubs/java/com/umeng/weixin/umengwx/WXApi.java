// Stand-in for the WeChat API object of UMeng's bundled WeChat SDK: reads a WeChat callback Intent and hands it to the handler.
package com.umeng.weixin.umengwx;

import android.content.Intent;
import android.os.Bundle;

public class WXApi {
    /** Returns false when the intent carries no WeChat callback. */
    public boolean handleIntent(Intent intent, e handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null) return false;
        int type = extras.getInt("_wxapi_command_type", 0);
        if (type == 0) return false;
        if (extras.containsKey("_wxapi_baseresp_errcode")) {
            b resp = new b();
            resp.fromBundle(extras);
            handler.a(resp);
        } else {
            a_2 req = new a_2();
            req.fromBundle(extras);
            handler.a(req);
        }
        return true;
    }
}
