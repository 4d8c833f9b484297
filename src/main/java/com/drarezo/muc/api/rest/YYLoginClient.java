/*
 * Declares the Retrofit login endpoint as two form-encoded POSTs to the same path: one returns an
 * RxJava Observable, the other a Call that can be executed blocking.
 */
package com.drarezo.muc.api.rest;

import com.drarezo.http.result.Result;
import com.drarezo.muc.api.model.LoginInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface YYLoginClient {

    @POST("/mxext/muc/v5/app/login")
    @FormUrlEncoded
    Observable<Result<LoginInfo>> login(@FieldMap Map<String, String> options);

    @POST("/mxext/muc/v5/app/login")
    @FormUrlEncoded
    Call<Result<LoginInfo>> loginCall(@FieldMap Map<String, String> options);
}
