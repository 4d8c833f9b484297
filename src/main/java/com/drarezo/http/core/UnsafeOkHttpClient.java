package com.drarezo.http.core;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * OkHttp builders that accept any server certificate and host name (for servers with
 * self-signed certificates), with 30 s timeouts.
 */
public final class UnsafeOkHttpClient {
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private UnsafeOkHttpClient() {
    }

    @SuppressLint({"TrustAllX509TrustManager", "CustomX509TrustManager"})
    public static OkHttpClient.Builder getUnsafeOkHttpClientBuilder() {
        try {
            final X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{trustAll}, new java.security.SecureRandom());
            SSLSocketFactory factory = ssl.getSocketFactory();
            return new OkHttpClient.Builder()
                    .sslSocketFactory(factory, trustAll)
                    .hostnameVerifier((hostname, session) -> true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
