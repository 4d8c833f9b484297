/*
 * The app's Cordova web view engine: the system engine, but on an McWebView that knows its engine,
 * so hosts can put their own McWebViewClient / McWebViewChromeClient on it. Selected through the
 * Cordova "webview" preference (this class name).
 */
package com.drarezo.webcore;

import android.content.Context;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebViewEngine;

public class McWebViewEngine extends SystemWebViewEngine {

    public McWebViewEngine(Context context, CordovaPreferences preferences) {
        this(new McWebView(context), preferences);
    }

    public McWebViewEngine(McWebView webView) {
        this(webView, null);
    }

    public McWebViewEngine(McWebView webView, CordovaPreferences preferences) {
        super(webView, preferences);
        webView.setParentEngine(this);
    }
}
