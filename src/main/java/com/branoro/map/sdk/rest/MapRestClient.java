/*
 * Declares the HTTP endpoints of the map service as a Retrofit interface; Retrofit builds the
 * implementation, and each method maps to one request whose response is parsed into a Result
 * wrapper, typed with a payload model where one is expected and raw otherwise. Every call returns
 * an RxJava Observable, so nothing is sent until a caller subscribes. Paths without a leading
 * slash resolve against the client's base URL, the two /muc-api paths resolve against the host
 * root, and getFromUrl takes a full address. Each argument's annotation decides whether it goes
 * into the query, a form field, a multipart part or the raw body.
 */
package com.branoro.map.sdk.rest;

import com.drarezo.http.result.Result;
import com.drarezo.mam.model.CommentAndScore;
import com.drarezo.mam.model.PatchResult;
import com.drarezo.mam.model.Template;
import com.branoro.map.sdk.model.AdPage;
import com.branoro.map.sdk.model.EditCardsInfo;
import com.branoro.map.sdk.model.EditTagsInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.model.PageInfo;
import com.branoro.map.sdk.model.TagCardInfo;
import com.branoro.map.sdk.model.UserInfoData;
import com.branoro.map.sdk.model.UserTagInfo;
import com.branoro.map.sdk.model.WidgetCard;
import com.branoro.map.sdk.model.WorkplaceTagInfo;
import com.branoro.map.sdk.rest.result.AvatarInfo;
import com.branoro.map.sdk.rest.result.CheckUpdate;
import com.branoro.map.sdk.rest.result.CommentList;
import com.branoro.map.sdk.rest.result.DataEraseInfo;
import com.branoro.map.sdk.rest.result.FoundSetting;
import com.branoro.map.sdk.rest.result.GetWidgets;
import com.branoro.map.sdk.rest.result.LoginHref;
import com.branoro.map.sdk.rest.result.MailConfig;
import com.branoro.map.sdk.rest.result.PwdLogin;
import com.branoro.map.sdk.rest.result.Snapshot;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface MapRestClient {

	@GET("user/get")
	Observable<Result<UserInfoData>> getUserInfo();

	@GET("user/forgetpwd")
	Observable<Result> forgetPwd();

	/**
	 * Both passwords go in a form-encoded POST body as oldPassword and newPassword, so they are
	 * not part of the URL.
	 */
	@FormUrlEncoded
	@POST("user/updatepwd")
	Observable<Result> updatePwd(@Field("oldPassword") String oldPassword,
			@Field("newPassword") String newPassword);

	/**
	 * Marked deprecated; addFeedback posts to a different path as multipart and can also carry
	 * files.
	 */
	@Deprecated
	@FormUrlEncoded
	@POST("app/feedback/add")
	Observable<Result> feedback(@Field("content") String content);

	/**
	 * Retrofit sends one modules form field per array element, so removing three modules posts
	 * modules three times; add and sort below take the same shape.
	 */
	@FormUrlEncoded
	@POST("custom/favorite/remove")
	Observable<Result> removeFavorite(@Field("modules") String[] modules);

	@FormUrlEncoded
	@POST("custom/favorite/add")
	Observable<Result> addFavorite(@Field("modules") String[] modules);

	@FormUrlEncoded
	@POST("custom/favorite/sort")
	Observable<Result> sort(@Field("modules") String[] modules);

	@GET("app/getUserWidgets")
	Observable<Result<GetWidgets>> getWidgets();

	@GET("app/getUserWidgetList")
	Observable<Result<GetWidgets>> getWidgetsV5();

	/**
	 * Hits the same endpoint as the overload above but adds catetorycard as a query parameter,
	 * while the no-argument form sends no query at all.
	 */
	@GET("app/getUserWidgetList")
	Observable<Result<GetWidgets>> getWidgetsV5(@Query("catetorycard") boolean catetorycard);

	@GET("app/getAppWidgets")
	Observable<Result<GetWidgets>> getWidgets(@Query("platform") int platform,
			@Query("appKey") String appKey, @Query("appVersion") String appVersion);

	@GET("app/checkUpdateForApp")
	Observable<Result<CheckUpdate>> checkUpdate(@Query("platform") int platform,
			@Query("appKey") String appKey, @Query("appVersion") String appVersion);

	@GET("app/checkUpdateForUser")
	Observable<Result<CheckUpdate>> checkUpdate();

	@GET("app/getWidget")
	Observable<Result<ModuleInfo>> getWidgetDetail(
			@Query("identifier") String identifier);

    @GET("app/getWidgetByAppInfo")
    Observable<Result<ModuleInfo>> getWidget(@Query("identifier") String
                                                     identifier);

    /**
     * Hits the same endpoint as getWidget and adds withoutCheckAuthority as a query flag;
     * getWidget sends no such flag, leaving the choice to the server.
     */
    @GET("app/getWidgetByAppInfo")
    Observable<Result<ModuleInfo>> getWidgetCheckAuthority(@Query("identifier") String
                                                     identifier, @Query("withoutCheckAuthority") boolean withoutCheckAuthority);

    /**
     * The path already carries platform=2, so Retrofit appends appKey and appVersion after it; the
     * version argument is sent under the name appVersion.
     */
    @GET("app/checkPatchForApp?platform=2")
    Observable<Result<PatchResult>> checkPatchForApp(@Query("appKey") String appKey, @Query("appVersion") String version);

	/**
	 * The body is sent exactly as the caller builds it, so its content type and encoding are the
	 * caller's job; the reply is a list of ModuleInfo.
	 */
	@POST("widget/getWidgetsWithLangByIds")
	Observable<Result<List<ModuleInfo>>> getWidgetsWithLangByIds(
			@Body RequestBody body);

	/**
	 * param is expanded into query parameters, one per map entry, while body goes as the raw
	 * request body; saveUserTags below follows the same split.
	 */
	@POST("empTags/saveCardInfo")
	Observable<Result> saveCardInfo(@QueryMap Map<String, String> param,
			@Body RequestBody body);

	/**
	 * The reply is a TagCardInfo whose elements are WidgetCard beans, selected by configId and
	 * tagIdentifier.
	 */
	@GET("empTags/getUserTagCard")
    Observable<Result<TagCardInfo<WidgetCard>>> getUserTagCard(@Query("configId") String configId,
                                         @Query("tagIdentifier") String tagIdentifier);

	@GET("empTags/getUserTags")
    Observable<Result<WorkplaceTagInfo<UserTagInfo>>> getUserTags(@Query("configId") String configId);

	@POST("empTags/saveUserTags")
	Observable<Result> saveUserTags(@QueryMap Map<String, String> param,
			@Body RequestBody tagsInfo);

	/**
	 * Deletion is done with a GET carrying the id in the query string, and only a raw Result comes
	 * back, with no typed payload.
	 */
	@GET("empTags/deleteUserCard")
	Observable<Result> deleteUserCard(@Query("cardId") String cardId);

	@GET("empTags/deleteUserTag")
	Observable<Result> deleteUserTag(@Query("tagIdentifier") String tagIdentifier);

	/**
	 * 编辑空间,获取可编辑的卡片列表
	 */
	@POST("empTags/userGetEditCardsInfo")
    Observable<Result<TagCardInfo<EditCardsInfo>>> userGetEditCardsInfo(@Body RequestBody info);

	/**
	 * 编辑空间,获取可编辑的标签列表
	 */
	@POST("empTags/userGetEditTagsInfo")
    Observable<Result<WorkplaceTagInfo<EditTagsInfo>>> userGetEditTagsInfo(@Body RequestBody info);

	/**
	 * Unlike addFavCard and delFavCard, which send one widgetIds field per array element, this
	 * sends every id in a single string field whose format the caller must build.
	 */
	@FormUrlEncoded
	@POST("widgetCard/setWidgetCard")
	Observable<Result> updateCards(@Field("widgetIds") String widgetIds);

	@FormUrlEncoded
	@POST("widgetCard/addWidgetCard")
	Observable<Result> addFavCard(@Field("widgetIds") String... ids);

	@FormUrlEncoded
	@POST("widgetCard/removeWidgetCard")
    Observable<Result> delFavCard(@Field("widgetIds") String... ids);

    /**
     * The start page reply is a bare list of AdPage.Advertisement, while homepage and tagPage
     * return a whole AdPage.
     */
    @GET("app/advert/startpage")
    Observable<Result<List<AdPage.Advertisement>>> getStartPage();

    @GET("app/advert/homepage")
    Observable<Result<AdPage>> getHomePage();

    @GET("app/advert/tagPage")
    Observable<Result<AdPage>> tagPage(@Query("tagIdentifier") String identifier);


    /**
     * Credentials go as form fields taken from the map, one field per entry with its key as the
     * field name, so the caller decides exactly which keys are sent.
     */
    @FormUrlEncoded
    @POST("user/pwdlogin")
    Observable<Result<PwdLogin>> pwdLogin(@FieldMap Map<String, String> params);

    /**
     * 免密登录
     */
    @FormUrlEncoded
    @POST("user/autologin")
    Observable<Result<PwdLogin>> autoLogin(@FieldMap Map<String, String> params);

    @GET("app/getFindSetting")
    Observable<Result<FoundSetting>> getFindSetting();

    @GET("app/getLoginHref")
    Observable<Result<List<LoginHref>>> getLoginHref(@Query("appKey") String appKey);

    @GET("sysconfig/getEmailConfig")
    Observable<Result<MailConfig>> getEmailConfig();

    /**
     * 获取完整url
     */
    @GET
    Observable<Result> getFromUrl(@Url String url);


    /**
     * content becomes a part named content; the file parts carry their own names and headers, so
     * any number of them, including none, may follow.
     */
    @Multipart
    @POST("app/feedback/addFeedback")
    Observable<Result> addFeedback(@Part("content") RequestBody content, @Part MultipartBody.Part... file);

    @GET("app/feedback/template")
    Observable<Result<List<Template>>> getFeedbackTemplate();

    /**
     * The anonymity flag is sent under the field name hidden_name here, while addComment sends it
     * as hiddenName.
     */
    @FormUrlEncoded
    @POST("widget/score/add")
    Observable<Result> addScore(@Field("identifier") String identifier, @Field("hidden_name") boolean hiddenName, @Field("score") int score);

    @FormUrlEncoded
    @POST("widget/comment/add")
    Observable<Result> addComment(@Field("identifier") String identifier, @Field("hiddenName") boolean hiddenName, @Field("content") String comment);

    @GET("widget/comment/list")
    Observable<Result<CommentList>> getCommentList(@Query("identifier") String identifier, @Query("pageNum") int pageNum);

    @GET("widget/comment/getCommentAndScore")
    Observable<Result<CommentAndScore>> getCommentAndScore(@Query("identifier") String identifier);

    /**
     * 获取页面配置
     */
    @GET("empTags/getPageInfo")
    Observable<Result<PageInfo>> getPageInfo(@Query("appKey") String appKey, @Query("pageCode") String pageCode);

    /**
     * 获取应用快照
     */
    @GET("app/widget/snapshot")
    Observable<Result<List<Snapshot>>> getSnapshots(@Query("identifier") String identifier, @Query("version") String version);

    /**
     * 获取用户头像
     */
    @GET("/muc-api/api/user/getPhoto")
    Observable<Result<AvatarInfo>> getUserAvatar();

    /**
     * 上传头像
     */
    @Multipart
    @POST("/muc-api/api/user/uploadPhoto")
    Observable<Result<AvatarInfo>> updateUserAvatar(@Part("appKey") RequestBody appKey, @Part("uid") RequestBody uid, @Part MultipartBody.Part file);

    /**
     * 登出
     */
    @GET("user/logout")
    Observable<Result> logout();


    /**
     * Sends one form field named params holding the whole payload as a string; the reply is a raw
     * Result with no typed payload.
     */
    @FormUrlEncoded
    @POST("outerauth/getSecKey")
    Observable<Result> getSecKey(@Field("params") String params);

    /**
     * 查询待清除数据
     */
    @GET("dataErase/waitingExecute")
    Observable<Result<List<DataEraseInfo>>> waitingExecute(@Query("deviceId") String deviceId,
                                                           @Query("appKey") String appKey);
    /**
     * 执行了数据清除
     */
    @FormUrlEncoded
    @POST("dataErase/complete")
    Observable<Result> dataEraseComplete(@Field("id") String id);

    /**
     * 清除数据出错
     */
    @FormUrlEncoded
    @POST("dataErase/error")
    Observable<Result> dataEraseError(@Field("id") String id, @Field("reason") String reason);
}
