/*
 * Full-screen browser for the video monitor login: opens the video platform page (setting
 * "video_monitor_url") with the caller's app key and user id, or the "url" extra when given.
 */
package com.gardevik.browserlib.views;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarezo.util.BuildConfigHelper;

public class WebActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(buildUrl());
    }

    String buildUrl() {
        String url = getIntent().getStringExtra("url");
        if (url != null) return url;
        Uri.Builder b = Uri.parse(BuildConfigHelper.string("video_monitor_url", "http://127.0.0.1/video/login")).buildUpon();
        String appKey = getIntent().getStringExtra("intent_key_appkey");
        String userId = getIntent().getStringExtra("userId");
        if (appKey != null) b.appendQueryParameter("appKey", appKey);
        if (userId != null) b.appendQueryParameter("userId", userId);
        return b.build().toString();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
