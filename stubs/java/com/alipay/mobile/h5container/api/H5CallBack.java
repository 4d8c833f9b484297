// Stand-in for com.alipay.mobile.h5container.api.H5CallBack (mPaaS Nebula, vendor repository only).
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5CallBack {
    void onCallBack(JSONObject result);
}
