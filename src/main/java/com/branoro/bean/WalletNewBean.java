package com.branoro.bean;

import android.content.Context;

import com.branoro.Wrap;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.event.WalletPayLuckyMoneyEvent;
import com.branoro.commonui.model.H5WalletInfo;
import com.branoro.events.WalletEvent;
import com.branoro.luckymoney.event.LmJumpEvent;
import com.branoro.luckymoney.event.LmPayEvent;
import com.branoro.wallet.WalletPay;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.log.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Opens the wallet: asks the wallet service (Wrap's wallet api) for the login user's wallet
 * info and posts a WalletEvent with it, or with the error text. The red packet screens' requests
 * come as events: a packet's pay fields (WalletPayLuckyMoneyEvent) go to the wallet's pay service,
 * whose answer is posted as LmPayEvent, and LmJumpEvent opens the wallet.
 */
public final class WalletNewBean {
    private static WalletNewBean instance;
    private final CommonApplication app;

    private WalletNewBean(CommonApplication app) {
        this.app = app;
        EventBus.getDefault().register(this);
    }

    public static synchronized void init(CommonApplication app) {
        if (instance == null) instance = new WalletNewBean(app);
    }

    public static synchronized WalletNewBean getInstance(Context context) {
        if (instance == null) instance = new WalletNewBean(CommonApplication.getApp());
        return instance;
    }

    /** done runs on the main thread when the answer (or error) is there. */
    public void openWallet(Runnable done) {
        Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(Wrap.getWalletNewApi())
                    .post(new FormBody.Builder().add("uid", app.getLastUid()).add("partner", String.valueOf(Wrap.getWalletPartner())).build())
                    .header("accessToken", app.getAccessToken()).build();
            try (Response response = OkHttpClientFactory.getBuilder().build().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) throw new IllegalStateException("HTTP " + response.code());
                return new JSONObject(response.body().string());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
            JSONObject data = json.optJSONObject("data");
            if (json.optBoolean("success", data != null) && data != null) {
                EventBus.getDefault().post(new WalletEvent(null, new H5WalletInfo(data)));
            } else {
                EventBus.getDefault().post(new WalletEvent(json.optString("msg", "wallet error"), null));
            }
            if (done != null) done.run();
        }, e -> {
            MLog.e(e);
            EventBus.getDefault().post(new WalletEvent(e.getMessage() == null ? e.toString() : e.getMessage(), null));
            if (done != null) done.run();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalletPayLuckyMoneyEvent event) {
        WalletPay.pay(event.getValues(), (paid, message) -> EventBus.getDefault().post(new LmPayEvent(paid, message, null)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LmJumpEvent event) {
        openWallet(null);
    }
}
