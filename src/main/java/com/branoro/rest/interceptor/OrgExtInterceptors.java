package com.branoro.rest.interceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/** Extra OkHttp interceptors the app adds to the org REST client. */
public final class OrgExtInterceptors {
    private static final List<Interceptor> INTERCEPTORS = new ArrayList<>();

    private OrgExtInterceptors() {
    }

    public static synchronized void add(Interceptor interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) INTERCEPTORS.add(interceptor);
    }

    public static synchronized List<Interceptor> get() {
        return new ArrayList<>(INTERCEPTORS);
    }
}
