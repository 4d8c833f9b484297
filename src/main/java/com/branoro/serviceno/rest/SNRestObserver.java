/*
 * Observer of the service-number calls: McObserver bound to the application context, so failures
 * show the common error toast unless showToast says otherwise.
 */
package com.branoro.serviceno.rest;

import com.drarezo.base.BaseApplication;
import com.drarezo.http.rx.McObserver;

public abstract class SNRestObserver<T> extends McObserver<T> {
    public SNRestObserver() {
        super(BaseApplication.getInstance());
    }
}
