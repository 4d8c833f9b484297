/*
 * Red-packet cover server (LMSDK.getLmCoverUrl()); answers use code 0 for success.
 */
package com.branoro.luckymoney.rest;

import com.branoro.luckymoney.model.LMBase;
import com.branoro.luckymoney.model.LMCoverInfo;
import com.branoro.luckymoney.model.LMListInfo;
import com.branoro.luckymoney.model.LMObjectInfo;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LMCoverRxRestClient {
    @POST("redPackCover/list")
    Observable<LMListInfo<LMCoverInfo>> getRedPackCoverList(@Body RequestBody body);

    @GET("redPackCover/recommend")
    Observable<LMObjectInfo<LMCoverInfo>> getRecommend();

    @GET("redPackCover/getByCode")
    Observable<LMObjectInfo<LMCoverInfo>> getCoverByCode(@Query("code") String code);

    @POST("redPackCover/useCount")
    Observable<LMBase> setCoverCount(@Query("code") String code);
}
