/*
 * Retrofit service interface for organization lookups: one POST sends a caller-built request body
 * and returns a user list, and two GETs return department lists. Every response is wrapped in
 * Result and emitted as an RxJava Observable.
 */
package com.drarezo.sinoocean.newchoose.rest;

import com.drarezo.http.result.Result;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChooseNewClient {

    /**
     * The request body is passed through unchanged, so the caller decides its format.
     */
    @POST("muc/v5/app/ext/org/getCurAndDescDeptEmp")
    Observable<Result<List<OrganizationUser>>>getCurAndDescDeptEmp(@Body RequestBody requestBody);

    @GET("muc/v5/app/ext/org/getAllDept")
    Observable<Result<List<SourceDept>>> getAllDept(@Query("appKey") String appkey);

    @GET("muc/v5/app/ext/org/getDeptBySource")
    Observable<Result<List<OrganizationDepart>>> getDeptBySource(@Query("sourceId") String sourceId);
}
