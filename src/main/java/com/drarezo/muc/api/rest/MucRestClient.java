package com.drarezo.muc.api.rest;

import com.drarezo.http.result.Result;
import com.drarezo.muc.api.model.IdmInfo;
import com.drarezo.muc.api.model.UploadPhotoInfo;
import com.drarezo.muc.api.model.UserDetail;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * User-center REST calls made with the login's access token (MucRestInterceptor).
 */
public interface MucRestClient {

    @GET("emp/userInfo")
    Observable<Result<UserDetail>> userInfo();

    @POST("emp/updateSignature")
    @FormUrlEncoded
    Observable<Result<Object>> updateSignature(@FieldMap Map<String, String> params);

    @POST("idm/singleSignOnInfo")
    @FormUrlEncoded
    Observable<Result<IdmInfo>> getIDMSingleSignOnInfo(@FieldMap Map<String, String> params);

    @Multipart
    @POST("emp/uploadPhoto")
    Observable<Result<UploadPhotoInfo>> uploadPhoto(@Part MultipartBody.Part file);
}
