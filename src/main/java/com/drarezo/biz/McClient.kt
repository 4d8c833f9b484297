/*
 * Holds the one shared ExtClient instance, built on first access to McClient from an OkHttp client
 * with three network interceptors and the app's base host.
 */
package com.drarezo.biz

import com.drarezo.base.BaseApplication
import com.drarezo.http.core.HttpClientFactory
import com.drarezo.http.interceptor.McLanguageInterceptor
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.drarezo.util.BuildConfigHelper
import okhttp3.OkHttpClient

object McClient {
    /**
     * Network interceptors run in the order added, so the language interceptor sees headers set by
     * the two before it; cache(null) and useCache(false) turn off response caching.
     */
    public val client: ExtClient = HttpClientFactory.Builder()
            .okHttpClientBuilder(
                    OkHttpClient.Builder()
                            .addNetworkInterceptor(MucRestInterceptor())
                            .addNetworkInterceptor(A4RestInterceptor())
                            .addNetworkInterceptor(
                                    McLanguageInterceptor(BaseApplication.getInstance())
                            )
                            .cache(null)
            )
            .url(BuildConfigHelper.baseHost())
            .useCache(false)
            .build(ExtClient::class.java)
}
