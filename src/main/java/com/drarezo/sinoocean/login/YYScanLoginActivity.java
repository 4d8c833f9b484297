/*
 * Screen that answers a QR-code scan login request. It reads requestID from the launching intent
 * and builds a MasScanLoginClient against the configured host. The two buttons post cmd 1 to grant
 * or cmd 0 to cancel, each with the current access token. Both requests show a loading dialog, run
 * on the IO scheduler and report back on the main thread. initClient must run before either button
 * can be tapped, and onCreate ensures this by calling it before wiring the listeners.
 */
package com.drarezo.sinoocean.login;

import android.os.Bundle;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxManager;
import com.drarezo.util.AlgorithmUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.rest.MasScanLoginClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class YYScanLoginActivity extends McBaseActivity {
    private MasScanLoginClient masScanLoginClient;
    private String requestID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mas_scan_login);
        // requestID identifies the pending scan request and is sent unchanged with both the grant
        // and the cancel calls.
        requestID = getIntent().getStringExtra("requestID");
        setToolbarTitle(R.string.scan_login_title);
        initClient();

        findViewById(R.id.btn_mas_scan_login).setOnClickListener(e -> {
            clickLogin();
        });
        findViewById(R.id.btn_mas_scan_login_cancel).setOnClickListener(e -> {
            clickLoginCancel();
        });
    }

    /**
     * 授权
     */
    public void clickLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("requestID", requestID);
        params.put("cmd", "1");
        // seccode is produced by AlgorithmUtils.DES.encryptString from the app key and the last
        // password used to log in, with newlines stripped because the encoded output may contain
        // line breaks.
        params.put("seccode", AlgorithmUtils.DES.encryptString(MucSdk.appKey(), MucSdk.getInstance().lastPassword()).replace("\n", ""));
        showLoading();
        // Failures close the dialog and show a toast in doOnError, but the screen stays open.
        masScanLoginClient.yyQrcodeLogin(MucSdk.accessToken(), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(throwable -> {
            hideTipsDialog();
            ToastUtils.showShort(this, R.string.scan_login_request_failed);
        }).subscribe(result -> {
            hideTipsDialog();
            // Only a non-null successful result finishes the screen; otherwise the server message,
            // or a generic failure text when the result is null, is shown and the screen remains.
            if (result != null && result.isSuccess()) {
                ToastUtils.showShort(this, R.string.scan_login_grant_success);
                finish();
            } else {
                ToastUtils.showShort(this, result != null ? result.getMsg() : getString(R.string.scan_login_request_failed));
            }
        }, throwable -> {});
    }

    /**
     * 取消授权
     */
    public void clickLoginCancel() {
        Map<String, String> params = new HashMap<>();
        params.put("requestID", requestID);
        params.put("cmd", "0");
        showLoading();
        masScanLoginClient.yyQrcodeLogin(MucSdk.accessToken(), params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(throwable -> {
            hideTipsDialog();
            ToastUtils.showShort(this, R.string.scan_login_request_failed);
            // Cancelling closes the screen on error as well as on success, unlike the grant path.
            finish();
        }).subscribe(result -> {
            hideTipsDialog();
            if (result == null || !result.isSuccess()) {
                ToastUtils.showShort(this, result != null ? result.getMsg() : getString(R.string.scan_login_request_failed));
            }
            finish();
        }, throwable -> {});
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A plain OkHttpClient builder with no extra configuration is handed to the factory, and
        // the client interface is bound to the host from MxManager config.
        masScanLoginClient = new HttpClientFactory.Builder().okHttpClientBuilder(builder).url(MxManager.config().getHost()).build(MasScanLoginClient.class);
    }
}
