/*
 * Base WebChromeClient for pages in McWebViewEngine: Cordova's system chrome client (JS dialogs,
 * the bridge prompt, file choosers), extended by the web hosts.
 */
package com.drarezo.webcore;

import org.apache.cordova.engine.SystemWebChromeClient;

public class McWebViewChromeClient extends SystemWebChromeClient {
    public McWebViewChromeClient(McWebViewEngine parentEngine) {
        super(parentEngine);
    }
}
