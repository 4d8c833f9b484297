package com.branoro;

import android.os.Bundle;
import android.os.IBinder;

import com.branoro.commonui.CommonApplication;

/** What the wrapped (web/plugin) modules need from the app. */
public interface IWrapContext {
    /** The application, which implements this interface. */
    static CommonApplication get() {
        return CommonApplication.getApp();
    }

    String getUid();

    String getLastName();

    String getBaseAppKey();

    /** The binder serving the AIDL interface named className, or null. */
    IBinder matchBinder(String className);

    /** Login extras (uid, appkey, ...) handed to wrapped modules. */
    Bundle getBundle();
}
