/*
 * Declares the organization-chart contract: the REST client and host context, loading departments
 * and members, user lookups by id, code, employee id or name, paged search of users and
 * departments, a department's direct children as lists or Cursors, and member counts. Every query
 * returns an RxJava Observable, so the caller chooses the scheduler and the moment of
 * subscription. Most queries come in pairs in which the longer form adds an int searchFlag.
 * Organization implements the interface by forwarding each call to one OrganizationCoreImpl
 * instance.
 */
package com.branoro.core;

import android.database.Cursor;

import com.drarezo.http.result.Result;
import com.branoro.IOrgContext;
import com.branoro.model.ContactGroup;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.model.PagerUserData;
import com.branoro.model.SearchPage;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.OrgRestClient;

import io.reactivex.Observable;

import java.util.List;

/**
 * Description : 组织架构核心接口.
 *
 */
public interface OrganizationCore {

    /**
     * 获取Client
     */
    OrgRestClient getOrgClient();

    /**
     * 重定向
     */
    void redirect();

    /**
     * 组织架构插件包版本号
     *
     * @return version
     */
    int version();

    /**
     * 对接外部上下文
     */
    IOrgContext getOrgContext();

    /**
     * 按需初始化部门和成员
     */
    Observable<List<OrganizationDepart>> deptsAndEmpsInit(OrgRequestHeaderBuilder header, OrganizationUser orgBySrcList);
    /**
     * The longer form adds searchFlag; the Organization facade forwards both forms to
     * OrganizationCoreImpl with the arguments unchanged.
     */
    Observable<List<OrganizationDepart>> deptsAndEmpsInit(OrgRequestHeaderBuilder header, OrganizationUser orgBySrcList, int searchFlag);

    /**
     * 获取联系人分组
     */
    Observable<Result<List<ContactGroup>>> getListContactsGroup(OrgRequestHeaderBuilder header);

    /**
     * 是否过滤联系人
     */
    Observable<Boolean> accessFilter();

    /**
     * 根据用户userId获取同步一个用户信息
     */
    Observable<OrganizationUser> getUser5(OrgRequestHeaderBuilder header, String userId, String orgId, String currentDeptId);

    /**
     * Organization implements this form by calling the four-argument implementation with a null
     * department id, so both forms share one code path.
     */
    Observable<OrganizationUser> getUser(OrgRequestHeaderBuilder header, String userId, String orgId);

    /**
     * Passing null as curDeptId gives the same call as the three-argument overload.
     */
    Observable<OrganizationUser> getUser(OrgRequestHeaderBuilder header, String userId, String orgId, String curDeptId);

    /**
     * @param names 传入的名字
     * @param deptIds 传入的部门Id
     * @param orgIds 组织Id
     */
    Observable<List<OrganizationUser>> getUsers(String[] names, String[] deptIds, String[] orgIds);

    Observable<List<OrganizationUser>> getUsers(OrgRequestHeaderBuilder header, String[] userIds);

    /**
     * The source id comes before the header here, unlike the neighbouring lookups; codes are the
     * values being looked up.
     */
    Observable<List<OrganizationUser>> getUsersByCode(String srcId, OrgRequestHeaderBuilder header, String[] codes);

    Observable<List<OrganizationUser>> getUsersByEmpIds(OrgRequestHeaderBuilder header, String[] userIds);

    /**
     * 搜索同事
     *
     * @param keyword 关键字
     * @param beginIndex 开始点
     * @param pageSize 分页大小
     * @return 匹配的成员
     */
    Observable<List<OrganizationUser>> searchUser(OrgRequestHeaderBuilder header, String keyword, String orgId, long beginIndex, long pageSize);
    /**
     * Paging uses a long start index and a long page size; this overload adds searchFlag.
     */
    Observable<List<OrganizationUser>> searchUser(OrgRequestHeaderBuilder header, String keyword, String orgId, long beginIndex, long pageSize, int searchFlag);

    /**
     * 搜索同事
     *
     * @param keyword 关键字
     * @param beginIndex 开始点
     * @param pageSize 分页大小
     * @return 匹配的成员
     */
    Observable<SearchPage<OrganizationUser>> searchUserCursor(OrgRequestHeaderBuilder header, String keyword, String orgId, long beginIndex, long pageSize);
    /**
     * Takes the same keyword, org id and paging arguments as searchUser but emits a SearchPage
     * wrapper instead of a bare list.
     */
    Observable<SearchPage<OrganizationUser>> searchUserCursor(OrgRequestHeaderBuilder header, String keyword, String orgId, long beginIndex, long pageSize, int searchFlag);

    /**
     * 搜索匹配的部门
     */
    Observable<List<OrganizationDepart>> searchDept(String keyword, long beginIndex, long pageSize);
    /**
     * Unlike the user searches, department search takes no request header.
     */
    Observable<List<OrganizationDepart>> searchDept(String keyword, long beginIndex, long pageSize, int searchFlag);

    /**
     * 获取同一部门的员工
     *
     * @param codeKey 部门编码
     * @return 员工列表
     */
    Observable<List<OrganizationUser>> getUsersByDepart(OrgRequestHeaderBuilder header, String codeKey);

    /**
     * 获取部门
     *
     * @param codeKey 部门编码码
     * @return 部门
     */
    Observable<List<OrganizationDepart>> getDepartments(String codeKey);

    /**
     * 获取部门
     *
     * @param codeKey 部门编码码
     * @return 部门
     */
    Observable<List<OrganizationDepart>> getDepartments(String codeKey, int searchFlag);

    /**
     * 根据节点(部门or用户)获取直属（下一级部门，否则用户）
     *
     * @return 子节点
     */
    Observable<List<OrganizationNode>> getChildren(OrgRequestHeaderBuilder header, OrganizationDepart node);
    /**
     * The searchFlag form of getChildren, forwarded unchanged by Organization.
     */
    Observable<List<OrganizationNode>> getChildren(OrgRequestHeaderBuilder header, OrganizationDepart node, int searchFlag);

    /**
     * 根据节点(部门or用户)获取直属（下一级部门，否则用户）
     *
     * @param node 当前节点
     * @return 子节点
     */
    Observable<Cursor> getChildrenCursor(OrgRequestHeaderBuilder header, OrganizationDepart node);
    /**
     * An emitted android.database.Cursor holds an open database resource, so whoever receives it
     * is responsible for closing it.
     */
    Observable<Cursor> getChildrenCursor(OrgRequestHeaderBuilder header, OrganizationDepart node, int searchFlag);

    /**
     * 根据节点(部门or用户)获取直属（下一级部门，否则用户）
     */
    Observable<Cursor> getChildrenCursorByPage(PagerUserData.Storage storage, OrgRequestHeaderBuilder header, OrganizationDepart node, int page);
    /**
     * Adds a caller-supplied PagerUserData.Storage and an int page number to the node-based query.
     */
    Observable<Cursor> getChildrenCursorByPage(PagerUserData.Storage storage, OrgRequestHeaderBuilder header, OrganizationDepart node, int page, int searchFlag);

    /**
     * 获取节点直属部门
     *
     * @param depart 当前节点
     * @return 子节点
     */
    Observable<List<OrganizationNode>> getChildrenDept(OrganizationDepart depart);
    /**
     * The searchFlag form of getChildrenDept.
     */
    Observable<List<OrganizationNode>> getChildrenDept(OrganizationDepart depart, int searchFlag);

    /**
     * 根据节点获取所有直属部门
     *
     * @param depart 当前节点
     * @return 子节点
     */
    Observable<Cursor> getChildrenDeptCursor(OrganizationDepart depart);
    /**
     * Cursor form of the department-only children; the receiver owns and closes the Cursor.
     */
    Observable<Cursor> getChildrenDeptCursor(OrganizationDepart depart, int searchFlag);


    /**
     * 获取部门人数
     */
    Observable<Result<Integer>> userCount(String curDeptCode);
}
