/*
 * Lazily builds and caches one Retrofit client for ChooseNewClient behind a lazily created
 * singleton. getClient adds MucRestInterceptor to every request, parses JSON with a lenient Gson,
 * and points the client at the configured host with a trailing slash ensured.
 */
package com.drarezo.sinoocean.newchoose.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.muc.api.interceptor.MucRestInterceptor;
import com.drarezo.sdk.MxManager;

import okhttp3.OkHttpClient;

public class ChooseRestProvider {
    private static ChooseRestProvider instance;
    private ChooseNewClient chooseNewClient;

    private ChooseRestProvider() {

    }

    public static ChooseRestProvider getInstance() {
        if (instance == null) {
            instance = new ChooseRestProvider();
        }
        return instance;
    }

    public ChooseNewClient getClient() {
        // The client is built once, and later calls return the cached one, so a host change after
        // the first call is not picked up.
        if (chooseNewClient != null) return chooseNewClient;
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.addInterceptor(new MucRestInterceptor());
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        String host = MxManager.config().getHost();
        // Ensures the base URL ends in a slash so the relative paths such as muc/v5/... are
        // appended after the host, e.g. host/api becomes host/api/.
        if (!host.endsWith("/")) {
            host += "/";
        }
        chooseNewClient = new HttpClientFactory.Builder()
                .okHttpClientBuilder(okHttpClientBuilder)
                .url(host)
                .gson(gson)
                .build(ChooseNewClient.class);
        return chooseNewClient;
    }
}
