// Stand-in for com.alipay.mobile.h5container.api.H5Event (mPaaS Nebula): a JSAPI call from a page.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    private final String action;
    private final JSONObject param;
    private final H5Page page;

    public H5Event(String action, JSONObject param, H5Page page) { this.action = action; this.param = param; this.page = page; }

    public String getAction() { return action; }

    public JSONObject getParam() { return param; }

    public H5Page getH5page() { return page; }
}
