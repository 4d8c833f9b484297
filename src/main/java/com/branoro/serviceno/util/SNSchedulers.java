/*
 * One background thread for the service-number database writes, so they run in order.
 */
package com.branoro.serviceno.util;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class SNSchedulers {
    private static final Scheduler SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sn-db");
        t.setDaemon(true);
        return t;
    }));

    private SNSchedulers() {
    }

    public static Scheduler scheduler() {
        return SCHEDULER;
    }
}
