// Stand-in for com.taobao.weex.devtools.WeexInspector (weex_inspector, not served): holds the socket client the debugger would use.
package com.taobao.weex.devtools;

import com.taobao.weex.devtools.debug.IWebSocketClient;

public class WeexInspector {
    private static IWebSocketClient client;

    public static void overrideWebSocketClient(IWebSocketClient webSocketClient) { client = webSocketClient; }

    public static IWebSocketClient getWebSocketClient() { return client; }
}
