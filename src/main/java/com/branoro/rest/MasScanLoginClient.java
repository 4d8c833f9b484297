/*
 * Declares the Retrofit calls for QR-code login. Each method posts the caller's map as
 * form-encoded fields to a fixed relative path and returns an RxJava Observable of the server's
 * Result. The third-party variant also sends the caller's accessToken as a request header.
 */
package com.branoro.rest;

import com.drarezo.http.result.Result;
import com.branoro.rest.result.MasScanLoginResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MasScanLoginClient {

  /**
   * Of the four calls, only this one gives a typed body, MasScanLoginResult; the other three
   * return a raw Result.
   */
  @FormUrlEncoded
  @POST("muc/v5/app/qrcode/qrcodeRequest")
  Observable<Result<MasScanLoginResult>> qrcodeRequest(@FieldMap Map<String, String> maps);

  /**
   * 手机端确认pc扫码登录
   */
  @FormUrlEncoded
  @POST("muc/v5/app/qrcode/qrcodeLogin")
  Observable<Result> qrcodeLogin(@FieldMap Map<String, String> maps);

  /**
   * 手机端取消pc扫码登录
   */
  @FormUrlEncoded
  @POST("muc/v5/app/qrcode/qrcodeCancel")
  Observable<Result> qrcodeCancel(@FieldMap Map<String, String> maps);

  /**
   * 扫码登录第三方系统
   */
  @FormUrlEncoded
  @POST("muc/v5/app/qrcode/mobileLogin")
  Observable<Result> yyQrcodeLogin(@Header("accessToken") String accessToken, @FieldMap Map<String, String> maps);
}
