/*
 * Retrofit interface of the sticker service (base URL: the IMM api given to StickerCore.init).
 */
package com.drarezo.sticker.core;

import com.drarezo.http.result.Result;
import com.drarezo.sticker.model.PackageRequest;
import com.drarezo.sticker.model.PackageSortRequest;
import com.drarezo.sticker.model.ReplySticker;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.sticker.model.StickerPackage;
import com.drarezo.sticker.model.TopCustomRequest;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface StickerClient {

    @GET("emoticon/package/list")
    Observable<Result<List<StickerPackage>>> getPackageList(@Query("appKey") String appKey);

    @GET("emoticon/custom/list")
    Observable<Result<List<Sticker>>> listCustomEmoticon();

    @GET("emoticon/package/emoticons")
    Observable<Result<List<Sticker>>> showEmoticonList(@Query("packageId") String packageId);

    @GET("emoticon/reply/list")
    Observable<Result<List<ReplySticker>>> getReplyStickerList(@Query("mid") String mid);

    @POST("emoticon/custom/add")
    Observable<Result<Sticker>> addCustomEmoticon(@Body MultipartBody body);

    @POST("emoticon/package/addToUser")
    Observable<Result<Object>> addEmoticonPackageToUser(@Body PackageRequest request);

    @POST("emoticon/package/removeFromUser")
    Observable<Result<Object>> removeEmoticonPackageToUser(@Body PackageRequest request);

    @POST("emoticon/custom/remove")
    Observable<Result<Object>> removeCustomEmoticon(@Body TopCustomRequest request);

    @POST("emoticon/package/sort")
    Observable<Result<Object>> sortPackage(@Body PackageSortRequest request);

    @POST("emoticon/custom/top")
    Observable<Result<List<Integer>>> topCustomEmoticon(@Body TopCustomRequest request);

    @FormUrlEncoded
    @POST("emoticon/reply/save")
    Observable<Result<Object>> saveReplySticker(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("emoticon/reply/recall")
    Observable<Result<Boolean>> recallReplySticker(@FieldMap Map<String, String> params);

    @GET("emoticon/showBigPic")
    Call<ResponseBody> showBigPicByEmotionId(@Query("emotionId") String emoticonOrEmojiId, @Query("size") int size);

    @GET
    Call<ResponseBody> getFromUrl(@Url String url);
}
