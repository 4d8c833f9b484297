/*
 * Process-wide entry point to the organization SDK. getInstance lazily creates one Organization
 * from the application context, and the constructor stores that context in OrgSDK.context and
 * builds the OrganizationCoreImpl that every other method forwards to. The class implements both
 * OrganizationCore and OrganizationCoreCompat, so the Observable queries and the synchronous ones
 * that throw SQLException share one impl and whatever state it keeps. Only a few methods add logic
 * of their own: the short getDepartments and getUser forms fill in a 0 flag and a null department
 * code, and getMainPosition picks a position name without touching the impl.
 */
package com.branoro.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.branoro.IOrgContext;
import com.branoro.OrgSDK;
import com.branoro.core.OrganizationCore;
import com.branoro.core.OrganizationCoreCompat;
import com.branoro.model.ContactGroup;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.model.PagerUserData;
import com.branoro.model.SearchPage;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.OrgRestClient;
import com.branoro.rest.interceptor.OrgExtInterceptors;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Interceptor;

/**
 * 组织架构sdk入口.
 *
 */
public final class Organization implements OrganizationCore, OrganizationCoreCompat {
    /**
     * Written once under the class lock in getInstance; volatile so that a thread reading it
     * outside the lock sees a fully constructed Organization and not a partly built one.
     */
    private static volatile Organization INSTANCE;
    private OrganizationCoreImpl impl;
    /**
     * Public static formatter with the pattern year-month-day hour:minute:second, using the locale
     * in effect when the class loads.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Called only from getInstance, which already passes the application context; the impl is
     * again given getApplicationContext(), so it never keeps a shorter-lived context.
     */
    private Organization(Context context) {
        OrgSDK.context = context;
        impl = new OrganizationCoreImpl(context.getApplicationContext());
    }

    /**
     * 添加自定义http拦截器
     *
     * @param interceptor 拦截器
     */
    public static void addRestInterceptors(Interceptor interceptor) {
        // Adds to the static OrgExtInterceptors collection and does not touch INSTANCE, so it can
        // be called before any Organization exists.
        OrgExtInterceptors.add(interceptor);
    }

    /**
     * Double-checked locking: the outer null check keeps later calls lock-free, and the inner
     * check stops two threads that both saw null from building two instances. The first valid
     * context wins and later contexts are ignored. With a null context, or one whose application
     * context is null, the method logs and returns the current INSTANCE, which is still null if
     * nothing has been created yet.
     */
    public static Organization getInstance(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            MLog.e("Organization.getInstance context is null");
            return INSTANCE;
        }
        if (INSTANCE == null) {
            synchronized (Organization.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Organization(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Checks the user's own position first if it is marked main, then the first main entry in
     * getOtherPositions, and otherwise falls back to the user's own position name. Example: a user
     * whose own entry is not main but whose second other position is main gets that second
     * position's name; with no main entry in the list, or a null list, the user's own name comes
     * back; a null user gives null.
     */
    public static String getMainPosition(OrganizationUser user) {
        if (null != user) {
            if (user.isMainPosition()) {
                return user.getPositionname();
            }
            List<OrganizationUser> users = user.getOtherPositions();
            if (null != users) {
                for (OrganizationUser item : users) {
                    if (item.isMainPosition()) {
                        return item.getPositionname();
                    }
                }
            }
            return user.getPositionname();
        }
        return null;
    }

    @Override
    public Observable<Boolean> accessFilter() {
        return impl.accessFilter();
    }

    /**
     * 获取配置参数sp
     */
    @Override
    public SharedPreferences config() {
        return impl.config();
    }

    @Override
    public Observable<List<OrganizationDepart>> deptsAndEmpsInit(OrgRequestHeaderBuilder header, OrganizationUser orgByRequest) {
        return impl.deptsAndEmpsInit(header, orgByRequest);
    }

    @Override
    public Observable<List<OrganizationDepart>> deptsAndEmpsInit(OrgRequestHeaderBuilder header, OrganizationUser orgByRequest, int searchFlag) {
        return impl.deptsAndEmpsInit(header, orgByRequest, searchFlag);
    }

    @Override
    public Observable<List<OrganizationNode>> getChildren(OrgRequestHeaderBuilder header, OrganizationDepart node) {
        return impl.getChildren(header, node);
    }

    @Override
    public Observable<List<OrganizationNode>> getChildren(OrgRequestHeaderBuilder header, OrganizationDepart node, int searchFlag) {
        return impl.getChildren(header, node, searchFlag);
    }

    @Override
    public List<OrganizationNode> getChildren(OrganizationNode node) throws SQLException {
        return impl.getChildren(node);
    }

    @Override
    public Observable<Cursor> getChildrenCursor(OrgRequestHeaderBuilder header, OrganizationDepart node) {
        return impl.getChildrenCursor(header, node);
    }

    @Override
    public Observable<Cursor> getChildrenCursor(OrgRequestHeaderBuilder header, OrganizationDepart node, int searchFlag) {
        return impl.getChildrenCursor(header, node, searchFlag);
    }

    @Override
    public Observable<Cursor> getChildrenCursorByPage(PagerUserData.Storage storage, OrgRequestHeaderBuilder header, OrganizationDepart node, int page) {
        return impl.getChildrenCursorByPage(storage, header, node, page);
    }

    @Override
    public Observable<Cursor> getChildrenCursorByPage(PagerUserData.Storage storage, OrgRequestHeaderBuilder header, OrganizationDepart node, int page, int searchFlag) {
        return impl.getChildrenCursorByPage(storage, header, node, page, searchFlag);
    }

    @Override
    public List<OrganizationNode> getChildrenDepart(OrganizationNode node) throws SQLException {
        return impl.getChildrenDepart(node);
    }

    @Override
    public Observable<List<OrganizationNode>> getChildrenDept(OrganizationDepart node) {
        return impl.getChildrenDept(node);
    }

    @Override
    public Observable<List<OrganizationNode>> getChildrenDept(OrganizationDepart node, int searchFlag) {
        return impl.getChildrenDept(node, searchFlag);
    }

    @Override
    public Observable<Cursor> getChildrenDeptCursor(OrganizationDepart node) {
        return impl.getChildrenDeptCursor(node);
    }

    @Override
    public Observable<Cursor> getChildrenDeptCursor(OrganizationDepart node, int searchFlag) {
        return impl.getChildrenDeptCursor(node, searchFlag);
    }

    /**
     * 获取权限控制参数
     *
     * @return null。标识不控制
     */
    @Override
    public String getConfigContactAccess() {
        return impl.getConfigContactAccess();
    }

    /**
     * 获取当前用户的部门信息
     *
     * @return 父部门到当前部门的部门河流
     */
    @Override
    public List<OrganizationNode> getCurUserDeptList(String depts, String srcId) {
        return impl.getCurUserDeptList(depts, srcId);
    }

    @Override
    public Observable<List<OrganizationDepart>> getDepartments(String deptCode) {
        // The one-argument form fixes the flag at 0, so getDepartments(code) is the same call as
        // getDepartments(code, 0).
        return impl.getDepartments(deptCode, 0);
    }

    @Override
    public Observable<List<OrganizationDepart>> getDepartments(String deptCode, int flag) {
        return impl.getDepartments(deptCode, flag);
    }

    /**
     * 获取指定部门向上的所有层级
     *
     * @param childDeptCode 部门编码 {@link OrganizationDepart#code} @return 子部门向上的所有层级合集
     */
    @Override
    public List<OrganizationNode> getDeptParents(String childDeptCode) {
        return impl.getDeptParents(childDeptCode);
    }

    @Override
    public Observable<Result<List<ContactGroup>>> getListContactsGroup(OrgRequestHeaderBuilder header) {
        return impl.getListContactsGroup(header);
    }

    @Override
    public OrgRestClient getOrgClient() {
        return impl.getOrgClient();
    }

    @Override
    public IOrgContext getOrgContext() {
        return impl.getOrgContext();
    }

    /**
     * 获取parentId的集合
     *
     * @return parentId的集合
     */
    @Override
    public Set<String> getParentIds() {
        return impl.getParentIds();
    }

    /**
     * 获取超级虚拟节点
     *
     * @return 超级虚拟节点
     */
    @Override
    public OrganizationNode getRoot() {
        return impl.getRoot();
    }

    @Override
    public Observable<OrganizationUser> getUser(OrgRequestHeaderBuilder header, String userId, String orgId) {
        // Passes null as the department code, which makes it the four-argument getUser with no
        // current department.
        return impl.getUser(header, userId, orgId, null);
    }

    @Override
    public Observable<OrganizationUser> getUser(OrgRequestHeaderBuilder header, String userId, String orgId, String curDeptCode) {
        return impl.getUser(header, userId, orgId, curDeptCode);
    }

    @Override
    public Observable<OrganizationUser> getUser5(OrgRequestHeaderBuilder header, String userId, String orgId, String currentDeptId) {
        return impl.getUser5(header, userId, orgId, currentDeptId);
    }

    @Override
    @Deprecated
    public Observable<List<OrganizationUser>> getUsers(OrgRequestHeaderBuilder header, String[] uids) {
        return impl.getUsers(header, uids);
    }

    @Override
    public Observable<List<OrganizationUser>> getUsers(String[] names, String[] deptIds, String[] orgIds) {
        return impl.getUsers(names, deptIds, orgIds);
    }

    @Override
    public Observable<List<OrganizationUser>> getUsersByCode(String srcId, OrgRequestHeaderBuilder header, String[] uids) {
        return impl.getUsersByCode(srcId, header, uids);
    }

    @Override
    public Observable<List<OrganizationUser>> getUsersByDepart(OrgRequestHeaderBuilder header, String uid) {
        return impl.getUsersByDepart(header, uid);
    }

    @Override
    public Observable<List<OrganizationUser>> getUsersByEmpIds(OrgRequestHeaderBuilder header, String[] empIds) {
        return impl.getUsersByEmpIds(header, empIds);
    }

    @Override
    public List<OrganizationUser> getUsersByIds(String... ids) {
        // Returns a plain List and not an Observable, so the lookup completes on the calling
        // thread before this returns.
        return impl.getUsersByIds(ids);
    }

    /**
     * 云端是否存在组织架构更新
     *
     * @return true表示有组织变更
     */
    @Override
    public boolean orgHasNew() {
        return impl.orgHasNew();
    }

    @Override
    public void redirect() {
        impl.redirect();
    }

    /**
     * 重置组织架构各种状态到可重新同步的状态
     * 删除db文件，重置表状态
     */
    @Override
    public void reset() {
        impl.reset();
    }

    @Override
    public Observable<List<OrganizationDepart>> searchDept(String s, long beginIndex, long pageSize) {
        return impl.searchDept(s, beginIndex, pageSize);
    }

    @Override
    public Observable<List<OrganizationDepart>> searchDept(String s, long beginIndex, long pageSize, int searchFlag) {
        return impl.searchDept(s, beginIndex, pageSize, searchFlag);
    }

    /**
     * @param codeKey 组织Id
     */
    @Override
    public Observable<List<OrganizationUser>> searchUser(OrgRequestHeaderBuilder header, String name, String codeKey, long beginIndex, long pageSize) {
        // The parameter named codeKey is passed to the impl in the orgId position of the
        // interface's searchUser.
        return impl.searchUser(header, name, codeKey, beginIndex, pageSize);
    }

    @Override
    public Observable<List<OrganizationUser>> searchUser(OrgRequestHeaderBuilder header, String name, String codeKey, long beginIndex, long pageSize, int searchFlag) {
        return impl.searchUser(header, name, codeKey, beginIndex, pageSize, searchFlag);
    }

    /**
     * @param codeKey 组织Id
     */
    @Override
    public Observable<SearchPage<OrganizationUser>> searchUserCursor(OrgRequestHeaderBuilder header, String name, String codeKey, long beginIndex, long pageSize) {
        return impl.searchUserCursor(header, name, codeKey, beginIndex, pageSize);
    }

    @Override
    public Observable<SearchPage<OrganizationUser>> searchUserCursor(OrgRequestHeaderBuilder header, String name, String codeKey, long beginIndex, long pageSize, int searchFlag) {
        return impl.searchUserCursor(header, name, codeKey, beginIndex, pageSize, searchFlag);
    }

    @Override
    public void showProgressDialog(FragmentActivity activity) {
        impl.showProgressDialog(activity);
    }

    @Override
    public void showProgressDialog(FragmentActivity activity, boolean cancelable) {
        impl.showProgressDialog(activity, cancelable);
    }

    /**
     * 同步云端最新组织架构，对于拓宽和本地的sp有
     * {@link Organization#version()}(版本), {@link OrganizationCoreImpl#REQUEST_LAST_GET_ORG}（上次同步时间）
     * {@link OrganizationCoreImpl#SP_EMP_ID}, {@link  OrganizationCoreImpl#NEED_ADVANTAGE_SEARCH}
     *如果版本跨度大或上次同不成功。会首届更新组织架构包，下载，解压，拓宽
     * 如果相差不大。只需要同步迭代的id，同步数据key-value，更新本地组织架构
     *
     * @param isResetOrg 是否重置状态。true 标识组织重置，数据库重产生
     */
    @Override
    public void syncOrganization(boolean isResetOrg) {
        impl.syncOrganization(isResetOrg);
    }

    /**
     * 解压文件。内部判断是否需要解压
     * binDb=true时候，按需解压Org.db文件。Org.db是预制的已经拓宽的组织架构数据文件
     * 一般用于如重装app或者清缓存后启动
     * 解压文件可以加快进入应用
     */
    @Override
    public void unzipLocalOrgPackage() {
        impl.unzipLocalOrgPackage();
    }

    @Override
    public Observable<Result<Integer>> userCount(String deptId) {
        // deptId is forwarded as the department code that the interface calls curDeptCode.
        return impl.userCount(deptId);
    }

    /**
     * 获取组织架构版本信息
     *
     * @return version
     */
    @Override
    public int version() {
        return impl.version();
    }
}
