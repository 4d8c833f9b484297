// Stand-in for com.alipay.mobile.h5container.api.H5SimplePlugin (mPaaS Nebula): base of a JSAPI plugin.
package com.alipay.mobile.h5container.api;

public class H5SimplePlugin {
    public void onPrepare(H5EventFilter filter) { }

    public boolean handleEvent(H5Event event, H5BridgeContext context) { return false; }

    public boolean interceptEvent(H5Event event, H5BridgeContext context) { return false; }

    public void onRelease() { }
}
