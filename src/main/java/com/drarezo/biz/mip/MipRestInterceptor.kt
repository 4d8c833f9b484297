/*
 * Network interceptor of the MIP calendar client, which does not go through the user-center
 * interceptor: adds the login's access token and uid as the headers accessToken and uid.
 */
package com.drarezo.biz.mip

import com.drarezo.muc.api.MucSdk
import okhttp3.Interceptor
import okhttp3.Response

class MipRestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        MucSdk.accessToken()?.takeIf { it.isNotEmpty() }?.let { builder.header("accessToken", it) }
        MucSdk.uid()?.takeIf { it.isNotEmpty() }?.let { builder.header("uid", it) }
        return chain.proceed(builder.build())
    }
}
