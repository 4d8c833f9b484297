package com.drarezo.im.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.drarezo.im.api.model.CategoryTeams;
import com.drarezo.im.api.model.GroupTypeDetail;
import com.drarezo.im.api.model.GroupTypeInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.ImBizMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.model.TeamShareFile;
import com.drarezo.im.api.model.UserCfgNetwork;
import com.drarezo.im.core.request.AddTeamShareFileReq;
import com.drarezo.im.core.request.RemoveTeamShareFileReq;
import com.drarezo.im.model.DepartmentGroup;
import com.drarezo.im.model.MonthMsgQuery;
import com.drarezo.im.model.MsgQuery;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * REST calls to the IM config server (immHost): roaming messages, group head, department groups,
 * shared files, group types, categories, app access and the user's file-server settings.
 */
public interface ImRestClient {

    @Multipart
    @POST("im/team/uploadHead")
    Observable<ImResult<String>> uploadGroupHead(@Part("groupId") RequestBody groupId, @Part MultipartBody.Part file);

    @GET("im/user/appAccess")
    Observable<ImResult<JsonElement>> getAppAccess();

    @GET("im/user/appAccessByUid")
    Observable<ImResult<JsonElement>> getUserAppAccessByUid(@Query("uid") String uid, @Query("uis") String uis);

    @POST("im/team/createByDepart")
    @FormUrlEncoded
    Observable<ImResult<TeamInfo>> createByDepart(@Field("departId") String departId, @Field("members") String[] members,
                                                  @Field("title") String title, @Field("groupType") Integer groupType);

    @GET("im/roaming/messagesByEndId")
    Call<ImResult<List<ImBizMessage>>> getRoamingChatMessagesByEndId(@Query("sid") String sid, @Query("type") int type,
                                                                     @Query("endId") String endId, @Query("max") int max,
                                                                     @Query("subTypes") String subTypes, @Query("appKey") String appKey);

    @POST("im/roaming/messages")
    Call<ImResult<List<ImBizMessage>>> callQueryRoamingChatMessages(@Body MsgQuery query);

    @POST("im/roaming/messages")
    Observable<ImResult<List<ImBizMessage>>> queryRoamingChatMessages(@Body MsgQuery query);

    @POST("im/roaming/monthMessages")
    Observable<ImResult<List<ImBizMessage>>> queryRoamingChatMessages(@Body MonthMsgQuery query);

    @GET("im/roaming/messagesSince")
    Observable<ImResult<List<IMMessage>>> queryRoamingChatMessages(@Query("sid") String sid, @Query("beginId") String beginId,
                                                                   @Query("max") int max, @Query("subTypes") String subTypes);

    @GET("im/roaming/messagesSince")
    Observable<ImResult<List<IMMessage>>> queryRoamingChatMessages(@Query("sid") String sid, @Query("beginTimestamp") long beginTimestamp,
                                                                   @Query("max") int max, @Query("subTypes") String subTypes);

    @GET("im/user/cfgNetwork")
    Observable<ImResult<UserCfgNetwork>> checkCfgNetwork();

    @GET("im/team/deptGroups")
    Observable<ImResult<List<DepartmentGroup>>> getDeptGroupList();

    @POST("im/team/createDeptGroup")
    @FormUrlEncoded
    Observable<ImResult<TeamInfo>> createDeptGroup(@Field("departId") String departId);

    @GET("im/team/shareFiles")
    Call<ImResult<JsonObject>> getGroupShareFile(@Query("sessionId") String sessionId, @Query("parentId") String parentId,
                                                 @Query("skip") int skip, @Query("top") int top);

    @POST("im/team/shareFile/save")
    Call<ImResult<TeamShareFile>> saveGroupShareFile(@Body AddTeamShareFileReq message);

    @POST("im/team/shareFile/delete")
    Call<ImResult> deleteGroupShareFile(@Body RemoveTeamShareFileReq message);

    @POST("im/team/typeInfoForApp")
    Observable<ImResult<List<GroupTypeDetail>>> getTypeInfoForApp(@Query("language") String language, @Body GroupTypeDetail.Request request);

    @GET("im/team/typeInfo")
    Observable<ImResult<List<GroupTypeInfo>>> getTypeInfo(@Query("enabled") boolean enabled, @Query("language") String language);

    @GET("im/team/typeExist")
    Observable<ImResult<Boolean>> groupTypeExist(@Query("typeInfos") String typeInfos);

    @POST("im/team/category/add")
    @FormUrlEncoded
    Observable<ImResult> addCategory(@Field("teamId") String teamId);

    @POST("im/team/category/delete")
    @FormUrlEncoded
    Observable<ImResult> deleteCategory(@Field("teamId") String teamId);

    @GET("im/team/category/list")
    Observable<ImResult<CategoryTeams>> getCategoryGroupList();

    @GET("im/todo/list")
    Observable<ImResult<List<ImBizMessage>>> getTodoList();

    /** Marks messages as to-do: {"mids": [...], "sid": (only for a single message)}. */
    @POST("im/todo/add")
    Call<ImResult<String>> addTodo(@Body Map<String, Object> body);

    @POST("im/todo/delete")
    Call<ImResult<String>> deleteTodo(@Body Map<String, Object> body);
}
