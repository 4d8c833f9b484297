package com.drarezo.mrm.api.rest;

import com.drarezo.http.result.Result;
import com.drarezo.mrm.api.model.GroupAssistantDetailInfo;
import com.drarezo.mrm.api.model.GroupAssistantInfo;
import com.drarezo.mrm.api.model.GroupAssistantManager;
import com.drarezo.mrm.api.model.PersonAssistantAuthInfo;
import com.drarezo.mrm.api.model.PersonAssistantSettingInfo;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * REST calls to the robot/assistant service (MRM): group assistants and personal assistants.
 */
public interface MrmRestClient {

    @GET("assistant/group/list")
    Observable<Result<List<GroupAssistantInfo>>> getByGroupId(@Query("groupId") String groupId, @Query("appKey") String appKey);

    @GET("assistant/group/status")
    Observable<Result<Boolean>> checkAssistantStatus(@Query("groupId") String groupId, @Query("assistantId") String assistantId,
                                                     @Query("appKey") String appKey);

    @GET("assistant/group/detail")
    Observable<Result<GroupAssistantDetailInfo>> getAssistantDetail(@Query("groupId") String groupId, @Query("assistantId") String assistantId,
                                                                    @Query("appKey") String appKey);

    @POST("assistant/group/resetKey")
    Observable<Result<String>> resetKey(@Body RequestBody body);

    @POST("assistant/group/save")
    Observable<Result<Object>> saveAssistant(@Body RequestBody body);

    @POST("assistant/group/userAssistants")
    Observable<Result<List<GroupAssistantManager>>> getUserAssistant(@Body RequestBody body);

    @GET("assistant/person/entrance")
    Observable<Result<PersonAssistantAuthInfo>> getBusinessEntrance();

    @GET("assistant/person/list")
    Observable<Result<List<PersonAssistantSettingInfo>>> getEmpAuthBusiness();

    @GET("assistant/person/detail")
    Observable<Result<PersonAssistantSettingInfo>> getEmpBusinessById(@Query("id") String id);

    @POST("assistant/person/save")
    Observable<Result<Object>> saveBusinessEmpRel(@Body RequestBody body);
}
