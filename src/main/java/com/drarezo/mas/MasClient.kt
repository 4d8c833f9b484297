/*
 * Declares a Retrofit service whose three GET calls each return an RxJava Observable of raw JSON,
 * and builds one shared instance of it. The companion creates that instance on first use, with the
 * MAS base URL and an OkHttp client that runs MucRestInterceptor on every request.
 */
package com.drarezo.mas

import com.google.gson.JsonElement
import com.drarezo.http.core.HttpClientFactory
import com.drarezo.http.core.OkHttpClientFactory
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.drarezo.util.BuildConfigHelper
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface MasClient {
    /**
     * With encoded set to true, the path value is inserted as is, so slashes in it form several
     * path segments instead of being escaped.
     */
    @GET("restful/{path}")
    fun restful(@Path(value = "path", encoded = true) url: String, @QueryMap parameters: Map<String, String>): Observable<JsonElement>

    @GET("proxy")
    fun proxy(@QueryMap parameters: Map<String, String>): Observable<JsonElement>

    @GET
    fun proxy(
            @Url url: String,
            @QueryMap parameters: Map<String, String>): Observable<JsonElement>


    companion object {

        // SYNCHRONIZED makes sure the client is built only once even when threads race on first
        // access.
        internal val MAS: MasClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {

            val clientBuilder = OkHttpClientFactory.getBuilder()
            clientBuilder .addInterceptor(MucRestInterceptor())
            HttpClientFactory.Builder()
                    .url(BuildConfigHelper.masApi())
                    .okHttpClientBuilder(clientBuilder)
                    .build(MasClient::class.java)
        }
    }

}
