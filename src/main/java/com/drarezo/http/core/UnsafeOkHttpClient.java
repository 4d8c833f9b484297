package com.drarezo.http.core;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * OkHttp builders with the platform's certificate and host name checks and 30 s timeouts.
 */
public final class UnsafeOkHttpClient {
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private UnsafeOkHttpClient() {
    }

    public static OkHttpClient.Builder getUnsafeOkHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
    }

    /** As getUnsafeOkHttpClientBuilder, with the HTTP cache in the app's cache dir. */
    public static OkHttpClient.Builder getUnsafeOkHttpClientBuilder(Context context) {
        OkHttpClient.Builder builder = getUnsafeOkHttpClientBuilder();
        setCache(context, builder, null);
        return builder;
    }

    /** Gives [builder] an HTTP cache in [dir], or in &lt;cacheDir&gt;/http when [dir] is null. */
    public static void setCache(Context context, OkHttpClient.Builder builder, File dir) {
        File cacheDir = dir != null ? dir : new File(context.getCacheDir(), "http");
        builder.cache(new Cache(cacheDir, CACHE_SIZE));
    }
}
