/*
 * REST calls of the search screens: the roaming full-text search on the API host, and paging a
 * session's roaming history up (older) or down (newer) from a message id on the IM host.
 */
package com.drarezo.search.rest;

import com.drarezo.http.result.Result;
import com.drarezo.im.api.model.ImBizMessage;
import com.drarezo.search.bean.RoamSearchPage;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchClient {

    @POST("mas-api/restful/search/roamMessage")
    Observable<Result<RoamSearchPage>> searchRoam(@Body SearchRequest request);

    @GET("imm/roaming/messages/up")
    Observable<Result<List<ImBizMessage>>> queryRoamingUpChatMessages(@Query("appkey") String appkey, @Query("sid") String sid, @Query("mid") String mid);

    @GET("imm/roaming/messages/down")
    Observable<Result<List<ImBizMessage>>> queryRoamingDownChatMessages(@Query("appkey") String appkey, @Query("sid") String sid, @Query("mid") String mid);
}
