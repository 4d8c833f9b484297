/*
 * Retrofit endpoints that return server entries for a platform, either all of them or narrowed by
 * appKey and version; each emits a Result wrapping the list type that SysConfigLiveData.update
 * takes.
 */
package com.drarezo.sysconfig

import com.drarezo.http.result.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface SysConfigService {

    /**
     * 获取接口地址
     * */
    @GET("sysconfig/v5/app/getServers")
    fun getServers(
        @Query("platform") platform: String // 平台
    ): Observable<Result<List<ServerInfoResult>>>

    /**
     * 获取域名
     * */
    @GET("sysconfig/v5/app/getServers/scope")
    fun getServersScope(
        @Query("platform") platform: String // 平台
        , @Query("appKey") appKey: String // appKey
        , @Query("version") version: String // version
    ): Observable<Result<List<ServerInfoResult>>>
}
