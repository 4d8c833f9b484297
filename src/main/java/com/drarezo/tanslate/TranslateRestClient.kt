/*
 * Retrofit endpoints on the translation host. trans posts a TranslateParams body as JSON, and
 * getSupportLan posts one form field; both wrap their results in Result.
 */
package com.drarezo.tanslate

import com.drarezo.http.result.Result
import com.drarezo.start.bean.LanguageItemBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TranslateRestClient {
    @POST("getTransRes")
    fun trans(@Body msgData: TranslateParams): Observable<Result<TranslateResult>>

    @FormUrlEncoded
    @POST("getSupportLan")
    fun getSupportLan(@Field("target") target: String): Observable<Result<List<LanguageItemBean>>>
}
