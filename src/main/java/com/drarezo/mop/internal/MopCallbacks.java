/*
 * Account and custom-report hooks that MopSdk and MopImpl implement alongside the app lifecycle
 * callbacks.
 */
package com.drarezo.mop.internal;

import com.drarezo.mop.api.MopFetcher;
import com.drarezo.mop.api.model.H5ActionMsg;

public interface MopCallbacks {

    void setup(MopFetcher fetcher);

    void onLogin();

    void onLogout();

    void onH5Report(H5ActionMsg.Builder msg);

    void onCustomReport(String msg);
}
