/* Logs the life of each HTTP call (start, end with its duration, failure). */
package com.dorvitro.yxsdk.OKHttpInterceptorUtils;

import com.dorvitro.yxsdk.utils.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

public class CustomGlobalEventListener extends EventListener {
    public static final EventListener.Factory FACTORY = call -> new CustomGlobalEventListener();
    private long start;

    @Override
    public void callStart(Call call) {
        start = System.currentTimeMillis();
        Logger.d("call start " + call.request().url());
    }

    @Override
    public void callEnd(Call call) {
        Logger.d("call end " + call.request().url() + " in " + (System.currentTimeMillis() - start) + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        Logger.e("call failed " + call.request().url() + " after " + (System.currentTimeMillis() - start) + " ms: " + ioe);
    }
}
