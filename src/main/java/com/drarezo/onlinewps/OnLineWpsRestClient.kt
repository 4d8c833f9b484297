/*
 * Declares the HTTP calls for online file editing as a Retrofit interface that returns RxJava
 * Observables, so each request runs only when it is subscribed to. Create, transfer, team transfer
 * and send take a ready-built RequestBody, which leaves its format to the caller. Info, preview
 * and edit post a single form field, fileWpsId. Upload posts a multipart file together with a
 * fileName part.
 */
package com.drarezo.onlinewps

import com.google.gson.JsonElement
import com.drarezo.http.result.Result

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Every path begins with a slash, so Retrofit resolves it from the host root of the base URL.
 * Calls typed Result<T> receive a decoded wrapper, while the JsonElement calls leave parsing to
 * the caller.
 */
interface OnLineWpsRestClient {
    /**
     * 创建wps
     */
    @POST("/eom/online/edit/file/create")
    fun createOnLineWps(@Body body: RequestBody): Observable<Result<CreateWpsBean>>

    /**
     * 获取wps 详情信息
     */
    @FormUrlEncoded
    @POST("/eom/online/edit/file/info")
    fun getOnlineEditFileInfo(@Field("fileWpsId") fileWpsId: String): Observable<JsonElement>
    /**
     * 预览wps
     */
    @FormUrlEncoded
    @POST("/eom/online/edit/file/preview")
    fun previewOnLineWps(@Field("fileWpsId") fileWpsId: String): Observable<Result<String>>

    /**
     * 编辑wps
     */
    @FormUrlEncoded
    @POST("/eom/online/edit/file/edit")
    fun editOnLineWps(@Field("fileWpsId") fileWpsId: String): Observable<Result<String>>

    /**
     * 上传wps 返回资源系统的fileKey
     */
    @Multipart
    @POST("/eom/online/edit/file/upload")
    fun uploadWpsToOnLine(@Part file: MultipartBody.Part, @Part("fileName") fileName: RequestBody): Observable<Result<UploadWpsBean>>

    /**
     * 转存文件
     */
    @POST("/eom/online/edit/file/transfer")
    fun transferOnLineWps(@Body body: RequestBody): Observable<JsonElement>

    /**
     * 转存群文件
     */
    @POST("/eom/online/edit/file/transfer/team")
    fun tranGroupWpsFile(@Body body: RequestBody): Observable<JsonElement>

    /**
     * 发送wps 消息
     */
    @POST("/eom/online/edit/file/send")
    fun sendOnLineWps(@Body body: RequestBody): Observable<JsonElement>


}
