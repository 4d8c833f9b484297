/*
 * Declares the Retrofit HTTP calls McClient turns into a live client: token exchange, contact memo
 * update, net-disk and group-share file transfers, privacy agreement check and set, system config
 * lookup, medal list and online-document history. All but one return RxJava Observables, so a
 * request is sent only when subscribed. saveGroupShareFile returns a Call that the caller must
 * execute or enqueue.
 */
package com.drarezo.biz

import com.drarezo.biz.model.AgreeResult
import com.drarezo.biz.model.CheckPriviledgeResult
import com.drarezo.biz.model.MedalList
import com.drarezo.biz.model.SysConfig
import com.drarezo.http.result.Result
import com.drarezo.im.api.model.TeamShareFile
import com.drarezo.im.core.request.AddNetDiskReq
import com.drarezo.im.core.request.AddTeamShareFileReq
import com.drarezo.im.rest.ImResult
import com.drarezo.plugin.OnlineDocList
import com.branoro.commonui.event.WTokenEvent
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ExtClient {

    /**
     * Every entry of the map is sent as one form-encoded field.
     */
    @FormUrlEncoded
    @POST("muc-extension/muc/v5/app/ext/emp/getToken")
    fun a4Login(@FieldMap param: Map<String, String>): Observable<ImResult<WTokenEvent?>?>?

    /**
     * 更新备注
     */
    @FormUrlEncoded
    @POST("contacts/v5/app/contacts/updateMemo")
    fun updateMemo(@FieldMap params: Map<String, String>): Observable<Result<Any?>?>?

    /**
     * 转存群共享
     */
    @POST("imm/ext/v5/app/file/netdisk/groupStore")
    fun saveGroupShareFile(@Body param: AddTeamShareFileReq): Call<ImResult<TeamShareFile>>?

    /**
     * 转存我的文件。
     */
    @POST("imm/ext/v5/app/file/netdisk/p2pStore")
    fun tranNetDiskFile(@Body param: AddNetDiskReq): Observable<Result<Any?>?>?

    @GET("mam/v5/app/user/privacy/checkAgree")
    fun checkAgree(@Query("privacyVersion") privacyVersion: String): Observable<Result<AgreeResult>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL, unlike the relative paths above.
     */
    @GET("/mam/v5/app/app/getSysConfigOtherByCode")
    fun checkCodeBySetting(@Query("code") appKey: String): Observable<Result<SysConfig>>

    @GET("/mam/v5/app/user/privacy/checkPriviledge")
    fun checkPriviledge(@Query("accessToken") accessToken: String): Observable<Result<CheckPriviledgeResult>>

    /**
     * The boolean is form-encoded as the text true or false.
     */
    @FormUrlEncoded
    @POST("mam/v5/app/user/privacy/setAgree")
    fun setAgree(
            @Field("privacyVersion") privacyVersion: String,
            @Field("agree") agree: Boolean
    ): Observable<Result<AgreeResult>>

    @GET("xunzhang/app/emp/getXunZhang")
    fun getMedalList(@Query("employeeNumber") employeeNumber:String): Observable<Result<MedalList>>

    /**
     * The body is serialized by the client's converter and posted as JSON, and the same type is
     * read back as the result.
     */
    @Headers("Content-Type: application/json")
    @POST("/mfm/v5/app/onlinedoc/getuseronlineedithistory")
    fun getOnlineDocList(@Body doc : OnlineDocList):Observable<Result<OnlineDocList>>
}
