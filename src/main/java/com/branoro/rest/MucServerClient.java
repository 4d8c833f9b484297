package com.branoro.rest;

import com.branoro.rest.result.FacePhotoResult;
import com.branoro.rest.result.MucServerResult;
import com.drarezo.http.result.Result;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The system-config service: the server list and the face photo of the app lock. */
public interface MucServerClient {
    @GET("servers")
    Observable<Result<List<MucServerResult>>> getServers();

    @FormUrlEncoded
    @POST("face/upload")
    Observable<Result<FacePhotoResult>> uploadFacePhoto(@Header("accessToken") String accessToken, @Field("photo") String base64);
}
