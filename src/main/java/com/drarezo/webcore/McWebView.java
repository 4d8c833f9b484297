/*
 * The web view of McWebViewEngine. It keeps a reference to its engine (the Cordova field is not
 * reachable from outside its package), which the web hosts pass to their clients.
 */
package com.drarezo.webcore;

import android.content.Context;
import android.util.AttributeSet;

import org.apache.cordova.engine.SystemWebView;

public class McWebView extends SystemWebView {
    private McWebViewEngine parentEngine;

    public McWebView(Context context) {
        super(context);
    }

    public McWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setParentEngine(McWebViewEngine engine) {
        this.parentEngine = engine;
    }

    public McWebViewEngine getParentEngine_2() {
        return parentEngine;
    }
}
