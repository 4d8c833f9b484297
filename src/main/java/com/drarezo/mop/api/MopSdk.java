/*
 * Public entry point for data collection: init builds one shared instance around a MopImpl, and
 * every callback forwards to it. init must run before getInstance, which otherwise throws
 * IllegalStateException. setup must then hand in a MopFetcher before any stored report can be
 * uploaded.
 */
package com.drarezo.mop.api;

import androidx.annotation.NonNull;

import com.drarezo.lifecycle.McAppContext;
import com.drarezo.mop.api.model.H5ActionMsg;
import com.drarezo.mop.internal.MopAppCallbacks;
import com.drarezo.mop.internal.MopCallbacks;
import com.drarezo.mop.internal.MopImpl;

/**
 * 数据收集
 */
public class MopSdk implements MopAppCallbacks, MopCallbacks {
    /**
     * Volatile so that the double-checked locking in init publishes the instance to other threads.
     */
    private static volatile MopSdk INSTANCE;
    private MopImpl impl;
    private MopSdk() {

    }

    public static void init(@NonNull McAppContext sdkMgr, @NonNull String host, @NonNull String app_key) {
        if (INSTANCE == null) {
            synchronized (MopSdk.class) {
                // Calls to init after the first one are ignored, so the original host and key are
                // kept.
                if (INSTANCE == null) {
                    MopSdk sdk = new MopSdk();
                    sdk.impl = new MopImpl(sdkMgr, host, app_key);
                    INSTANCE = sdk;
                }
            }
        }
    }

    public static MopSdk getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("Must invoke init method before");
        }
        return INSTANCE;
    }

    @Override
    public void setup(MopFetcher fetcher) {
        // Stores the fetcher and starts the background upload thread on first use.
        impl.setup(fetcher);
    }

    @Override
    public void onInstall() {
        impl.onInstall();
    }

    @Override
    public void onAppStartup() {
        impl.onAppStartup();
    }

    @Override
    public void onAppForeground(String appPkgName, long time) {
        impl.onAppForeground(appPkgName, time);
    }

    @Override
    public void onAppBackground(long duration) {
        impl.onAppBackground(duration);
    }

    @Override
    public void onLogin() {
        impl.onLogin();
    }

    @Override
    public void onLogout() {
        impl.onLogout();
    }

    @Override
    public void onH5Report(H5ActionMsg.Builder builder) {
        impl.onH5Report(builder);
    }

    @Override
    public void onCustomReport(String msg) {
        impl.onCustomReport(msg);
    }

}
