/*
 * Retrofit declarations for the contacts and organization service. They cover loading departments
 * and employees, paging and search, custom contact groups and their members, extended profile
 * data, and access checks. Most methods return an RxJava Observable of a Result wrapper. The
 * ext-info and URL-based calls return a Call, so the caller decides when and how the request runs.
 * Paths are relative to the client's base URL, except where an @Url argument supplies the address.
 * Many employee calls take a "data_field" header so the caller can choose which fields come back.
 */
package com.branoro.rest;

import com.drarezo.http.result.Result;
import com.branoro.model.ContactGroup;
import com.branoro.model.EmpExtInfo;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.branoro.model.Page;
import com.branoro.model.SearchPage;
import com.branoro.model.VCardExtInfo;
import com.branoro.rest.result.UserAccess;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface OrgRestClient {

  /**
   *
   * @param contactType 1.内部联系人 不取例外联系人,2.搜索的联系人，只取例外联系人，3.全部联系人  0-3
   */
  @GET("organization/deptsForInit")
  Observable<Result<List<OrganizationDepart>>> deptsForInit(@Query("deptId") String deptId,@Query("contactsType") int contactType);

  /**
   *
   * @param contactType 1.内部联系人 不取例外联系人,2.搜索的联系人，只取例外联系人，3.全部联系人  0-3
   */
  @GET("organization/empsForInit")
  Observable<Result<List<OrganizationUser>>> empsForInit(@Header("data_field") String datafield, @Query("deptId") String deptId,@Query("contactsType") int contactType);


  /**
   * 分页返回员工
   */
  @GET("organization/pageEmpsByDept")
  Observable<Result<Page<OrganizationUser>>> pageEmpsByDept(@Query("deptId") String deptId, @Query("offset")
    long offset, @Query("contactsType") int contactType);

  /**
   * 搜索员工
   * search=zhang&pageNum=2&pageSize=20
   *
   * @param search      查询关键字
   * @param pageSize    每页数量
   * @param pageNum     页数
   * @param contactType 员工群组(0：全部， 1：内部好友，2：外部好友)
   */
  @GET("organization/search")
  @Headers("Cache-Control: public, max-age=3600 ,max-stale=3600")
  Observable<Result<SearchPage<OrganizationUser>>> search(
    @Header("data_field") String datafield,
    @Query("search") String search, @Query("pageNum") long pageNum,
    @Query("pageSize") long pageSize,
    @Query("contactsType") int contactType);


  /*
    * contactType：0：查全部 1：内部好友 2：例外联系人
    *
    * */
  @GET("organization/dept/search")
  Observable<Result<SearchPage<OrganizationDepart>>> searchDept(@Query("search") String search, @Query("pageNum")
    long pageNum, @Query("pageSize") long pageSize, @Query("contactsType") int contactType);

  /*
  * 批量获取部门成员数
  * */
  @GET("organization/userCount")
  Observable<Result<Integer>> userCount(@Query("depts") String depts);

  /**
   * Returns a Call, so the caller can run it with execute or enqueue. It hits the same endpoint,
   * with the same fixed headers, as getPersonalExtInfoObservable.
   */
  @GET("emp/getExtInfo")
  @Headers({"ignore: false", "securePath: /contacts/secure/v5/app/emp/getExtInfo"})
  Call<Result<EmpExtInfo>> getPersonalExtInfo(@Query("appKey") String appKey,
    @Query("uidToGet") String userUid);

  /*
  * 拉取联系人分组
  * timestamp:保留值
  * */
  @GET("contacts/groupList")
  Observable<Result<List<ContactGroup>>> customContactList(@Query("timestamp") long timestamp);


  /*
  * 拉取联系人分组信息
  * timestamp
  * groupId
  * */
  @GET("contacts/groupUserList")
  Observable<Result<List<OrganizationUser>>> contactUserList(@Query("groupId") int groupId, @Query("timestamp") long timestamp);

  /**
   * The Observable form of getPersonalExtInfo; the request is sent when the Observable is
   * subscribed to.
   */
  @GET("emp/getExtInfo")
  @Headers({"ignore: false", "securePath: /contacts/secure/v5/app/emp/getExtInfo"})
  Observable<Result<EmpExtInfo>> getPersonalExtInfoObservable(@Query("appKey") String appKey,
    @Query("uidToGet") String userUid);

  //获取用户未加入组织的例外部门的权限列表
  @GET("access/getUserAccessList")
  Observable<Result<List<UserAccess>>> getUserAccessList();

  //获取用户权限允许通过的部门
  @GET("organization/depts")
  Observable<Result<List<OrganizationDepart>>> getDepts(@Query("deptId") String deptId, @Query("timestamp") long timestamp, @Query("contactsType") int contactType);

  /**
   * Sends locale as a header and accessEmpId as a query parameter; the Result body is a
   * VCardExtInfo.
   */
  @GET("emp/checkUserDetailAccess")
  Observable<Result<VCardExtInfo>> checkUserDetailAccess(@Header("locale") String locale, @Query("accessEmpId") String accessEmpId);

  /**
   * 添加、自定义联系人分组成员
   * gId为自定义联系人分组的id
   */
  @FormUrlEncoded
  @POST("contacts/add")
  Observable<Result> addContact(@Field("appKey") String appKey, @Field("uid") String uid,
    @Field("fUid") String fUid, @Field("fAppKey") String fAppKey, @Field("gId") String gId);
  /**
   * PC IM加入黑名单
   */
  @FormUrlEncoded
  @POST("contacts/black")
  Observable<Result> blackContact(@Field("appKey") String appKey, @Field("uid") String uid,
    @Field("fUid") String fUid, @Field("fAppKey") String fAppKey);

  /**
   * 删除自定义联系人分组成员
   */
  @FormUrlEncoded
  @POST("contacts/remove")
  Observable<Result> removeContact(@Field("appKey") String appKey, @Field("uid") String uid,
    @Field("fUid") String fUid, @Field("fAppKey") String fAppKey);

  /**
   * 添加自定义联系人分组，groupName为自定义分组的名称
   */
  @FormUrlEncoded
  @POST("contacts/addGroup")
  Observable<Result> addGroup(@Field("appKey") String appKey,
    @Field("uid") String uid,
    @Field("groupName") String groupName);

  /**
   * 删除自定义联系人分组
   */
  @FormUrlEncoded
  @POST("contacts/removeGroup")
  Observable<Result> removeGroup(@Field("appKey") String appKey, @Field("gId") String gId);

  /**
   * 修改自定义联系人分组名称
   */
  @FormUrlEncoded
  @POST("contacts/renameGroup")
  Observable<Result> renameGroup(@Field("appKey") String appKey, @Field("gId") String gId,
    @Field("newGroupName") String newGroupName);

  /**
   * 查询用户,与{@link OrgRestClient#getEmpByUid(String, String, String, String, long)} 选其一
   */
  @GET("organization/emp")
  @Headers("securePath: /contacts/secure/v5/app/emp/empInfo")
  Observable<Result<OrganizationUser>> getEmp(
    @Header("data_field") String dataField,
    @Query(value = "targetEmpId") String empId,
    @Query(value = "deptId") String deptId,
    @Query(value = "timestamp") long timestamp);

  /**
   * 查询用户,与{@link OrgRestClient#getEmp(String, String, String, long)} 选其一
   */
  @GET("organization/emp")
  @Headers("securePath: /contacts/secure/v5/app/emp/empInfo")
  Observable<Result<OrganizationUser>> getEmpByUid(
    @Header("data_field") String dataField,
    @Query(value = "targetUid") String userUid,
    @Query(value = "targetAppKey") String appKey,
    @Query(value = "deptId") String deptId,
    @Query(value = "timestamp") long timestamp);

  /**
   * Adds no query parameter or header of its own and returns a list of ContactGroup.
   */
  @GET("contacts/listContactsGroupByEmpId")
  Observable<Result<List<ContactGroup>>> getListContactsGroupByEmpId();

  /**
   * Returns a department's whole employee list in one response, unlike pageEmpsByDept, which takes
   * an offset.
   */
  @GET("organization/empsByDept")
  Observable<Result<List<OrganizationUser>>> getEmpsByDept(@Header("data_field") String datafield, @Query(value =
    "deptId") String deptId, @Query("timestamp") long timestamp);

  /**
   * Uses the same path and query as userCount and returns the same Integer Result. Several
   * departments have to be packed into the one depts string.
   */
  @GET("organization/userCount")
  Observable<Result<Integer>> getDeptUserCount(@Query("depts") String depts);

  @FormUrlEncoded
  @Headers("Cache-Control: public, max-age=3600 ,max-stale=3600")
  @POST("organization/getEmps")
  Observable<Result<List<OrganizationUser>>> getEmps(@Field("targetUids") String targetUids,
    @Field("targetAppkeys") String targetAppKeys,
    @Field("targetEmpIds") String targetEmpIds);

  /**
   * A deprecated overload on the same path, sending appKey, uid and targetUids plus a data_field
   * header. Java tells it apart from the three-argument version by argument count.
   */
  @Deprecated
  @FormUrlEncoded
  @Headers("Cache-Control: public, max-age=3600 ,max-stale=3600")
  @POST("organization/getEmps")
  Observable<Result<List<OrganizationUser>>> getEmps(@Header("data_field") String datafield,
    @Field("appKey") String appKey,
    @Field("targetUids") String userids,
    @Field("uid") String uid);

  /**
   * Same path and fields as the deprecated overload, but the ids go in targetEmpIds instead of
   * targetUids.
   */
  @FormUrlEncoded
  @Headers("Cache-Control: public, max-age=3600 ,max-stale=3600")
  @POST("organization/getEmps")
  Observable<Result<List<OrganizationUser>>> getEmpsByEmpids(@Header("data_field") String datafield,
    @Field("appKey") String appKey,
    @Field("targetEmpIds") String targetIds,
    @Field("uid") String uid);

  @GET
  @Headers("ignore: false")
  @Streaming
  Call<ResponseBody> getFromUrl(@Url String url);

  @GET
  @Headers("ignore: false")
  Call<Result> queryFromUrl(@Url String url);

  /**
   * 根据unModifyEmpcode（保留的员工号）获取用户信息
   */
  @POST
  Observable<Result<List<OrganizationUser>>> getUserByCode(@Url String url, @Body RequestBody body);
}
