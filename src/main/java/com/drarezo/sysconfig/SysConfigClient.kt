/*
 * Holds the process-wide system-config cache and the HTTP client that fetches it; requests go to
 * the base host with caching turned off and two network interceptors applied.
 */
package com.drarezo.sysconfig

import com.drarezo.base.BaseApplication
import com.drarezo.http.core.HttpClientFactory
import com.drarezo.http.core.OkHttpClientFactory
import com.drarezo.http.interceptor.McLanguageInterceptor
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.drarezo.util.BuildConfigHelper

object SysConfigClient {
    /**
     * Starts with an empty map, so readers see no entries until update posts server data.
     */
    @JvmStatic
    val configs: SysConfigLiveData = SysConfigLiveData(HashMap())
    @JvmStatic
    val client: SysConfigService = HttpClientFactory.Builder()
        .okHttpClientBuilder(
            OkHttpClientFactory.getBuilder()
                .addNetworkInterceptor(MucRestInterceptor())
                .addNetworkInterceptor(McLanguageInterceptor(BaseApplication.getInstance()))
                .cache(null)
        ).url(BuildConfigHelper.baseHost())
        .useCache(false)
        .build(SysConfigService::class.java)
}
