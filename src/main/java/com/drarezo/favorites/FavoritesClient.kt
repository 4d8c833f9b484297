package com.drarezo.favorites

import com.drarezo.http.result.Result
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * REST calls of the favorites service: list (filtered by FavoritesParam), add, delete.
 */
interface FavoritesClient {

    @POST("favorite/list")
    fun getFavoriteList(@Body params: FavoritesParam): Observable<Result<Page>>

    @POST("favorite/add")
    @FormUrlEncoded
    fun addFavorite(
        @Field("mip") mip: String?,
        @Field("userName") userName: String?,
        @Field("type") type: Int,
        @Field("subtype") subtype: Int,
        @Field("title") title: String?,
        @Field("content") content: String,
        @Field("sourceName") sourceName: String?
    ): Observable<Result<String>>

    @POST("favorite/delete")
    @FormUrlEncoded
    fun delFavorite(@Field("ids") vararg id: String): Observable<Result<Any>>
}
