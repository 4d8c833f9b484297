// Stand-in for com.taobao.weex.bridge.JSCallback (Weex SDK): answers a page's call.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
    void invokeAndKeepAlive(Object data);
}
