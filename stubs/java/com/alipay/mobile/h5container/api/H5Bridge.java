// Stand-in for com.alipay.mobile.h5container.api.H5Bridge (mPaaS Nebula): sends events to a page.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5Bridge {
    void sendDataWarpToWeb(String action, JSONObject data, H5CallBack callBack);
}
