package com.drarezo.http.core;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit service clients: Gson bodies, RxJava2 calls, on a given OkHttp builder. With
 * useCache (the default) a client built before for the same URL and service is reused.
 */
public final class HttpClientFactory {
    private static final Map<String, Object> CLIENTS = new ConcurrentHashMap<>();

    private HttpClientFactory() {
    }

    public static class Builder {
        private OkHttpClient.Builder okHttpClientBuilder;
        private String url;
        private Gson gson;
        private boolean useCache = true;

        public Builder okHttpClientBuilder(OkHttpClient.Builder builder) {
            this.okHttpClientBuilder = builder;
            return this;
        }

        /** Base URL of the service; a missing trailing '/' is added. */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder gson(Gson gson) {
            this.gson = gson;
            return this;
        }

        /** false: always build a new client instead of reusing one. */
        public Builder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T build(Class<T> service) {
            String base = url == null ? "" : url;
            if (!base.endsWith("/")) base = base + "/";
            String key = base + "|" + service.getName();
            if (useCache) {
                Object cached = CLIENTS.get(key);
                if (cached != null) return (T) cached;
            }
            OkHttpClient.Builder ok = okHttpClientBuilder != null ? okHttpClientBuilder : OkHttpClientFactory.getBuilder();
            T client = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(ok.build())
                    .addConverterFactory(gson != null ? GsonConverterFactory.create(gson) : GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(service);
            if (useCache) CLIENTS.put(key, client);
            return client;
        }
    }
}
