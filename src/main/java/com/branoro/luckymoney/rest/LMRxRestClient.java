/*
 * Red-packet server (LMSDK.getLmUrl()). Parameters are signed form fields from LMBean.
 */
package com.branoro.luckymoney.rest;

import com.branoro.luckymoney.model.LMBase;
import com.branoro.luckymoney.model.LMData;
import com.branoro.luckymoney.model.LMGetRedEnvelopeByJidInfo;
import com.branoro.luckymoney.model.LMGetRedEnvelopeByReceivedIdInfo;
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo;
import com.branoro.luckymoney.model.LMGreetInfo;
import com.branoro.luckymoney.model.LMObjectInfo;
import com.branoro.luckymoney.model.LMPayResult;
import com.branoro.luckymoney.model.LMRedEnvelopeInfo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LMRxRestClient {
    @FormUrlEncoded
    @POST("redEnvelope/packRedEnvelope")
    Observable<LMRedEnvelopeInfo> packRedEnvelope(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/getRedEnvelope")
    Observable<LMRedEnvelopeInfo> getRedEnvelope(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/robRedEnvelope")
    Observable<LMBase> robRedEnvelope(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/splitRedEnvelope")
    Observable<LMObjectInfo<LMData>> splitRedEnvelope(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/getRedEnvelopeByJid")
    Observable<LMGetRedEnvelopeByJidInfo> getRedEnvelopeByJid(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/getRedEnvelopeByReceivedId")
    Observable<LMGetRedEnvelopeByReceivedIdInfo> getRedEnvelopeByReceivedId(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/getRedEnvelopeStatisticalByJid")
    Observable<LMGetStatisticalByReceivedIdInfo> getRedEnvelopeStatisticalByJid(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redEnvelope/getRedEnvelopeStatisticalByReceivedId")
    Observable<LMGetStatisticalByReceivedIdInfo> getRedEnvelopeStatisticalByReceivedId(@FieldMap Map<String, String> params);

    @GET("redEnvelope/getGreetList")
    Observable<LMGreetInfo> getGreetList();

    @FormUrlEncoded
    @POST("redpack/pay")
    Observable<LMObjectInfo<LMPayResult>> redpackPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redpack/payResult")
    Observable<LMBase> redpackPayResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redpack/notifyPayResult")
    Observable<LMBase> notifyPayResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redpack/rob")
    Observable<LMBase> redpackRob(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redpack/split")
    Observable<LMObjectInfo<LMData>> redpackSplit(@FieldMap Map<String, String> params);
}
