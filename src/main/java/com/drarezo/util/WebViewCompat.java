package com.drarezo.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that remembers its WebViewClient, so it can be read on every API level; and a helper
 * that runs JavaScript in any WebView on its UI thread.
 */
public class WebViewCompat extends WebView {
    private WebViewClient client;

    public WebViewCompat(Context context) {
        super(context);
    }

    public WebViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
        super.setWebViewClient(client);
    }

    @Override
    public WebViewClient getWebViewClient() {
        return client;
    }

    public static void evaluateJavascript(WebView webView, String script, ValueCallback<String> callback) {
        if (webView == null || script == null) return;
        webView.post(() -> webView.evaluateJavascript(script, callback));
    }
}
