/*
 * Carries the SDK configuration as public mutable fields and supplies the scheduler used for
 * listeners.
 */
package com.drarezo.muc.api;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.Interceptor;

public class MucOption {

    public String host;

    public String appKey;

    public String originalHost;

    public List<Interceptor> interceptors;

    /**
     * Always returns RxJava's shared single-thread scheduler.
     */
    public Scheduler getListenerScheduler() {
        return Schedulers.single();
    }

}
