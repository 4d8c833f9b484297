/*
 * Shows a single web page in a WebView, using the title, URL, user agent and optional watermark
 * text passed as intent extras by RNMPaasModule.startWebView. It styles the status bar and enables
 * JavaScript and zoom before loading. A loading indicator is shown when each page starts and
 * hidden when it finishes or fails.
 */
package com.selrero.mpaas;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebViewActivity extends BaseActivity {
    private String title;
    private String url;
    private String userAgent;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window flags and attributes are in place before the
        // layout is inflated.
        showBottomAndStatusUI();
        setContentView(R.layout.activity_webview);
        String waterStr = getIntent().getStringExtra("waterStr");
        // The watermark is drawn only for a non-null, non-empty extra.
        if (!TextUtils.isEmpty(waterStr)){
            Watermark.getInstance().show(this,waterStr);
        }
        WebView webView = findViewById(R.id.webView);
        TextView title_text = findViewById(R.id.title);


        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        userAgent = getIntent().getStringExtra("userAgent");

        title_text.setText(title);
        WebSettings webSettings = webView.getSettings();
        //设置JavaScript可以自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置WebView使用宽视口
        webSettings.setUseWideViewPort(true);

        // Together with the wide viewport, this zooms out so the page's full width fits the screen
        // on first load.
        webSettings.setLoadWithOverviewMode(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);  // 启用内置缩放
        webView.getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮

        // The user agent comes straight from the caller, so pages see whatever string JS passed
        // in.
        webView.getSettings().setUserAgentString(userAgent);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires for each top-level navigation, including redirects, so the indicator can
                // be shown several times per visit.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer error callback. Hiding the indicator here keeps a failed load from
                // leaving it on screen.
                super.onReceivedError(view, request, error);
                Log.e("WebViewActivity","url=="+view.getUrl());
                Log.e("WebViewActivity","error=="+error);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older error callback, overridden too so that errors also hide the indicator
                // on platform versions that call only this variant.
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("WebViewActivity","errorCode=="+errorCode);
                Log.e("WebViewActivity","failingUrl=="+failingUrl);
                hideLoading();
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Closes the page and returns to the previous screen.
     */
    public void back(View view){
        finish();
    }

    private void showBottomAndStatusUI() {
            // On API 19 and 20 only, the status bar is made translucent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//4.4到5.0
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, the translucent flag is cleared so that the solid white status bar
            // colour takes effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除半透明状态栏标志
            getWindow().setStatusBarColor(Color.WHITE);//设置状态栏颜色
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // From API 28 on, content may extend into display cutouts on the short edges of the
            // screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // 将该属性应用于窗口
            getWindow().setAttributes(lp);
        }
    }
}
