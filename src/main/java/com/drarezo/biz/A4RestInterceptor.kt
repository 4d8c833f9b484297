/*
 * Network interceptor of McClient's extension calls: adds the login's uid and the app key as the
 * headers uid and appKey; headers a request already carries are kept.
 */
package com.drarezo.biz

import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxManager
import okhttp3.Interceptor
import okhttp3.Response

class A4RestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val request = chain.request()
        MucSdk.uid()?.takeIf { it.isNotEmpty() && request.header("uid") == null }?.let { builder.header("uid", it) }
        MxManager.appKey()?.takeIf { it.isNotEmpty() && request.header("appKey") == null }?.let { builder.header("appKey", it) }
        return chain.proceed(builder.build())
    }
}
