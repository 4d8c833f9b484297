/*
 * Service-number server (SNSDK.getSnHost()): subscriptions, service details, search, paging of
 * all services, a service's push history, welcome texts and the assistant-mode report.
 */
package com.branoro.serviceno.rest;

import com.branoro.serviceno.info.ServiceHistoryPage;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceWelcomeInfo;
import com.drarezo.http.result.Result;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ServiceRestClient {
    @GET("subscription/list")
    Observable<Result<List<ServiceInfo>>> getSubService();

    @POST("subscription/add")
    Observable<Result> addSubcription(@Query("sid") String sid);

    @POST("subscription/delete")
    Observable<Result> delSubcription(@Query("sid") String sid);

    @GET("service/get")
    Observable<Result<ServiceInfo>> getServiceById(@Query("sid") String sid);

    @GET("service/search")
    Observable<Result<ServiceSearchResult>> getServiceForName(@Query("like") String like, @Query("offset") int offset, @Query("limit") int limit);

    @GET("service/list")
    Observable<Result<ServicePage>> getServiceAll(@Query("page") int page);

    @GET("push/history")
    Observable<Result<ServiceHistoryPage>> getHistory(@Query("sid") String sid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("pushId") String pushId);

    @GET("service/welcome")
    Observable<Result<ServiceWelcomeInfo>> welcome(@Query("sid") String sid, @Query("type") int type);

    @POST("assistant/report")
    Observable<Result> assistantReport(@Query("sid") String sid, @Query("flag") int flag);

    /** Queries a full url (e.g. the message center's getMessage) with the given query parameters. */
    @GET
    Observable<Result<JsonElement>> queryFromUrl(@Url String url, @QueryMap Map<String, String> params);
}
