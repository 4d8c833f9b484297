package com.drarezo.mop.internal;

import com.drarezo.http.result.Result;
import com.drarezo.mop.api.model.MopMsgParam;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Upload endpoints of the operation platform: one message, or a Snappy-compressed JSON array of
 * messages grouped by topic.
 */
interface MopClient {

    @POST("mop/msg/send")
    Call<Result> sendMsg(@Body MopMsgParam param);

    @Multipart
    @POST("mop/msg/batch")
    Call<Result> batchMsg(@Part MultipartBody.Part file);
}
