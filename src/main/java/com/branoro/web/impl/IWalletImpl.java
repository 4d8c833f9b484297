/*
 * Wallet binder served by WebService for web pages. No payment SDK is present, so this is the
 * billing stand-in: a WeChat payment or a wallet charge is answered unpaid ("result" 1). Payment
 * results go to the app as the "payEcardResult" broadcast that WalletPluginImpl listens for.
 */
package com.branoro.web.impl;

import android.content.Context;
import android.content.Intent;

import com.branoro.luckymoney.LMSDK;
import com.branoro.type.PayChannelType;
import com.branoro.web.IWallet;

public class IWalletImpl extends IWallet.Stub {
    private static final String ACTION_PAY_RESULT = "payEcardResult";
    private static final String UNPAID = "{\"result\":\"1\",\"retinfo\":\"unpaid\"}";
    private final Context context;
    private PayChannelType payChannel;

    public IWalletImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setPayChannel(PayChannelType payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public PayChannelType getPayChannel() {
        return payChannel;
    }

    @Override
    public String getPayEcardUrl() {
        return LMSDK.getMcWallet();
    }

    @Override
    public void postPayEvent(String result) {
        context.sendBroadcast(new Intent(ACTION_PAY_RESULT).setPackage(context.getPackageName()).putExtra("result", result));
    }

    @Override
    public void wxpay(String appId, String nouce, String prepayid, String packageValue, String partnerid, String timestamp, String sign) {
        postPayEvent(UNPAID);
    }

    @Override
    public void doWalletCharge(String redirectUrl, long chargeValue) {
        postPayEvent(UNPAID);
    }
}
