package com.drarezo.http.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offline cache: without network a request is answered from the HTTP cache only; with network
 * answers are kept for a minute and may be served stale for up to a week when offline.
 */
public abstract class CacheInterceptor implements Interceptor {
    private static final int MAX_AGE = 60;
    private static final int MAX_STALE = 7 * 24 * 60 * 60;

    public abstract boolean isNetworkAvailable();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean online = isNetworkAvailable();
        if (!online) {
            request = request.newBuilder().cacheControl(new CacheControl.Builder()
                    .onlyIfCached().maxStale(MAX_STALE, TimeUnit.SECONDS).build()).build();
        }
        Response response = chain.proceed(request);
        String header = online ? "public, max-age=" + MAX_AGE : "public, only-if-cached, max-stale=" + MAX_STALE;
        return response.newBuilder().removeHeader("Pragma").header("Cache-Control", header).build();
    }
}
