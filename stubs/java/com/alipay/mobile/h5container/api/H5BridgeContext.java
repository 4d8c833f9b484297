// Stand-in for com.alipay.mobile.h5container.api.H5BridgeContext (mPaaS Nebula): answers one JSAPI call.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    boolean sendError(int code, String message);
}
