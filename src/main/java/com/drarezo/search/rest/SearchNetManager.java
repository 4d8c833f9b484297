/*
 * A process-wide holder that lazily builds and caches two SearchClient instances. Both clients use
 * the same OkHttp setup: two network interceptors followed by one shared body-level logging
 * interceptor. They differ only in base URL, which comes from the build configuration for one and
 * from the IM client builder's host for the other. The Context is read only on the first call that
 * builds each client; later calls return the cached client and ignore their argument.
 */
package com.drarezo.search.rest;

import android.content.Context;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.interceptor.McLanguageInterceptor;
import com.drarezo.im.api.MIMClient;
import com.drarezo.util.BuildConfigHelper;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class SearchNetManager {
    private static SearchNetManager mSearchNetManager;
    private SearchClient mIMMClient;
    private SearchClient mSearchClient;

    private SearchNetManager() {
    }

    /**
     * The instance is created on the first call and returned on every call after that.
     */
    public static SearchNetManager getInstance() {
        if (mSearchNetManager == null) {
            mSearchNetManager = new SearchNetManager();
        }
        return mSearchNetManager;
    }

    /**
     * The logger's log method is empty, so the lines produced at BODY level are discarded.
     */
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
        }
    });

    public SearchClient getClient(Context context) {
        if (mSearchClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // The logging interceptor is added as an application interceptor, while the other two
            // see each request at the network level.
            builder.addNetworkInterceptor(new MapRestInterceptor())
                    .addNetworkInterceptor(new McLanguageInterceptor(context))
                    .addInterceptor(httpLoggingInterceptor);
            String url = BuildConfigHelper.Companion.api();
            mSearchClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder).url(url).build(SearchClient.class);
        }
        return mSearchClient;
    }

    public SearchClient getIMMClient(Context context) {
        if (mIMMClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(new MapRestInterceptor())
                    .addNetworkInterceptor(new McLanguageInterceptor(context))
                    .addInterceptor(httpLoggingInterceptor);
            // The base URL is read from MIMClient's builder only when this client is first built,
            // so a later change to that host does not reach the cached client.
            String url = MIMClient.getBuilder().immHost;
            mIMMClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder).url(url).build(SearchClient.class);
        }
        return mIMMClient;
    }
}
