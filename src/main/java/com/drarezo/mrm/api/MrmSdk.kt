/*
 * Holds one process-wide configuration for MRM calls and builds its REST client on demand. `init`
 * must run first: it stores the application context and base URL. The app-key getters read string
 * resources by name through that context. `provideMapRestClient` builds the client once, from an
 * OkHttp builder that carries the MUC REST and language interceptors with caching off, and then
 * reuses it.
 */
package com.drarezo.mrm.api

import android.content.Context
import com.drarezo.http.core.HttpClientFactory
import com.drarezo.http.core.OkHttpClientFactory
import com.drarezo.http.interceptor.McLanguageInterceptor
import com.drarezo.mrm.api.rest.MrmRestClient
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.drarezo.util.StringUtils
import kotlin.LazyThreadSafetyMode

class MrmSdk private constructor() {
    companion object {
        private val sInstance: MrmSdk by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MrmSdk() }

        @JvmStatic
        fun getInstance(): MrmSdk = sInstance
    }

    private lateinit var mContext: Context
    private var mrmBaseUrl: String? = null
    private var mrmRestClient: MrmRestClient? = null

    fun init(context: Context, mrmBaseUrl: String) {
        // Only the application context is kept, so the singleton never holds on to an activity
        // passed in by a caller.
        mContext = context.applicationContext
        this.mrmBaseUrl = mrmBaseUrl
    }

    fun getGroupAssistantAppKey(): String {
        return StringUtils.getStringByName(mContext, "group_assistant_app_key")
    }

    fun getPersonAssistantAppKey(): String {
        return StringUtils.getStringByName(mContext, "person_assistant_app_key")
    }

    fun provideMapRestClient(context: Context): MrmRestClient {
        // Built once and reused. The `context` argument only reaches the language interceptor on
        // the first call, and later calls ignore it.
        if (mrmRestClient == null) {
            val okBuilder = OkHttpClientFactory
                .getBuilder()
                .addInterceptor(MucRestInterceptor())
                .addInterceptor(McLanguageInterceptor(context))

            mrmRestClient = HttpClientFactory.Builder().okHttpClientBuilder(okBuilder).useCache(false).url(mrmBaseUrl!!).build(MrmRestClient::class.java)
        }
        return mrmRestClient!!
    }
}
