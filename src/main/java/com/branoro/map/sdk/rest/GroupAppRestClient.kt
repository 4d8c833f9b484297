/*
 * Declares the Retrofit calls for group apps and widget lookups. Each returns an Observable whose
 * Result wraps the payload, and nothing is sent until it is subscribed.
 */
package com.branoro.map.sdk.rest

import com.drarezo.http.result.Result
import com.branoro.map.sdk.model.GroupAdminApps
import com.branoro.map.sdk.model.GroupAppInfo
import com.branoro.map.sdk.model.ModuleInfo

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GroupAppRestClient {
    /** 获取群聊设置入口应用列表 **/
   @GET("groupApplication/getUserApps")
    fun  getUserApps(@Query("groupId") groupId:String):Observable<Result<List<GroupAppInfo>>>

   /**
    * The identifiers go as the request body, not as query parameters.
    */
   @POST("widget/getWidgetsWithLangByIdentifiers")
    fun  getWidgetsWithLangByIdentifirs(@Body identifiers: Array<String>):Observable<Result<List<ModuleInfo>>>

   @POST("widget/getWidgetsWithLangByIds")
    fun getWidgetByIds(@Body vararg ids:String):Observable<Result<List<ModuleInfo>>>

   @GET("groupApplication/getAdminApps")
   fun getAdminApps(@Query("groupId")groupId:String):Observable<Result<GroupAdminApps>>
   /**保存自定义设置应用widget列表**/
   @POST("groupApplication/save")
    fun save(@Body request: GroupAppInfo.SaveRequest):Observable<Result<Any>>
   /** 获取群聊系统配置应用list **/
   @GET("groupApplication/get")
    fun get(@Query("groupId") groupId:String,@Query("roleAuth")roleAuth:Boolean):Observable<Result<List<GroupAppInfo>>>
}
