// Stand-in for com.umeng.weixin.umengwx.a_2 (UMeng's bundled WeChat SDK, obfuscated name): a request from WeChat.
package com.umeng.weixin.umengwx;

import android.os.Bundle;

public class a_2 {
    public String transaction, openId;

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
        openId = bundle.getString("_wxapi_basereq_openid");
    }
}
