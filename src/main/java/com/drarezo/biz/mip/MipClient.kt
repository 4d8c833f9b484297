/*
 * Declares one POST endpoint that sends a string map as the request body and emits the wrapped
 * result as an RxJava Observable, with a nested object that builds the single client for it.
 */
package com.drarezo.biz.mip

import com.drarezo.base.BaseApplication
import com.drarezo.http.core.HttpClientFactory
import com.drarezo.http.interceptor.McLanguageInterceptor
import com.drarezo.http.result.Result
import com.branoro.job.SyncCalendarResult

import io.reactivex.Observable

import okhttp3.OkHttpClient

import retrofit2.http.Body
import retrofit2.http.POST

interface MipClient {
    @POST("syncalendar/synCalendar/getCalendar")
    fun getUserSync(@Body params: Map<String, String>): Observable<Result<SyncCalendarResult>>

    object McMipClient {

        // Built on first access of McMipClient, with caching turned off in both OkHttp and the
        // factory; the !! throws if build returns null.
        val client: MipClient = HttpClientFactory.Builder()
            .okHttpClientBuilder(
                OkHttpClient.Builder()
                    .addNetworkInterceptor(MipRestInterceptor())
                    .addNetworkInterceptor(McLanguageInterceptor(BaseApplication.getInstance()))
                    .cache(null)
            )
            .url("https://mapi.example/mtp/")
            .useCache(false)
            .build(MipClient::class.java)!!
    }
}
