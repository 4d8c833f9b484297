/*
 * Base WebViewClient for pages in McWebViewEngine: Cordova's system client (plugin URL handling,
 * page events to the bridge), extended by the web hosts.
 */
package com.drarezo.webcore;

import org.apache.cordova.engine.SystemWebViewClient;

public class McWebViewClient extends SystemWebViewClient {
    public McWebViewClient(McWebViewEngine parentEngine) {
        super(parentEngine);
    }
}
