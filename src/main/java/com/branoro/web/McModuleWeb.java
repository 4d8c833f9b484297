/*
 * A screen that shows a module's web page: gives access to its WebView and runs scripts in it.
 */
package com.branoro.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface McModuleWeb {
    WebView getWebView();

    void evaluateJavascript(String js, ValueCallback<String> callback);
}
