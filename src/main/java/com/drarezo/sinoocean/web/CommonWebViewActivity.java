/*
 * Shows one web page whose address comes from the launching intent's "url" extra, and closes at
 * once when that extra is missing or empty. onCreate inflates the layout and configures the
 * WebView through initWebViewSetting. For article-detail pages it adds the access token and app
 * key as query parameters, then loads the address. The toolbar text comes from an optional "title"
 * extra and later from each loaded page's title, and the user agent comes from optional extras.
 * The lifecycle callbacks pass resume, pause and destroy to the same WebView, which also handles
 * back presses while it has history.
 */
package com.drarezo.sinoocean.web;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarezo.base.BaseActivity;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxManager;
import com.drarezo.util.AppUtils;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.URLParser;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.type.UserAgentType;

public class CommonWebViewActivity extends BaseActivity<CommonApplication> {

    /**
     * Set in onCreate right after the layout is inflated; onResume, onPause and onDestroy still
     * check it for null before use.
     */
    private WebView webCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_webview);

        Bundle extras = getIntent().getExtras();


        webCommon = findViewById(R.id.web_common);

        // Settings, clients and the user agent are applied before loadUrl, so the first request
        // already uses them.
        initWebViewSetting(extras);

        if (extras != null && !TextUtils.isEmpty(extras.getString("url"))) {
           String url =  extras.getString("url");
           // Article pages need the session token and app key appended
           if(url.startsWith("https://im.company.example/servicenopages/index.html#!/articleDetailMxp")
                   || url.startsWith("https://im.company.example/servicenopages/index.html#/articleDetailMxp")){
                URLParser parser = new URLParser(url);
                parser.updateParamsWithOutEncode("token", MucSdk.accessToken());
                parser.updateParamsWithOutEncode("base_appkey", MxManager.appKey());
                url = parser.toStringWithOutEncode();
            }
            webCommon.loadUrl(url);
        } else {
            // Without an address there is nothing to show, so the activity closes instead of
            // staying on a blank page.
            finish();
        }


    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history and leaves the activity only when
        // there is no earlier page.
        if (webCommon.canGoBack()) {
            webCommon.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initWebViewSetting(Bundle extras) {

        webCommon.setWebChromeClient(new WebChromeClient());

        webCommon.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MLog.d("shouldOverrideUrlLoading=" + url);
                // Only http and https addresses are loaded here; every scheme gets true, so the
                // WebView does not load it again itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String failingUrl) {
                super.onPageFinished(view, failingUrl);

                // An empty title keeps the current toolbar text, and titles starting with "http",
                // as a bare address would, are skipped too.
                String title = view.getTitle();
                if(TextUtils.isEmpty(title)) return;
                if(!title.startsWith("http"))
                    setToolbarTitle(title);
            }
        });

        WebSettings webSettings = webCommon.getSettings();
        webCommon.getSettings().setJavaScriptEnabled(true);
        webCommon.getSettings().setBlockNetworkImage(false);
        //在 5.0 之前不需要下面的代码
        if (Build.VERSION.SDK_INT >= 21)
            webCommon.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webCommon.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置自适应屏幕，两者合用
        webCommon.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webCommon.getSettings().setSupportZoom(false);   //支持缩放，默认为true。是下面那个的前提。
        webCommon.getSettings().setUseWideViewPort(false); // 根据webview的大小双击页面或双指张合，缩放到合适的大小
        webCommon.getSettings().setBuiltInZoomControls(false); // 设置内置的缩放控件
        webSettings.setAppCacheEnabled(true);
        webCommon.getSettings().setDomStorageEnabled(true);

        // A UserAgentType extra wins over "userAgentString". Its agent is a format string filled
        // with the app version name, then the current language, and the result is appended to the
        // default agent after a fixed marker. A plain "userAgentString" instead replaces the
        // default agent entirely.
        if (null != extras && null != extras.getSerializable("userAgent")) {
            UserAgentType uaType = (UserAgentType) extras.getSerializable("userAgent");
            String UA = String.format(uaType.getAgent(), AppUtils.getVersionName(this), LocaleHelper.getLanguage(getContext()));
            String ua = webCommon.getSettings().getUserAgentString() + String.format("/mideaConnect %s", UA);
            webCommon.getSettings().setUserAgentString(ua);
        } else if (null != extras && !TextUtils.isEmpty(extras.getString("userAgentString"))) {
            webCommon.getSettings().setUserAgentString(extras.getString("userAgentString"));
        }

        // The extra's title is shown before loading; onPageFinished may later replace it with the
        // page's own title.
        if (null != extras && !TextUtils.isEmpty(extras.getString("title"))) {
            setToolbarTitle(extras.getString("title"));
        }

        MLog.d("ModuleWebActivity#UserAgent : " + webCommon.getSettings().getUserAgentString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webCommon != null) {
            webCommon.onResume();
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
            webCommon.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        if (webCommon != null) {
            webCommon.onPause();
            webCommon.pauseTimers();
        }
        // The WebView is paused before the activity's own pause handling runs.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webCommon != null) {
            // Destroyed before super.onDestroy; webCommon is not used after this point.
            webCommon.destroy();
        }
        super.onDestroy();
    }
}
