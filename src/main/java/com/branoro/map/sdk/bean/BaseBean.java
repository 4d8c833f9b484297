package com.branoro.map.sdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Base of the workplace beans: the application context and running work on the main thread. */
public abstract class BaseBean {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected Context context;

    /** Hook run after a bean's fields are set; subclasses extend it. */
    protected void afterInject() {
    }

    /** Runs r on the main thread: at once when already there and immediate is set, else posted. */
    protected void uiThread(Runnable r, boolean immediate) {
        if (immediate && Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
