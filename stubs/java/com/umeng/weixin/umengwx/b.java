// Stand-in for com.umeng.weixin.umengwx.b (UMeng's bundled WeChat SDK, obfuscated name): a response from WeChat.
package com.umeng.weixin.umengwx;

import android.os.Bundle;

public class b {
    public int errCode;
    public String errStr, transaction, openId;

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = bundle.getString("_wxapi_baseresp_errstr");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
        openId = bundle.getString("_wxapi_baseresp_openId");
    }
}
