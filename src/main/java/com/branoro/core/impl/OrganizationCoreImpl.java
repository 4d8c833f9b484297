/*
 * Keeps a local database of departments, users and contact groups in step with the organization
 * server, and answers the contacts UI from that database. Most reads follow one RxJava path: look
 * up a cached query timestamp, let Verify decide whether the cache can be used, call OrgRestClient
 * only when it cannot, write the response inside a transaction, then query the database for the
 * answer. A full sync downloads department and user protobuf packs, unzips them and bulk-inserts
 * them, and then runs accessFilter to delete, hide and show rows according to the access rules.
 * Those rules are parsed lazily from the IOrgContext access JSON into cached include, exclude and
 * hide lists, which every insert path consults through hideBeforeUpdateOrInsertDept and
 * hideBeforeUpdateOrInsertUser. reset() drops those caches, mSyncFlag stops syncs from
 * overlapping, and version() == 1 makes most paths skip the network.
 */
package com.branoro.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.drarezo.contacts.R;
import com.drarezo.filedownloader.MideaFileDownloadListener;
import com.drarezo.filedownloader.MideaFileDownloader;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.http.core.UnsafeOkHttpClient;
import com.drarezo.http.interceptor.CacheInterceptor;
import com.drarezo.http.result.Result;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.drarezo.log.MLog;
import com.drarezo.util.AlgorithmUtils;
import com.drarezo.util.FileUtils;
import com.drarezo.util.PropertiesUtils;
import com.drarezo.util.SqlUtils;
import com.drarezo.util.TimeUtil;
import com.drarezo.util.URLParser;
import com.drarezo.util.ZipUtils;
import com.branoro.IOrgContext;
import com.branoro.OrgSDK;
import com.branoro.core.OrganizationCore;
import com.branoro.core.OrganizationCoreCompat;
import com.branoro.core.function.Verify;
import com.branoro.database.CursorUtils;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.database.dao.ContactGroupDao;
import com.branoro.database.dao.ContactUserMapDao;
import com.branoro.database.dao.DepartmentDao;
import com.branoro.database.dao.UserDao;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.events.SyncOrganizationEvent;
import com.branoro.fragment.OrgProgressFragment;
import com.branoro.model.BaseOrganizationDepart;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.model.PagerUserData;
import com.branoro.model.SearchPage;
import com.branoro.model.pb.PbOrganizationDept.Dept;
import com.branoro.model.pb.PbOrganizationUser;
import com.branoro.model.pb.PbOrganizationUser.User;
import com.branoro.model.pb.PbOrganizationUser.UserDept;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.OrgRestClient;
import com.branoro.rest.error.PageNotFoundException;
import com.branoro.rest.interceptor.OrgExtInterceptors;
import com.branoro.rest.interceptor.OrgInterceptor;
import com.branoro.rest.result.OnHttpError;
import com.branoro.rest.result.OrgExpiredRetry;
import com.branoro.rest.result.OrgObserver;
import com.branoro.rest.result.UserAccess;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录接口封装
 */
public class OrganizationCoreImpl implements OrganizationCore, OrganizationCoreCompat {
    /**
     * Private preferences file that holds the sync day, the download and install times, and the
     * string forms of the access lists from the last filter run, which syncOrganization compares
     * to decide whether a new download is needed.
     */
    private final static String PREF_NAME = "org_pref";
    /**
     * Written as a yyyyMMdd string only by a full install (accessFilter(true)); orgHasNew compares
     * it with today's date.
     */
    private static final String ORG_SYNC_DAY = "org_sync_day";
    /**
     * Set after a successful install by copying SYS_LAST_ORG_PRE_DOWNLOAD_TIME, so it records when
     * the installed pack was requested, not when the install finished.
     */
    private static final String SYS_LAST_ORG_UPDATE_TIME = "sys_last_org_update_time";
    /**
     * Written by downloadPack just before each pack download starts.
     */
    private static final String SYS_LAST_ORG_PRE_DOWNLOAD_TIME = "sys_last_org_pre_download_time";

    /**
     * Response header whose value checkFile compares, ignoring case, with the MD5 of a pack file
     * already on disk.
     */
    private static final String CONTENT_MD5 = "Content-MD5";
    //通讯录权限json
    private static final String USER_CONTACT_ACCESS = "contact_access";
    //人员包含串
    private static final String USER_INCLUDE_STR = "user_include_str";
    //部门包含串
    private static final String DEPART_INCLUDE_STR = "depart_include_str";
    //人员剔除串
    private static final String USER_EXCLUDE_STR = "user_exclude_str";
    //部门剔除串
    private static final String DEPART_EXCLUDE_STR = "depart_exclude_str";


    /**
     * Full-pack endpoints; the files they return are read as length-delimited protobuf messages by
     * setupDept and setupUser.
     */
    private final String deptDownloadUrl;
    private final String userDownloadUrl;
    private final Context mContext;
    private final PropertiesUtils mPropertiesUtil;
    private final String baseImContactUrl;
    private final IOrgContext mOrgContext;
    /**
     * Set by syncOrganization and cleared by hideSyncLoading and reset(); while it is true,
     * further syncOrganization calls return at once.
     */
    private final AtomicBoolean mSyncFlag;
    private final DepartmentDao mDepartmentDao;
    private final UserDao mUserDao;
    private final ContactGroupDao mContactGroupDao;
    private final ContactUserMapDao mContactUserMapDao;
    private final OrgRestClient orgClient;
    //部门包含列表
    private List<String> mIncludeDeptList;
    //人员包含列表
    private List<String> mIncludeUserList;
    //部门剔除列表
    private List<String> mExcludeDeptList;
    /**
     * Hide lists are filled from the CONTACT_DEPART_HIDE and CONTACT_USER_HIDE entries on first
     * use; unlike the include and exclude department lists they are not length-sorted.
     */
    private List<String> mHideDeptList;
    private List<String> mHideUserList;
    //部门id包含
    private Set<String> mIncludeDeptIdList;
    /**
     * Semicolon-delimited uid string such as ";u1;u2;", so that a check for ";u1;" matches whole
     * uids only; it is stored in preferences after each filter run.
     */
    private String mIncludeUserStr;
    private String mExcludeUserStr;
    /**
     * Parsed and sorted access rules, the single source for every derived list; null means not
     * parsed yet, and reset() sets it back to null.
     */
    private List<UserAccess> mAccessList;
    /**
     * Filled once from getRootList by isRoot and kept until the instance is dropped; reset() does
     * not clear it.
     */
    private Set<String> rootSet = new HashSet<>();
    /**
     * Static, so the storage directory picked by the first instance is reused by every instance
     * for the life of the process.
     */
    private static String path;

    /**
     * The context must also implement IOrgContext, because it is cast directly and a
     * ClassCastException is thrown otherwise. The constructor derives the pack URLs from the org
     * server URL, reads the raw org properties (used for expire_time), takes the four DAOs and
     * builds the HTTP client behind orgClient.
     */
    public OrganizationCoreImpl(Context context) {
        this.mContext = context;
        this.mOrgContext = (IOrgContext) context;
        baseImContactUrl = mOrgContext.getOrgServerUrl();
        deptDownloadUrl = baseImContactUrl + "pb/orgs";
        userDownloadUrl = baseImContactUrl + "pb/emps";
        mPropertiesUtil = PropertiesUtils.readProperties(context, R.raw.org);
        mSyncFlag = new AtomicBoolean();
        mDepartmentDao = OrgDaoFactory.getDepartmentDao(context);
        mUserDao = OrgDaoFactory.getUserDao(context);
        mContactGroupDao = OrgDaoFactory.getContactGroupDao(context);
        mContactUserMapDao = OrgDaoFactory.getContactUserMapDao(context);

        OkHttpClientFactory.INSTANCE.setDisableTrustAny(true);
        OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();

        // Both are network interceptors; the CacheInterceptor asks isNetworkAvailableP for
        // connectivity each time it needs to know.
        builder.addNetworkInterceptor(new OrgInterceptor(mOrgContext))
                .addNetworkInterceptor(
                new CacheInterceptor() {
                    @Override
                    public boolean isNetworkAvailable() {
                        return isNetworkAvailableP(mContext);
                    }
                }
        );
        // Extension interceptors are added as application interceptors, so OkHttp runs them before
        // the network interceptors above.
        if (!OrgExtInterceptors.get().isEmpty()) {
            for (Interceptor interceptor : OrgExtInterceptors.get()) {
                builder.addInterceptor(interceptor);
            }
        }
        UnsafeOkHttpClient.setCache(this.mContext, builder, null);
        HttpClientFactory.Builder builder1 = new HttpClientFactory.Builder();
        // Every REST call in this class goes through this one client, pointed at the org server
        // URL.
        orgClient = builder1.okHttpClientBuilder(builder).url(mOrgContext.getOrgServerUrl()).useCache(false).build(OrgRestClient.class);
    }

    /**
     * Returns false when the context, the connectivity service or the active network is null;
     * otherwise it reports whether the active network is available.
     */
    private boolean isNetworkAvailableP(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
                return connectivityManager.getActiveNetworkInfo().isAvailable();
            }
        }
        return false;
    }

    /**
     * 按通讯录权限删除、隐藏和显示部门及人员
     */
    private boolean accessFilter(boolean setSyncOrgDay) throws SQLException {
        //handle exclude list
        handleExclude(getDeptExcludeList());
        //no include list is hide all
        if (getDeptIncludeList().isEmpty() && getUserIncludeList().isEmpty()) {
            // When neither a department nor a user include list exists, nothing is re-shown, so
            // every department and user stays hidden.
            setAllHide();
        } else {
            // Everything is hidden first, and only the included paths, the roots and the included
            // user ids are then made visible. handlerContactVisible only ever sets visible to
            // true, so skipping this reset would leave rows from earlier rules visible. The
            // excluded rows were already deleted above, so no include entry can bring them back.
            setAllHide();
            handlerContactVisible(getDeptIncludeList(), getRootList(), getUserIncludeList());
        }
        // The cached fields are stored rather than the getter results, so the strings saved under
        // NO_PERMISSION still hold the real lists. syncOrganization later compares these strings
        // with freshly built ones.
        String contactAccessList = mOrgContext.getContactAccessList();
        SharedPreferences.Editor edit = config().edit();
        edit.putString(USER_CONTACT_ACCESS, contactAccessList)
                .putString(DEPART_INCLUDE_STR, mIncludeDeptList == null ? null : mIncludeDeptList.toString())
                .putString(USER_INCLUDE_STR, mIncludeUserStr)
                .putString(DEPART_EXCLUDE_STR, mExcludeDeptList == null ? null : mExcludeDeptList.toString())
                .putString(USER_EXCLUDE_STR, mExcludeUserStr);
        // Only the full install passes true, which stamps today's date for orgHasNew; the lighter
        // re-filter runs leave the day unchanged.
        if (setSyncOrgDay) {
            edit.putString(ORG_SYNC_DAY, TimeUtil.formatMessageTime(System.currentTimeMillis(), "yyyyMMdd"));
        }
        edit.apply();
        // Always returns true; any database failure reaches the caller as a SQLException instead,
        // which rolls back the enclosing transaction.
        return true;
    }

    /**
     * Clears isLocalRoot on every user row; the public accessFilter calls this before refetching
     * the included users, and the refetch sets the flag again through
     * hideBeforeUpdateOrInsertUser.
     */
    private void cancelAllLocalRootUser() throws SQLException {
        UpdateBuilder<OrganizationUser, String> uub = mUserDao.getDao().updateBuilder();
        uub.updateColumnValue("isLocalRoot", false);
        uub.update();
    }

    /**
     * When a file from an earlier attempt exists at filePath, the same URL is requested and the
     * server's Content-MD5 header is compared with the local file's MD5. On a mismatch, or when
     * the header is absent (the comparison with null fails), the file is deleted so the downloader
     * fetches it fresh. An unsuccessful response leaves the file in place, and an I/O failure
     * propagates to downloadPack.
     */
    private void checkFile(String urlWithParams, String filePath) throws IOException {
        File oldZip = new File(filePath);
        if (oldZip.exists()) {
            OkHttpClient.Builder builder = MideaFileDownloader.getDefaultOkHttpClientBuilder(mContext);
            builder.addInterceptor(new OrgInterceptor(mOrgContext));
            OkHttpClient okHttpClient = builder.build();
            Request request = new Request.Builder().url(urlWithParams).build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                String md5 = response.headers().get(CONTENT_MD5);
                String md52 = AlgorithmUtils.MD5.getMd5(oldZip);
                if (!md52.equalsIgnoreCase(md5)) {
                    //md5值不正确，删除该文件并重新下载
                    oldZip.delete();
                }
            }
            response.close();
        }
    }

    /**
     * Empties the fixed unzip folders and zip paths under the pack directory; syncOrganization
     * calls it both before the flag is set and again just before the sync chain starts.
     */
    private void clearDownloadPack() {
        String packPath = getPackPath();
        String[] path = new String[]{packPath + "/MideaUser", packPath + "/mideaUser.zip", packPath + "/MideaDept", packPath + "/mideaDept.zip"};
        for (String aPath : path) {
            FileUtils.deleteAllInDir(aPath);
        }
    }

    /**
     * Joins the items with commas, for example {"a","b"} gives "a,b"; a null or empty array gives
     * null, which the REST call receives as-is.
     */
    private String contactParamsFromArray(String[] items) {
        if (items != null && items.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String item : items) {
                sb.append(item).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * The two steps run strictly in order: the parent department's users are stored first, and
     * then the department tree is loaded. The second step ignores the Boolean from the first, so
     * the tree is still fetched when the user request failed.
     */
    private Observable<List<OrganizationDepart>> deptsAndEmpsInitFromNet(final OrgRequestHeaderBuilder builder,
                                                                         final OrganizationUser parent, final int contactsType) {
        return Observable.just(parent)
                .concatMap(new Function<OrganizationUser, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull OrganizationUser parentUser) {
                        return empsForInit(builder, parentUser, contactsType);
                    }
                }).concatMap(new Function<Boolean, ObservableSource<List<OrganizationDepart>>>() {
                    @Override
                    public ObservableSource<List<OrganizationDepart>> apply(Boolean aBoolean) {
                        return deptsForInit(parent.getDeptId(), contactsType);
                    }
                });
    }

    /**
     * On success, every department row is first marked invisible and each returned department then
     * passes through the access rules and is upserted, all in one transaction; a database error is
     * only logged. Whatever the outcome, the answer is read back from queryUserDepartTree, and an
     * empty list is returned in place of null.
     */
    private Observable<List<OrganizationDepart>> deptsForInit(final String deptId, final int contactsType) {
        return orgClient.deptsForInit(deptId, contactsType)
                .compose(new OrgExpiredRetry<List<OrganizationDepart>>(mOrgContext))
                .onErrorResumeNext(new OnHttpError<List<OrganizationDepart>>(mOrgContext))
                .subscribeOn(Schedulers.io())
                .map(new Function<Result<List<OrganizationDepart>>, List<OrganizationDepart>>() {
                    @Override
                    public List<OrganizationDepart> apply(@NonNull final Result<List<OrganizationDepart>> result) throws Exception {
                        if (result.isSuccess()) {
                            try {
                                ConnectionSource connectionSource = mDepartmentDao.getDao().getConnectionSource();
                                final List<OrganizationDepart> data = result.getData();
                                TransactionManager.callInTransaction(connectionSource, new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() throws SQLException {
                                        UpdateBuilder<OrganizationDepart, String> ub = mDepartmentDao.getDao().updateBuilder();
                                        ub.updateColumnValue("visible", false);
                                        ub.update();
                                        if (data != null) {
                                            for (OrganizationDepart departModel : data) {
                                                hideBeforeUpdateOrInsertDept(departModel);
                                                mDepartmentDao.updateOrInsertDepartment(departModel);
                                            }
                                        }
                                        return true;
                                    }
                                });
                            } catch (Exception e) {
                                MLog.e(e);
                            }
                        }
                        List<OrganizationDepart> departs = mDepartmentDao.queryUserDepartTree(deptId);
                        if (departs == null) {
                            departs = new ArrayList<>();
                        }
                        return departs;
                    }
                });
    }

    /**
     * Adds appKey to the query, checks any leftover file, records the pre-download time and starts
     * the download with the access token header. Progress callbacks are turned off and the
     * listener is called synchronously by the downloader instead of through a posted handler. Any
     * exception before the start is passed to listener.error with a null task, so error handlers
     * must accept a null task.
     */
    private void downloadPack(String originalUrl, final String toPath, final MideaFileDownloadListener fileDownloadListener) {
        try {
            URLParser urlParser = new URLParser(originalUrl);
            urlParser.updateParams("appKey", mOrgContext.getBaseAppKey());
            String urlWithParams = urlParser.toStringWithOutEncode();
            checkFile(urlWithParams, toPath);
            //记录下载时间
            config().edit().putLong(SYS_LAST_ORG_PRE_DOWNLOAD_TIME, System.currentTimeMillis()).apply();
            MideaFileDownloader.getInstance().newTask(urlWithParams, toPath, fileDownloadListener)
                    .addHeader("accessToken", mOrgContext.getAccessToken())
                    .setSyncCallback(true)
                    .setCallbackProgressIgnored()
                    .start();
        } catch (Exception e) {
            fileDownloadListener.error(null, e);
        }
    }

    /**
     * Successful users get the current time as modifytimestamp and the builder's string as
     * lastQueryHeader, and pass through the access rules before the upsert. A failure inside the
     * transaction is not caught here, so it ends the stream with an error. The Boolean emitted is
     * just result.isSuccess().
     */
    private Observable<Boolean> empsForInit(final OrgRequestHeaderBuilder builder,
                                            final OrganizationUser parent, int contactsType) {
        return orgClient.empsForInit(builder.build(), parent.getDeptId(), contactsType)
                .compose(new OrgExpiredRetry<List<OrganizationUser>>(mOrgContext))
                .onErrorResumeNext(new OnHttpError<List<OrganizationUser>>(mOrgContext))
                .subscribeOn(Schedulers.io())
                .map(new Function<Result<List<OrganizationUser>>, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull final Result<List<OrganizationUser>> result) throws Exception {
                        if (result.isSuccess() && result.getData() != null) {
                            TransactionManager.callInTransaction(mDepartmentDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    List<OrganizationUser> users = result.getData();
                                    for (OrganizationUser orgUser : users) {
                                        orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                                        orgUser.setLastQueryHeader(builder.toString());
                                        hideBeforeUpdateOrInsertUser(orgUser);
                                        mUserDao.updateOrInsertUser(orgUser);
                                    }
                                    return true;
                                }
                            });
                        }
                        return result.isSuccess();
                    }
                });
    }

    /**
     * The parent is first mapped to a timestamp. The root (null or "") and any parent with no
     * cached child rows give 0; other parents give their stored query time. Verify weighs that
     * value against expire_time, which defaults to 6 * 60 * 60 * 1000 = 21,600,000 ms. When the
     * holder reports isEffect(), or the version is 1, an empty Result replaces the network call.
     */
    private Observable<List<OrganizationDepart>> getDepartments(final String parent, final boolean includeUser,
                                                                final int contactsType) {
        return Observable
                .just(parent == null ? "" : parent)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Long>() {
                    @Override
                    public Long apply(@NonNull String s) throws Exception {
                        if (TextUtils.isEmpty(s)) {
                            return 0L;
                        } else {
                            Long count = mDepartmentDao.getChildDeptCount(parent);
                            if (count == 0) {
                                return 0L;
                            }
                            return mDepartmentDao.queryDeptTimestamp(s);
                        }
                    }
                })
                .compose(new Verify<Long>(mPropertiesUtil.getLong("expire_time", 6L * 60 * 60 * 1000L)))
                .concatMap(new Function<PropertiesUtils.ResultHolder<Long>, Observable<Result<List<OrganizationDepart>>>>() {
                    @Override
                    public Observable<Result<List<OrganizationDepart>>> apply(@NonNull PropertiesUtils.ResultHolder<Long> longResultHolder) {
                        if (longResultHolder.isEffect() || version() == 1) {
                            return Observable.just(Result.<List<OrganizationDepart>>empty());
                        } else {
                            return orgClient.getDepts(parent, 0, contactsType)
                                    .compose(new OrgExpiredRetry<List<OrganizationDepart>>(mOrgContext))
                                    .onErrorResumeNext(new OnHttpError<List<OrganizationDepart>>(mOrgContext));
                        }
                    }
                })
                .map(new Function<Result<List<OrganizationDepart>>, List<OrganizationDepart>>() {
                    @Override
                    public List<OrganizationDepart> apply(@NonNull final Result<List<OrganizationDepart>> result) throws Exception {
                        // On success the parent's children are deleted and replaced by the
                        // non-removed returned departments, each passed through the access rules.
                        // The timestamp is refreshed only when a non-empty parent actually
                        // received data, so an empty reply does not mark the cache fresh. Database
                        // errors are logged and the stored rows are still returned.
                        if (result.isSuccess()) {
                            try {
                                TransactionManager.callInTransaction(mDepartmentDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() throws SQLException {
                                        mDepartmentDao.deleteDepartmentByParentId(parent);
                                        List<OrganizationDepart> departModels = result.getData();
                                        if (departModels != null && departModels.size() > 0) {
                                            for (OrganizationDepart departModel : departModels) {
                                                if (departModel.isRemoved()) {
                                                    continue;
                                                }
                                                hideBeforeUpdateOrInsertDept(departModel);
                                                mDepartmentDao.updateOrInsertDepartment(departModel);
                                            }
                                            if (!TextUtils.isEmpty(parent)) {
                                                //refresh dept timestamp
                                                mDepartmentDao.updateQueryDeptTimestamp(parent, System.currentTimeMillis());
                                            }
                                        }
                                        return true;
                                    }
                                });
                            } catch (Exception e) {
                                MLog.e(e);
                            }
                        }
                        // For the root, null is passed on to queryChildrenDepart; otherwise a bare
                        // department that carries only the id is passed.
                        BaseOrganizationDepart departModel = null;
                        if (!TextUtils.isEmpty(parent)) {
                            departModel = new OrganizationDepart();
                            departModel.setDeptId(parent);
                        }
                        List<OrganizationNode> organizationNodes = null;
                        // When includeUser is false no query runs and the method returns an empty
                        // list.
                        if (includeUser) {
                            organizationNodes = mDepartmentDao.queryChildrenDepart(departModel);
                        }
                        if (organizationNodes == null) {
                            organizationNodes = new ArrayList<>();
                        }

                        List<OrganizationDepart> departs = new ArrayList<>();
                        for (OrganizationNode node : organizationNodes) {
                            // The cast assumes every node returned by queryChildrenDepart is an
                            // OrganizationDepart.
                            departs.add((OrganizationDepart) node);
                        }
                        // In version 1 no server counts arrive, so empCount and hasSubs are
                        // recomputed from local rows for each department and saved on one
                        // manual-commit connection. A failure for one department is logged and
                        // skipped; a SQLException around the batch rolls back and is rethrown into
                        // the stream.
                        if (version() == 1 && departs.size() > 0) {
                            DatabaseConnection connection = mDepartmentDao.getDao().startThreadConnection();
                            try {
                                connection.setAutoCommit(false);
                                for (OrganizationDepart depart : departs) {
                                    try {
                                        depart.setEmpCount((int) mDepartmentDao.getDeptUserCount(depart.getDeptIdPath()));
                                        depart.setHasSubs((int) mDepartmentDao.getChildDeptCount(depart.getDeptIdPath()));
                                        mDepartmentDao.updateOrInsertDepartment(depart);
                                    } catch (Exception e) {
                                        MLog.e(e);
                                    }
                                }
                                mDepartmentDao.getDao().commit(connection);
                            } catch (SQLException e) {
                                mDepartmentDao.getDao().rollBack(connection);
                                throw e;
                            } finally {
                                mDepartmentDao.getDao().endThreadConnection(connection);
                            }

                        }
                        return departs;
                    }
                });
    }

    /**
     * Collects the distinct, non-empty deptIdPath values of CONTACT_DEPART_EXCLUDE entries once,
     * then length-sorts them. For example, ["12_34","1","12"] becomes ["1","12","12_34"]. Under
     * NO_PERMISSION the cache is still built, but callers receive a fresh empty list, so nothing
     * is deleted.
     */
    private synchronized List<String> getDeptExcludeList() {
        if (mExcludeDeptList == null) {
            mExcludeDeptList = new ArrayList<>();

            List<UserAccess> userAccessList = getUserAccessList();
            for (UserAccess access : userAccessList) {
                if (TextUtils.equals("CONTACT_DEPART_EXCLUDE", access.getCode())) {
                    if (!TextUtils.isEmpty(access.getDeptIdPath())) {
                        if (!mExcludeDeptList.contains(access.getDeptIdPath())) {
                            mExcludeDeptList.add(access.getDeptIdPath());
                        }
                    }
                }
            }
            lengthSort(mExcludeDeptList);
        }

        /**
         * 如果对应当前uid没有分配权限，不剔除任何部门
         */
        if (OrgSDK.NO_PERMISSION) {
            return new ArrayList<>();
        }

        return mExcludeDeptList;
    }

    /**
     * Same collection for CONTACT_DEPART_HIDE, with duplicates skipped but no sorting;
     * NO_PERMISSION yields an empty list.
     */
    private synchronized List<String> getDeptHideList() {
        if (mHideDeptList == null) {
            mHideDeptList = new ArrayList<>();
            List<UserAccess> userAccessList = getUserAccessList();
            for (UserAccess access : userAccessList) {
                if (TextUtils.equals("CONTACT_DEPART_HIDE", access.getCode())) {
                    if (!TextUtils.isEmpty(access.getDeptIdPath())) {
                        if (!mHideDeptList.contains(access.getDeptIdPath())) {
                            mHideDeptList.add(access.getDeptIdPath());
                        }
                    }
                }
            }
        }

        /**
         * 如果对应当前uid没有分配权限，不隐藏任何部门
         */
        if (OrgSDK.NO_PERMISSION) {
            return new ArrayList<>();
        }

        return mHideDeptList;
    }

    /**
     * Same collection for CONTACT_DEPART_INCLUDE, length-sorted so that a shorter path comes
     * before any longer path it prefixes. getRootList depends on that order, and the first match
     * in the loops of setupDept and insertPbUser follows it.
     */
    private synchronized List<String> getDeptIncludeList() {
        if (mIncludeDeptList == null) {
            mIncludeDeptList = new ArrayList<>();
            List<UserAccess> userAccessList = getUserAccessList();
            for (UserAccess access : userAccessList) {
                if (TextUtils.equals("CONTACT_DEPART_INCLUDE", access.getCode())) {
                    if (!TextUtils.isEmpty(access.getDeptIdPath())) {
                        if (!mIncludeDeptList.contains(access.getDeptIdPath())) {
                            mIncludeDeptList.add(access.getDeptIdPath());
                        }
                    }
                }
            }
            lengthSort(mIncludeDeptList);
        }
        /**
         * 如果对应当前uid没有分配权限，不显示任何部门
         */
        if (OrgSDK.NO_PERMISSION) {
            return new ArrayList<>();
        }
        return mIncludeDeptList;
    }

    /**
     * Download target for the department pack, which is also the zip that unzipAndInstall
     * extracts.
     */
    private String getDeptPackPath() {
        return getPackPath() + "/orgsIncr";
    }

    /**
     * Splits every include path on "_" into single department ids; for example, "1_20_300" adds 1,
     * 20 and 300. This set has no NO_PERMISSION branch. It is used to show ancestor departments in
     * full-path mode and by isUserHasVisibleDept.
     */
    private synchronized Set<String> getIncludeDeptIdSet() {
        if (mIncludeDeptIdList == null) {
            mIncludeDeptIdList = new HashSet<>();
            List<UserAccess> userAccessList = getUserAccessList();
            for (UserAccess access : userAccessList) {
                if (TextUtils.equals("CONTACT_DEPART_INCLUDE", access.getCode())) {
                    if (!TextUtils.isEmpty(access.getDeptIdPath())) {
                        String deptIdPath = access.getDeptIdPath();
                        String[] dept = deptIdPath.split("_");
                        for (String s : dept) {
                            if (!TextUtils.isEmpty(s)) {
                                mIncludeDeptIdList.add(s);
                            }
                        }
                    }
                }
            }
        }
        return mIncludeDeptIdList;
    }

    /**
     * The external files directory is used when storage is mounted and the call returns non-null;
     * otherwise the internal files directory is used. The finally block applies the internal
     * fallback even when the lookup throws, so the cached static path is never null.
     */
    private String getPackPath() {
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        File dir = null;
        boolean externalMemoryAvailable =
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        try {
            if (externalMemoryAvailable) {
                dir = mContext.getExternalFilesDir(null);
            }
            if (dir == null) {
                dir = mContext.getFilesDir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dir == null) {
                dir = mContext.getFilesDir();
            }
            path = dir.getPath();
        }
        return path;
    }

    /**
     * Maps each include path to whether it is a root of the visible tree; it returns null when
     * there are no include paths. Worked example with the sorted list ["1","2","1_5"]: at "1", the
     * later "1_5" starts with it, giving 1=true and 1_5=false. At "2" nothing later matches and it
     * is not in the map yet, so 2=true. At "1_5" nothing later matches, but it is already mapped,
     * so it becomes false. The match is a plain string prefix test.
     */
    private ArrayMap<String, Boolean> getRootList() {
        List<String> includeList = getDeptIncludeList();
        if (includeList == null || includeList.isEmpty()) {
            return null;
        }
        ArrayMap<String, Boolean> isRootMap = new ArrayMap<>(includeList.size());

        int size;
        //只有一条记录，直接返回
        if (includeList.size() == 1) {
            isRootMap.put(includeList.get(0), true);
            return isRootMap;
        }

        size = includeList.size();
        for (int index = 0; index < size; index++) {
            boolean isSubInclude = false;
            //遍历起始点
            for (int index2 = size - 1; index2 > index; index2--) {
                String root = includeList.get(index);
                String subList = includeList.get(index2);
                if (subList.startsWith(root + "_")) {
                    isSubInclude = true;
                    isRootMap.put(root, true);
                    isRootMap.put(subList, false);
                }
            }
            if (!isSubInclude) {
                String root = includeList.get(index);
                isRootMap.put(root, !isRootMap.containsKey(root));
            }
        }

        return isRootMap;
    }

    /**
     * Parses the access JSON from IOrgContext with Gson on first use. A parse failure is reported
     * and falls back to an empty list, as does a null result. Otherwise the list is sorted in
     * UserAccess's natural order and kept until reset().
     */
    private synchronized List<UserAccess> getUserAccessList() {
        if (mAccessList == null) {
            //读取其自身的配置信息
            Type accessType = new TypeToken<ArrayList<UserAccess>>() {
            }.getType();
            try {
                mAccessList = new Gson().fromJson(mOrgContext.getContactAccessList(), accessType);
            } catch (Exception e) {
                mOrgContext.reportException(e);
            }
            //不为空则排序
            if (mAccessList == null) {
                mAccessList = new ArrayList<>();
            } else {
                Collections.sort(mAccessList);
            }
        }
        return mAccessList;
    }

    /**
     * Loads one page of a department's users into storage. Expired-session retry always applies,
     * but HTTP errors are converted to a Result only when storage is not set to throw, so callers
     * can choose to receive the error.
     */
    private Observable<PagerUserData> getUserByPage(final PagerUserData.Storage storage, final String deptId,
                                                    final int contactsType) {
        return orgClient.pageEmpsByDept(deptId, storage.getPage(), contactsType)
                .compose(new OrgExpiredRetry<>(mOrgContext))
                .compose(upstream -> storage.isThrowException() ? upstream
                        : upstream.onErrorResumeNext(new OnHttpError<>(mOrgContext)))
                .map(result -> {
                    PagerUserData pagerUserData;
                    // A non-empty page is written in one transaction. For page 1 or below, the
                    // department's users are first marked invisible. Every user gets the minimal
                    // header and the requested deptId, even one returned for a different
                    // department. The next page number then comes from the server's offset.
                    if (result.isSuccess() && result.getData() != null) {
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            try {
                                TransactionManager.callInTransaction(mDepartmentDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() throws Exception {
                                        //如果当前返回的是第一页则清空
                                        if (storage.getPage() <= 1) {
                                            mUserDao.setUserVisibleByDept(deptId, false);
                                        }
                                        List<OrganizationUser> users = result.getData().getList();
                                        for (OrganizationUser orgUser : users) {
                                            orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                                            orgUser.setLastQueryHeader(OrgRequestHeaderBuilder.min().build());
                                            orgUser.setDeptId(deptId);
                                            mUserDao.updateOrInsertUser(orgUser);
                                        }
                                        return true;
                                    }
                                });
                            } catch (Exception e) {
                                MLog.e("getUserByPage callInTransaction error:" + e.getMessage());
                            }
                        }
                        storage.add(deptId, result.getData().getList());
                        pagerUserData = new PagerUserData(storage.getValue());

                        storage.setPage(result.getData().getOffset());
                        pagerUserData.setPage(result.getData().getOffset());
                    } else {
                        // A failed or empty reply before any page was loaded ends paging at page
                        // 0. For a real department it also leaves a PageNotFoundException in
                        // storage, which getChildrenCursorByPage uses to fall back to the unpaged
                        // query; that exception is not cleared on this early return.
                        if (storage.getPage() < 1) {
                            storage.add(deptId, Collections.<OrganizationUser>emptyList());
                            pagerUserData = new PagerUserData(storage.getValue());
                            storage.setPage(0);
                            pagerUserData.setPage(0);
                            if (!TextUtils.isEmpty(deptId)) {
                                //设置相关的异常信息，如果是deptId为空的没有分页接口，就不需益设置
                                storage.setException(new PageNotFoundException("Page data fetch error"));
                            }
                            return pagerUserData;
                        }
                        // A failure on a later page keeps the page number and returns what storage
                        // already holds.
                        pagerUserData = new PagerUserData(storage.getValue());
                    }
                    storage.setException(null);
                    return pagerUserData;
                });
    }

    /**
     * Builds ";v1;v2;" from the CONTACT_USER_EXCLUDE values. The leading ";" is added only when
     * the access list has any entries at all, so an empty access list gives "", and NO_PERMISSION
     * always gives "".
     */
    private synchronized String getUserExcludeString() {
        if (mExcludeUserStr == null) {
            StringBuilder check = new StringBuilder();
            List<UserAccess> accessList = getUserAccessList();
            if (accessList.size() > 0) {
                check.append(";");
            }
            for (UserAccess access : accessList) {
                if (TextUtils.equals("CONTACT_USER_EXCLUDE", access.getCode())) {
                    check.append(access.getValue()).append(";");
                }
            }
            mExcludeUserStr = check.toString();
        }

        /**
         * 如果对应当前uid没有分配权限，不隐藏任何部门
         * 恒定为空
         */
        if (OrgSDK.NO_PERMISSION) {
            return "";
        }
        return mExcludeUserStr;
    }

    /**
     * Values of CONTACT_USER_HIDE entries, non-empty ones only, without de-duplication;
     * hideBeforeUpdateOrInsertUser compares them with uids.
     */
    private synchronized List<String> getUserHideList() {
        if (mHideUserList == null) {
            mHideUserList = new ArrayList<>();
            List<UserAccess> userAccessList = getUserAccessList();
            for (UserAccess access : userAccessList) {
                if (TextUtils.equals("CONTACT_USER_HIDE", access.getCode()) && !TextUtils.isEmpty(access.getValue())) {
                    mHideUserList.add(access.getValue());
                }
            }
        }
        /**
         * 如果对应当前uid没有分配权限，不隐藏任何部门
         */
        if (OrgSDK.NO_PERMISSION) {
            return new ArrayList<>();
        }
        return mHideUserList;
    }

    /**
     * Values of CONTACT_USER_INCLUDE entries, non-empty ones only; accessFilter passes them to
     * handerUserVisible to re-show single users.
     */
    private synchronized List<String> getUserIncludeList() {
        if (mIncludeUserList == null) {
            mIncludeUserList = new ArrayList<>();
            List<UserAccess> userAccessList = getUserAccessList();
            for (UserAccess access : userAccessList) {
                if (TextUtils.equals("CONTACT_USER_INCLUDE", access.getCode()) && !TextUtils.isEmpty(access.getValue())) {
                    mIncludeUserList.add(access.getValue());
                }
            }
        }
        /**
         * 如果对应当前uid没有分配权限，不显示任何部门
         */
        if (OrgSDK.NO_PERMISSION) {
            return new ArrayList<>();
        }
        return mIncludeUserList;
    }

    /**
     * Unlike the exclude string, this one always starts with ";", so with no include entries it is
     * ";" and with values u1 and u2 it is ";u1;u2;". NO_PERMISSION returns "", which contains no
     * ";uid;" token at all.
     */
    private synchronized String getUserIncludeString() {
        if (mIncludeUserStr == null) {
            StringBuilder check = new StringBuilder();
            List<UserAccess> accessList = getUserAccessList();
            check.append(";");

            for (UserAccess access : accessList) {
                if (TextUtils.equals("CONTACT_USER_INCLUDE", access.getCode())) {
                    check.append(access.getValue()).append(";");
                }
            }
            mIncludeUserStr = check.toString();
        }
        /**
         * 如果对应当前uid没有分配权限，不显示任何人员
         */
        if (OrgSDK.NO_PERMISSION) {
            return "";
        }
        return mIncludeUserStr;
    }

    /**
     * Download target for the user pack, which unzipAndInstall extracts second.
     */
    private String getUserPackPath() {
        return getPackPath() + "/empsIncr";
    }

    /**
     * The same cache-or-fetch path as getDepartments, but for a department's users and with the
     * user timestamp. An expire time from the builder overrides the property default when it is
     * zero or more. The server is skipped when Verify reports isEffect(), when deptId is empty, or
     * in version 1.
     */
    private Observable<List<OrganizationUser>> getUsersByDepart(final OrgRequestHeaderBuilder builder,
                                                                final String deptId, final boolean includeDept) {
        return Observable
                .just(deptId == null ? "" : deptId)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Long>() {
                    @Override
                    public Long apply(@NonNull String s) throws Exception {
                        if (TextUtils.isEmpty(s)) {
                            return 0L;
                        } else {
                            return mDepartmentDao.queryUserTimestamp(s);
                        }
                    }
                })
                .compose(new Verify<Long>(builder.getExpireTime() > -1L ? builder.getExpireTime() : mPropertiesUtil.getLong("expire_time", 6 * 60 * 60 * 1000L)))
                .concatMap(new Function<PropertiesUtils.ResultHolder<Long>, Observable<Result<List<OrganizationUser>>>>() {
                    @Override
                    public Observable<Result<List<OrganizationUser>>> apply(@NonNull PropertiesUtils.ResultHolder<Long> timestamp) {
                        if (timestamp.isEffect() || TextUtils.isEmpty(deptId) || version() == 1) {
                            return Observable.just(Result.<List<OrganizationUser>>empty());
                        } else {
                            return orgClient.getEmpsByDept(builder.build(), deptId, 0)
                                    .compose(new OrgExpiredRetry<List<OrganizationUser>>(mOrgContext))
                                    .onErrorResumeNext(new OnHttpError<List<OrganizationUser>>(mOrgContext));
                        }
                    }
                })
                .map(new Function<Result<List<OrganizationUser>>, List<OrganizationUser>>() {
                    @Override
                    public List<OrganizationUser> apply(@NonNull final Result<List<OrganizationUser>> result) throws Exception {
                        // On success the department's users are deleted and replaced by the
                        // non-removed returned users, each stamped with the current time and the
                        // builder header and then access-filtered. The user timestamp is refreshed
                        // only when the reply had data, and database errors are logged rather than
                        // thrown.
                        if (result.isSuccess()) {
                            try {
                                TransactionManager.callInTransaction(mUserDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() throws Exception {
                                        mUserDao.deleteUsersByDepartment(deptId);
                                        List<OrganizationUser> users = result.getData();
                                        if (users != null && users.size() > 0) {
                                            for (OrganizationUser orgUser : users) {
                                                if (orgUser.isRemoved()) {
                                                    continue;
                                                }
                                                orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                                                orgUser.setLastQueryHeader(builder.toString());
                                                hideBeforeUpdateOrInsertUser(orgUser);
                                                mUserDao.updateOrInsertUser(orgUser);
                                            }
                                            if (!TextUtils.isEmpty(deptId)) {
                                                //refresh dept timestamp
                                                mDepartmentDao.updateQueryUserTimestamp(deptId, System.currentTimeMillis());
                                            }
                                        }
                                        return true;
                                    }
                                });
                            } catch (Exception e) {
                                MLog.e(e);
                            }
                        }
                        BaseOrganizationDepart departModel = new OrganizationDepart();
                        departModel.setDeptId(deptId);
                        List<OrganizationUser> organizationUsers = null;
                        // Without includeDept no query runs and an empty list is returned.
                        if (includeDept) {
                            organizationUsers = mUserDao.queryDepartmentUsers(departModel);
                        }
                        if (organizationUsers == null) {
                            organizationUsers = new ArrayList<>();
                        }
                        return organizationUsers;
                    }
                });
    }

    /**
     * 显示指定id的人员
     */
    private void handerUserVisible(List<String> showNodeList) throws SQLException {
        // Sets visible for users whose id column is in the given list; an empty list performs no
        // update.
        if (!showNodeList.isEmpty()) {
            UpdateBuilder<OrganizationUser, String> uub = mUserDao.getDao().updateBuilder();
            Where<OrganizationUser, String> whereId = uub.where();
            whereId.in("id", showNodeList.toArray());
            uub.updateColumnValue("visible", true);
            uub.update();
        }
    }

    /**
     * 显示授权部门及其人员
     */
    private void handleDeptVisible(List<String> showNodeList) throws SQLException {
        // In each batch from handlerContactVisible, one OR-chain of LIKE '%path%' conditions is
        // built for departments (on code) and one for users (on codeDept), using bound SelectArgs.
        // The pattern is passed through SqlUtils.sqliteEscape and declares '/' as the escape
        // character, because "_" and "%" in a path are otherwise LIKE wildcards. Nothing runs for
        // an empty batch.
        UpdateBuilder<OrganizationDepart, String> ub = mDepartmentDao.getDao().updateBuilder();
        Where<OrganizationDepart, String> whereCode = ub.where();
        UpdateBuilder<OrganizationUser, String> uub = mUserDao.getDao().updateBuilder();
        Where<OrganizationUser, String> whereCodeDept = uub.where();
        if (!showNodeList.isEmpty()) {
            for (int i = 0; i < showNodeList.size(); i++) {
                //部门显示或隐藏
                whereCode.raw("code LIKE ? ESCAPE '/'", new SelectArg("code", "%" + SqlUtils.sqliteEscape(showNodeList.get(i)) + "%"));
                whereCodeDept.raw("codeDept LIKE ? ESCAPE '/'", new SelectArg("codeDept", "%" + SqlUtils.sqliteEscape(showNodeList.get(i)) + "%"));
                if (i < showNodeList.size() - 1) {
                    whereCode.or();
                    whereCodeDept.or();
                }
            }
            ub.updateColumnValue("visible", true);
            uub.updateColumnValue("visible", true);
            ub.update();
            uub.update();

            // In full-path mode, every department whose id appears in any include path is also
            // shown, which makes the ancestors of included departments visible. This runs once per
            // batch with the whole id set.
            if (mOrgContext.isFullPathMode()) {
                Set<String> includeDeptIdSet = getIncludeDeptIdSet();
                UpdateBuilder<OrganizationDepart, String> idUpdate = mDepartmentDao.getDao().updateBuilder();
                Where<OrganizationDepart, String> whereId = idUpdate.where();
                whereId.in("id", includeDeptIdSet);
                idUpdate.updateColumnValue("visible", true);
                idUpdate.update();
            }
        }
    }

    /**
     * 删除排除部门
     */
    private void handleExclude(List<String> deleteNodeList) throws SQLException {
        // Deletes departments whose code, and users whose codeDept, start with an excluded path,
        // ten paths per statement to keep each OR clause short. Each where() call starts a new
        // clause on the same builder. For example, 23 paths run as chunks [0,10), [10,20) and
        // [20,23).
        if (deleteNodeList.isEmpty()) {
            return;
        }
        DeleteBuilder<OrganizationDepart, String> dd = mDepartmentDao.getDao().deleteBuilder();
        DeleteBuilder<OrganizationUser, String> uu = mUserDao.getDao().deleteBuilder();
        int start, end;
        for (start = 0, end = deleteNodeList.size(); start < end; ) {
            int chunkEnd = start + 10;
            int last = end < chunkEnd ? end : chunkEnd;

            Where<OrganizationDepart, String> whereCode = dd.where();
            Where<OrganizationUser, String> whereCodeDept = uu.where();
            for (int x = start; x < last; x++) {
                whereCode.raw("code LIKE ? ESCAPE '/'", new SelectArg("code", SqlUtils.sqliteEscape(deleteNodeList.get(x)) + "%"));
                whereCodeDept.raw("codeDept LIKE ? ESCAPE '/'", new SelectArg("codeDept", SqlUtils.sqliteEscape(deleteNodeList.get(x)) + "%"));
                if (x < last - 1) {
                    whereCode.or();
                    whereCodeDept.or();
                }
            }
            dd.delete();
            uu.delete();
            start = chunkEnd;
        }
    }

    /**
     * 隐藏真不可见部门
     */
    private void handlerContactHide(List<String> hideNodeList, List<String> uids) throws SQLException {
        // Hides departments and users under the given path prefixes, and users whose uid is in
        // uids. Either part is skipped when its list is empty.
        UpdateBuilder<OrganizationDepart, String> ub = mDepartmentDao.getDao().updateBuilder();
        Where<OrganizationDepart, String> whereCode = ub.where();
        UpdateBuilder<OrganizationUser, String> uub = mUserDao.getDao().updateBuilder();
        Where<OrganizationUser, String> whereCodeDept = uub.where();
        if (!hideNodeList.isEmpty()) {
            for (int i = 0; i < hideNodeList.size(); i++) {
                //部门显示或隐藏
                whereCode.like("code", hideNodeList.get(i) + "%");
                whereCodeDept.like("codeDept", hideNodeList.get(i) + "%");
                if (i < hideNodeList.size() - 1) {
                    whereCode.or();
                    whereCodeDept.or();
                }
            }
            ub.updateColumnValue("visible", false);
            uub.updateColumnValue("visible", false);
            ub.update();
            uub.update();
        }
        if (!uids.isEmpty()) {
            UpdateBuilder<OrganizationUser, String> uidUpdate = mUserDao.getDao().updateBuilder();
            Where<OrganizationUser, String> whereUid = uidUpdate.where();
            whereUid.in("uid", uids.toArray());
            uidUpdate.updateColumnValue("visible", false);
            uidUpdate.update();
        }
    }

    /**
     * 部门可见范围
     */
    private void handlerContactVisible(List<String> showNodeList, @Nullable ArrayMap<String, Boolean> isRootMap,
                                       List<String> uids) throws SQLException {
        // Splits the include paths into batches of 40 for handleDeptVisible, where each path adds
        // two bound LIKE arguments. For example, 95 paths give ceil(95 / 40) = 3 batches: [0,40),
        // [40,80) and [80,95). An empty list gives count 0, so no batch runs.
        int index = 0;
        int groupCount = 40;// 数据库查询变量限制为999
        int size = showNodeList.size();
        int count = (int) Math.ceil(size * 1.0 / groupCount);
        int startIdx, endIdx;
        for (int i = 0; i < count; i++) {
            startIdx = i * groupCount;
            endIdx = (i + 1) * groupCount > size ? size : (i + 1) * groupCount;
            List<String> subShowNodeList = showNodeList.subList(startIdx, endIdx);
            handleDeptVisible(subShowNodeList);
        }
        if (isRootMap != null && !mOrgContext.isFullPathMode()) {
            UpdateBuilder<OrganizationDepart, String> rootUpdate = mDepartmentDao.getDao().updateBuilder();
            Where<OrganizationDepart, String> whereRoot = rootUpdate.where();
            for (Map.Entry<String, Boolean> entry : isRootMap.entrySet()) {
                if (entry.getValue()) {
                    if (index > 0) {
                        whereRoot.or();
                    }
                    whereRoot.eq("code", entry.getKey());
                    index++;
                }
            }
            rootUpdate.updateColumnValue("isRoot", "1");
            rootUpdate.update();
        }
        // Individually included users are shown last, after the department-level updates.
        handerUserVisible(uids);
    }

    /**
     * Sets the department's visible flag in memory before it is upserted; a department without a
     * path is left as received. A non-empty include list makes it hidden by default. In full-path
     * mode it is shown when it lies under an include path or is an ancestor of one; for example,
     * dept "1" with include "1_5" is shown. Otherwise a substring match shows it and also sets
     * isRoot. An include match returns before the hide list is checked. With no include list, the
     * server's flag stands unless a hide entry applies.
     */
    private void hideBeforeUpdateOrInsertDept(OrganizationDepart organizationDepart) {
        if (TextUtils.isEmpty(organizationDepart.getDeptIdPath())) {
            return;
        }

        //范围隐藏逻辑
        List<String> includeList = getDeptIncludeList();

        if (!includeList.isEmpty()) {
            organizationDepart.setVisible(false);
        }
        for (String include : includeList) {
            if (mOrgContext.isFullPathMode()) {
                if (organizationDepart.getDeptIdPath().startsWith(include) || include.startsWith(organizationDepart.getDeptIdPath())) {
                    organizationDepart.setVisible(true);
                    return;
                }
           } else {
                if (organizationDepart.getDeptIdPath().contains(include)) {
                    organizationDepart.setVisible(true);
                    if (!mOrgContext.isFullPathMode()) {
                        //设置是否为当前授权根部门
                        isRoot(organizationDepart);
                    }
                    return;
                }
            }
        }
        //部门隐藏逻辑
        List<String> hideList = getDeptHideList();
        // The hide test differs by mode: in full-path mode the hide path must contain the
        // department id, otherwise the department path must contain the hide path.
        for (String hide : hideList) {
            if (mOrgContext.isFullPathMode()) {
                if (hide.contains(organizationDepart.getDeptId())) {
                    organizationDepart.setVisible(false);
                    break;
                }
            } else {
                if (organizationDepart.getDeptIdPath().contains(hide)) {
                    organizationDepart.setVisible(false);
                    break;
                }
            }
        }
    }

    /**
     * Decides the user's visibility in memory before an upsert. isLocalRoot is set when none of
     * the user's departments is included, visibility starts from isUserVisible, and the user hide
     * list (matched by uid) and the department hide list (matched by path substring) can then turn
     * it off. A user without a department path skips the department check.
     */
    private void hideBeforeUpdateOrInsertUser(OrganizationUser user) {
        //判断当前用户所在最外层是否是有权限的，仅显示所属有权限的部门
        user.setLocalRoot(!isUserHasVisibleDept(user));

        //默认初始化与主界面对应
        user.setVisible(isUserVisible(user));

        //user hide
        List<String> hideUserList = getUserHideList();

        for (String uhide : hideUserList) {
            if (TextUtils.equals(uhide, user.getUid())) {
                user.setVisible(false);
                return;
            }
        }
        if (TextUtils.isEmpty(user.getDeptIdPath())) {
            return;
        }
        //dept hide
        List<String> hideDeptList = getDeptHideList();
        for (String hide : hideDeptList) {
            if (user.getDeptIdPath().contains(hide)) {
                user.setVisible(false);
                break;
            }
        }
    }

    /**
     * Tells the UI to hide the sync progress and clears the flag, so the next syncOrganization
     * call can start.
     */
    private void hideSyncLoading() {
        EventBus.getDefault().post(new HideSyncLoadingEvent());
        mSyncFlag.set(false);
    }

    /**
     * For a file whose name contains "invalid", the user is deleted by uid and department id.
     * Otherwise, a uid listed in the include string goes straight to insertUser(newUser, true).
     * Another user is dropped when excluded. With department include rules that user is inserted
     * with false only when its path starts with an include path; with none it is inserted with
     * false. For example, with includes ["1_5"], path "1_5_9" is inserted with false and "2_3" is
     * dropped.
     */
    private void insertPbUser(String uid, PbOrganizationUser.User newUser, String includeString, String excludeString
            , List<String> deptIncludeList, File file) throws SQLException {
        //check exclude
        if (file.getName().toLowerCase().contains("invalid")) {
            mUserDao.deleteUser(newUser.getUid(), "" + newUser.getDepartmentId());
        } else {
            CharSequence include = TextUtils.concat(";", newUser.getUid(), ";");
            if (!includeString.contains(include)) {
                if (!newUser.getUid().equalsIgnoreCase(uid)) {
                    if (!TextUtils.isEmpty(excludeString) && excludeString.contains(include)) {
                        return;
                    }
                    //check include
                    if (!deptIncludeList.isEmpty()) {
                        if (!TextUtils.isEmpty(newUser.getDepartmentIdPath())) {
                            for (int i = 0; i < deptIncludeList.size(); i++) {
                                if ((newUser.getDepartmentIdPath() + "_").startsWith(deptIncludeList.get(i) + "_")) {
                                    mUserDao.insertUser(newUser, false);
                                    return;
                                }
                            }
                            return;
                        } else {
                            return;
                        }
                    } else {
                        //no include is show
                        mUserDao.insertUser(newUser, false);
                        return;
                    }
                } else {
                    //show all
                    long rt = Long.MIN_VALUE;
                    for (int i = 0; i < deptIncludeList.size(); i++) {
                        if ((newUser.getDepartmentIdPath() + "_").startsWith(deptIncludeList.get(i) + "_")) {
                            rt = mUserDao.insertUser(newUser, false);
                            break;
                        }
                    }
                    if (rt != Long.MIN_VALUE) {
                        return;
                    }
                }
            }
            mUserDao.insertUser(newUser, true);
        }
    }

    /**
     * Marks the department "1" when its id is in rootSet and "0" otherwise. rootSet is built once
     * from the keys of getRootList, after values equal to false are removed through the map's
     * value view.
     */
    @Deprecated
    private void isRoot(OrganizationDepart organizationDepart) {
        if (getRootList() == null) {
            return;
        }
        if (rootSet.isEmpty()) {
            ArrayMap<String, Boolean> isRootMap = getRootList();
            if (isRootMap != null) {
                isRootMap.values().removeAll(Collections.singleton(false));
                rootSet = isRootMap.keySet();
            }
        }
        organizationDepart.setIsRoot(rootSet.contains(organizationDepart.getDeptId()) ? "1" : "0");
    }

    /**
     * In full-path mode both paths are wrapped in "_" so that only whole segments match: for
     * include "1_5", the path "1_5_9" matches ("_1_5_9_" starts with "_1_5_"), but "1_50" does
     * not. Otherwise, or when nothing matches, the result is whether the user's own department id
     * is among the include ids.
     */
    private boolean isUserHasVisibleDept(OrganizationUser user) {
        if (mOrgContext.isFullPathMode()) {
            List<String> include = getDeptIncludeList();
            for (String visibleInclude : include) {
                final String deptIdPath = user.getDeptIdPath();
                if (deptIdPath != null && ("_" + deptIdPath + "_").startsWith("_" + visibleInclude + "_")) {
                    return true;
                }
            }
        }
        return getIncludeDeptIdSet().contains(user.getDeptId());
    }

    /**
     * The signed-in user is always visible. Without department include rules a user keeps the
     * server's visible flag, as departments do; otherwise it is visible when its department path
     * contains an include path, or when the include string contains the user's empId.
     */
    private boolean isUserVisible(OrganizationUser user) {
        // 当前用户本人默认是显示的
        if (TextUtils.equals(user.getUid(), mOrgContext.getUid())) {
            return true;
        }
        // 包含在授权部门列表中,则显示
        List<String> include = getDeptIncludeList();
        if (include.isEmpty()) {
            return user.isVisible();
        }
        for (String visibleInclude : include) {
            if (user.getDeptIdPath() != null && user.getDeptIdPath().contains(visibleInclude)) {
                return true;
            }
        }
        // 包含在授权个人中,也显示
        return user.getEmpId() != null && getUserIncludeString().contains(";" + user.getEmpId() + ";");
    }

    /**
     * Orders by length first and then alphabetically ignoring case, so "1" < "12" < "1_5" <
     * "12_34". Every path therefore sorts after the shorter paths that prefix it.
     */
    private void lengthSort(List<String> includeList) {
        //利用Collections.sort()重写Comparator排序接口：
        Collections.sort(includeList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.length() == o2.length()) {
                    return o1.compareToIgnoreCase(o2);
                }
                return o1.length() - o2.length();
            }
        });
    }

    /**
     * Updates every department row and every user row with no where clause.
     */
    private void setAllHide() throws SQLException {
        UpdateBuilder<OrganizationDepart, String> deptUpdate = mDepartmentDao.getDao().updateBuilder();
        deptUpdate.updateColumnValue("visible", false);
        deptUpdate.update();

        UpdateBuilder<OrganizationUser, String> userUpdate = mUserDao.getDao().updateBuilder();
        userUpdate.updateColumnValue("visible", false);
        userUpdate.update();
    }

    /**
     * The same whole-table update as setAllHide, but setting visible to true.
     */
    private void setAllVisible() throws SQLException {
        UpdateBuilder<OrganizationDepart, String> deptUpdate = mDepartmentDao.getDao().updateBuilder();
        deptUpdate.updateColumnValue("visible", true);
        deptUpdate.update();

        UpdateBuilder<OrganizationUser, String> userUpdate = mUserDao.getDao().updateBuilder();
        userUpdate.updateColumnValue("visible", true);
        userUpdate.update();
    }

    /**
     * Starts the department pack download to getDeptPackPath, where unzipAndInstall later looks
     * for it.
     */
    private void setUpMapDept(MideaFileDownloadListener fileDownloadListener) {
        downloadPack(deptDownloadUrl, getDeptPackPath(), fileDownloadListener);
    }

    private void setUpMapUser(MideaFileDownloadListener fileDownloadListener) {
        downloadPack(userDownloadUrl, getUserPackPath(), fileDownloadListener);
    }

    /**
     * Reads each file as a stream of length-delimited protobuf departments until
     * parseDelimitedFrom returns null at end of file. A single file means the table is emptied
     * first.
     */
    private void setupDept(File[] files) throws IOException, SQLException {

        FileInputStream fileInputStream = null;

        try {
            //empty the whole table
            if (files.length == 1) {
                mDepartmentDao.deleteAll();
            }
            ArrayMap<String, Boolean> isRootMap = getRootList();
            for (File file : files) {
                fileInputStream = new FileInputStream(file);
                Dept deptModel = null;
                int index = 0;
                //一次读取5000条数据
                while (true) {
                    // The inner loop stops after 5000 records only to log progress. A non-null
                    // deptModel means the stream is not finished, so the counter is reset and
                    // reading resumes; null means end of file, so the stream is closed and the
                    // next file begins.
                    while (index < 5000) {
                        deptModel = Dept.parseDelimitedFrom(fileInputStream);
                        if (deptModel == null) {
                            break;
                        }
                        index++;
                        // Records in a file named with "invalid" are deletions by id; all other
                        // records are inserts.
                        if (file.getName().toLowerCase().contains("invalid")) {
                            mDepartmentDao.deleteDepartment("" + deptModel.getId());
                        } else {
                            // With no include paths, or no path on the record, the department is
                            // not inserted at all.
                            if (isRootMap == null || TextUtils.isEmpty(deptModel.getDeptIdPath())) {
                                continue;
                            }
                            // In full-path mode a department under any include path is inserted
                            // with true; any other department is still inserted, with false.
                            if (mOrgContext.isFullPathMode()) {
                                boolean isRoot = false;
                                for (Map.Entry<String, Boolean> entry : isRootMap.entrySet()) {
                                    if ((deptModel.getDeptIdPath() + "_").startsWith(entry.getKey() + "_")) {
                                        isRoot = true;
                                        break;
                                    }
                                }
                                mDepartmentDao.insertDepartment(deptModel, isRoot);
                            } else {
                                // Otherwise only departments under an include path are inserted,
                                // using the first matching key in sorted order. The flag is true
                                // only when the path equals that key and the key is a root: with
                                // 1_5=true, "1_5" gets true and "1_5_9" gets false.
                                for (Map.Entry<String, Boolean> entry : isRootMap.entrySet()) {
                                    if ((deptModel.getDeptIdPath() + "_").startsWith(entry.getKey() + "_")) {
                                        mDepartmentDao.insertDepartment(deptModel, deptModel.getDeptIdPath().length() == entry.getKey().length() && entry.getValue());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    MLog.i("orgInstall#on " + Thread.currentThread().getName() + ",file:" + file.getName() + ",size=" + index);
                    if (deptModel != null) {
                        index = 0;
                    } else {
                        //没有更多数据，关流
                        fileInputStream.close();
                        break;
                    }
                }
            }
        } finally {
            // Closes the last opened stream, which also covers a failure part way through; closing
            // a FileInputStream that is already closed has no effect.
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }

    }

    /**
     * Reads protobuf users the same way as setupDept, in 5000-record rounds with the same
     * end-of-file rule, emptying the user table first when only one file is given. The include and
     * exclude strings and the department include list are computed once before the loop.
     */
    private void setupUser(File[] files) throws IOException, SQLException {

        FileInputStream fileInputStream = null;
        User u = null;
        try {
            String uid = mOrgContext.getUid();
            //单个文件时清空表
            if (files.length == 1) {
                mUserDao.deleteAll();
            }
            String includeString = getUserIncludeString();
            String excludeString = getUserExcludeString();
            List<String> deptIncludeList = getDeptIncludeList();
            for (File file : files) {
                fileInputStream = new FileInputStream(file);
                int index = 0;
                //一次读取5000条数据
                while (true) {
                    while (index < 5000) {
                        u = User.parseDelimitedFrom(fileInputStream);
                        if (u == null) {
                            break;
                        }
                        // Records without a uid are counted but never stored.
                        if (TextUtils.isEmpty(u.getUid())) {
                            index++;
                            continue;
                        }
                        index++;
                        // Each extra position becomes its own user record. The main record is
                        // cloned, its department and position fields are replaced from the
                        // UserDept, and it goes through insertPbUser before the main record
                        // itself.
                        if (u.getOtherPositionsList() != null && u.getOtherPositionsCount() > 0) {
                            List<UserDept> otherPositions = u.getOtherPositionsList();
                            for(int i = 0, length = otherPositions.size(); i < length; i++) {
                                UserDept ud = otherPositions.get(i);
                                User.Builder newUserBuilder = u.toBuilder().clone();
                                newUserBuilder.setDepartmentId(ud.getDepartmentId());
                                newUserBuilder.setDepartmentIdPath(ud.getDepartmentIdPath());
                                newUserBuilder.setDepartmentName(ud.getDepartmentName());
                                newUserBuilder.setDepartmentNameEn(ud.getDepartmentNameEn());
                                newUserBuilder.setDepartmentNumber(ud.getDepartmentNumber());
                                newUserBuilder.setDepartmentPathName(ud.getDepartmentPathName());
                                newUserBuilder.setDepartmentPathNameEn(ud.getDepartmentPathNameEn());
                                newUserBuilder.setDisplayId(ud.getDisplayId());
                                newUserBuilder.setMainPosition(ud.getMainPosition());
                                newUserBuilder.setMultiLang(ud.getMultiLang());
                                newUserBuilder.setPosition(ud.getPosition());
                                newUserBuilder.setPositionIdx(ud.getPositionIdx());
                                newUserBuilder.setPositionName(ud.getPositionName());
                                newUserBuilder.setPositionType(ud.getPositionType());
                                insertPbUser(uid, newUserBuilder.build(), includeString, excludeString, deptIncludeList, file);
                            }
                        }
                        insertPbUser(uid, u, includeString, excludeString, deptIncludeList, file);
                    }
                    MLog.i("orgInstall#on " + Thread.currentThread().getName() + ",file:" + file.getName() + ",size=" + index);
                    if (u != null) {
                        index = 0;
                    } else {
                        //没有更多数据，关流
                        fileInputStream.close();
                        break;
                    }
                }
            }
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
    }

    /**
     * Posts a toast on the main thread from any caller thread. The empty Observable completes on
     * the main thread, where doOnTerminate shows the toast through OrgSDK.context.
     */
    private void showToast(final int resId) {
        Observable.empty().observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        Toast.makeText(OrgSDK.context, resId, Toast.LENGTH_SHORT).show();
                    }
                })
                .subscribe();
    }

    /**
     * Runs the whole install in one transaction: unzip and load departments (progress 75), unzip
     * and load users (progress 99), record the update time, then run accessFilter(true). Any
     * exception rolls everything back, shows the unzip failure toast and reports the error. Both
     * paths clear the sync flag, and a normal finish shows the success toast, because the callable
     * only returns true.
     */
    private void unzipAndInstall() {
        try {
            Boolean result = TransactionManager.callInTransaction(mDepartmentDao.getDao().getConnectionSource(), new Callable<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    EventBus.getDefault().post(new SyncOrganizationEvent(75, mContext.getString(R.string.mc_org_unzip_dept)));
                    String unzipFileToPath = getPackPath() + File.separator + "MideaDept";
                    ZipUtils.unzipFile(getDeptPackPath(), unzipFileToPath);
                    String fileListPath = unzipFileToPath;
                    setupDept(new File(fileListPath).listFiles());
                    EventBus.getDefault().post(new SyncOrganizationEvent(99, mContext.getString(R.string.mc_org_unzip_user)));
                    unzipFileToPath = getPackPath() + File.separator + "MideaUser";
                    ZipUtils.unzipFile(getUserPackPath(), unzipFileToPath);
                    fileListPath = unzipFileToPath;
                    setupUser(new File(fileListPath).listFiles());
                    // Falls back to Long.MIN_VALUE when no download time was ever recorded.
                    config().edit().putLong(SYS_LAST_ORG_UPDATE_TIME, config().getLong(SYS_LAST_ORG_PRE_DOWNLOAD_TIME, Long.MIN_VALUE)).apply();
                    accessFilter(true);
                    return true;
                }
            });
            hideSyncLoading();
            showToast(result ? R.string.mc_org_sync_success : R.string.mc_org_sync_fail);
        } catch (Exception e) {
            showToast(R.string.mc_org_unzip_dept_fail);
            hideSyncLoading();
            if (mOrgContext != null) {
                mOrgContext.reportException(e);
            }
        }
    }

    /**
     * Upserts the users of a successful result with the current time and the given header string,
     * inside one transaction. This path does not apply the access rules.
     */
    private void updateOrInsertUsers(final Result<List<OrganizationUser>> result,
                                     final String requestHeaderBuilder) throws SQLException {
        if (result.isSuccess()) {
            TransactionManager.callInTransaction(mUserDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    List<OrganizationUser> users = result.getData();
                    if (users != null && users.size() > 0) {
                        for (OrganizationUser orgUser : users) {
                            orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                            orgUser.setLastQueryHeader(requestHeaderBuilder);
                            mUserDao.updateOrInsertUser(orgUser);
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 版本号为1时不请求接口，直接返回空结果
     */
    private <T> Observable<Result<T>> searchSource(Observable<Result<T>> remote) {
        // Version 1 answers with an empty Result on the single scheduler, so callers fall back to
        // local data. Otherwise the remote call gets expired-session retry, and HTTP errors are
        // turned into a Result.
        return version() == 1
                ? Observable.just(Result.<T>empty()).subscribeOn(Schedulers.single())
                : remote.subscribeOn(Schedulers.single())
                .compose(new OrgExpiredRetry<>(mOrgContext))
                .onErrorResumeNext(new OnHttpError<>(mOrgContext));
    }

    /**
     * Re-applies the access rules without a pack download. It refreshes the root departments,
     * clears every local-root flag, refetches the CONTACT_USER_INCLUDE values as empIds through
     * getUsersByEmpIds, and then runs accessFilter(false) in a transaction. The values are taken
     * straight from the parsed rules, so NO_PERMISSION and empty values are not filtered out here.
     */
    @Override
    public Observable<Boolean> accessFilter() {
        return getDepartments(null).map(new Function<List<OrganizationDepart>, List<String>>() {
            @Override
            public List<String> apply(@NonNull List<OrganizationDepart> departments) {
                List<UserAccess> userAccessList = getUserAccessList();
                List<String> uids = new ArrayList<>();
                for (UserAccess userAccess : userAccessList) {
                    if (TextUtils.equals("CONTACT_USER_INCLUDE", userAccess.getCode())) {
                        uids.add(userAccess.getValue());
                    }
                }
                return uids;
            }
        }).concatMap(new Function<List<String>, ObservableSource<List<OrganizationUser>>>() {
            @Override
            public ObservableSource<List<OrganizationUser>> apply(@NonNull List<String> uids) throws Exception {
                //cancel all root data
                cancelAllLocalRootUser();
                return getUsersByEmpIds(OrgRequestHeaderBuilder.min(), uids.toArray(new String[]{}));
            }
        }).map(new Function<List<OrganizationUser>, Boolean>() {
            @Override
            public Boolean apply(final @NonNull List<OrganizationUser> uidList) throws Exception {
                ConnectionSource connectionSource = mDepartmentDao.getDao().getConnectionSource();
                final Boolean result = TransactionManager.callInTransaction(connectionSource, new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws SQLException {
                        return accessFilter(false);
                    }
                });
                return result;
            }
        });
    }

    /**
     * Every call opens the same private preferences file, PREF_NAME.
     */
    @Override
    public SharedPreferences config() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Tries the locally stored tree for the parent's department first. A local-root parent in
     * full-path mode gets an empty list. A tree whose first element is marked root "1" is returned
     * as is. Version 1 gets an empty list, and anything else is fetched from the server with
     * contactsType 0.
     */
    @Override
    public Observable<List<OrganizationDepart>> deptsAndEmpsInit(OrgRequestHeaderBuilder builder, OrganizationUser parent) {
        return Observable.just(parent).observeOn(Schedulers.io())
                .map(new Function<OrganizationUser, List<OrganizationDepart>>() {
                    @Override
                    public List<OrganizationDepart> apply(@NonNull OrganizationUser organizationUser) throws Exception {
                        if (organizationUser.isLocalRoot() && mOrgContext.isFullPathMode()) {
                            return new ArrayList<>();
                        }
                        return mDepartmentDao.queryUserDepartTree(organizationUser.getDeptId());
                    }
                }).concatMap(new Function<List<OrganizationDepart>, ObservableSource<List<OrganizationDepart>>>() {
                    @Override
                    public ObservableSource<List<OrganizationDepart>> apply(List<OrganizationDepart> merge) {
                        if (parent.isLocalRoot() && mOrgContext.isFullPathMode()) {
                            return Observable.just(Collections.<OrganizationDepart>emptyList());
                        }
                        if (merge.size() > 0 && TextUtils.equals(merge.get(0).getIsRoot(), "1")) {
                            return Observable.just(merge);
                        }
                        if (version() == 1) {
                            return Observable.just(Collections.<OrganizationDepart>emptyList());
                        }
                        return deptsAndEmpsInitFromNet(builder, parent, 0);
                    }
                });
    }

    /**
     * Always goes to the server. Only in full-path mode does a local-root parent have its result
     * replaced with an empty list.
     */
    @Override
    public Observable<List<OrganizationDepart>> deptsAndEmpsInit(OrgRequestHeaderBuilder builder, OrganizationUser parent, int contactsType) {
        return deptsAndEmpsInitFromNet(builder, parent, contactsType)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<OrganizationDepart>, List<OrganizationDepart>>() {
                    @Override
                    public List<OrganizationDepart> apply(@NonNull List<OrganizationDepart> organizationDepartList) {
                        if (parent.isLocalRoot() && mOrgContext.isFullPathMode()) {
                            return new ArrayList<>();
                        }
                        return organizationDepartList;
                    }
                });
    }

    @Override
    public Observable<List<OrganizationNode>> getChildren(OrgRequestHeaderBuilder builder, OrganizationDepart parent) {
        return getChildren(builder, parent, 0);
    }

    @Override
    public Observable<List<OrganizationNode>> getChildren(OrgRequestHeaderBuilder builder, OrganizationDepart parent, int contactsType) {
        // The cursor from getChildrenCursor is read into a list by CursorUtils.parseAsList.
        return getChildrenCursor(builder, parent, contactsType).map(new Function<Cursor, List<OrganizationNode>>() {
            @Override
            public List<OrganizationNode> apply(@NonNull Cursor cursor) {
                return CursorUtils.parseAsList(cursor);
            }
        });
    }

    /**
     * A node without an org id and named with the group string, which is what getRoot() creates,
     * is treated as the top of the tree and gets the root departments. Any other node gets the
     * children stored under its id.
     */
    @Override
    public List<OrganizationNode> getChildren(OrganizationNode parent) throws SQLException {
        if (parent.getOrgId() == null && TextUtils.equals(mContext.getString(R.string.group), parent.getName())) {
            return mDepartmentDao.getRoot(parent);
        }
        return mDepartmentDao.queryChildrenForId(parent);
    }

    @Override
    public Observable<Cursor> getChildrenCursor(OrgRequestHeaderBuilder builder, OrganizationDepart parent) {
        return getChildrenCursor(builder, parent, 0);
    }

    /**
     * Refreshes the parent's child departments and then its users, discarding both lists, because
     * the answer is a single cursor query run afterwards. The caller owns the returned cursor.
     */
    @Override
    public Observable<Cursor> getChildrenCursor(final OrgRequestHeaderBuilder builder, final OrganizationDepart parent, final int contactsType) {
        return Observable.just(parent).observeOn(Schedulers.io())
                .concatMap(new Function<OrganizationDepart, ObservableSource<List<OrganizationDepart>>>() {
                    @Override
                    public ObservableSource<List<OrganizationDepart>> apply(@NonNull OrganizationDepart organizationDepart) {
                        return getDepartments(parent.getDeptId(), true, contactsType);
                    }
                }).concatMap(new Function<List<OrganizationDepart>, ObservableSource<List<OrganizationUser>>>() {
                    @Override
                    public ObservableSource<List<OrganizationUser>> apply(@NonNull List<OrganizationDepart> departments) {
                        return getUsersByDepart(builder, parent.getDeptId(), true);
                    }
                }).map(new Function<List<OrganizationUser>, Cursor>() {
                    @Override
                    public Cursor apply(@NonNull List<OrganizationUser> organizationUsers) throws SQLException {
                        return mDepartmentDao.queryChildrenForIdByCursor(parent);
                    }
                });
    }

    @Override
    public Observable<Cursor> getChildrenCursorByPage(PagerUserData.Storage storage, final OrgRequestHeaderBuilder builder,
                                                      final OrganizationDepart parent, int page) {
        return getChildrenCursorByPage(storage, builder, parent, page, 0);
    }

    @Override
    public Observable<Cursor> getChildrenCursorByPage(final PagerUserData.Storage storage, final OrgRequestHeaderBuilder builder,
                                                      final OrganizationDepart parent, final int page,
                                                      final int contactsType) {

        // The filter emits nothing, so the stream completes empty, once storage already holds this
        // department, the department id is not empty and its page is back to 0 or below. This is
        // how a finished paging sequence stops further requests.
        return Observable.just(parent).observeOn(Schedulers.io())
                .filter(new Predicate<OrganizationDepart>() {
                    @Override
                    public boolean test(@NonNull OrganizationDepart organizationDepart) {
                        boolean notEffectPage = !TextUtils.equals(storage.getDeptId(), parent.getDeptId());
                        notEffectPage = notEffectPage || TextUtils.isEmpty(parent.getDeptId());
                        notEffectPage = notEffectPage || storage.getPage() > 0;
                        return notEffectPage;
                    }
                })
                .concatMap(new Function<OrganizationDepart, ObservableSource<PagerUserData>>() {
                    @Override
                    public ObservableSource<PagerUserData> apply(@NonNull OrganizationDepart organizationDepart) {
                        storage.setDeptId(parent.getDeptId());
                        return getUserByPage(storage, parent.getDeptId(), contactsType);
                    }
                }).concatMap(new Function<PagerUserData, ObservableSource<Cursor>>() {
                    @Override
                    public ObservableSource<Cursor> apply(final @NonNull PagerUserData pgData) {
                        // A PageNotFoundException left by getUserByPage switches to the unpaged
                        // cursor. While more pages exist, pgData itself is emitted as the cursor.
                        // After the last page, storage resets to page 0, and the user pages are
                        // merged with a fresh child-department cursor.
                        if (storage.getException() instanceof PageNotFoundException) {
                            //如果deptId 存在的情况下，则进行二次查询
                            return getChildrenCursor(builder, parent, contactsType);
                        } else if (pgData.hasNextPage()) {
                            return Observable.just(pgData);
                        }
                        storage.setPage(0);
                        return getDepartments(parent.getDeptId(), true, contactsType)
                                .map(new Function<List<OrganizationDepart>, Cursor>() {
                                    @Override
                                    public Cursor apply(@NonNull List<OrganizationDepart> organizationDepartList) throws SQLException {
                                        Cursor departCursor = mDepartmentDao.queryChildrenDepartByCursor(parent);
                                        return CursorUtils.merge(pgData, departCursor);
                                    }
                                });
                    }
                });
    }

    @Override
    public List<OrganizationNode> getChildrenDepart(OrganizationNode parent) throws SQLException {
        // Same root-node rule as getChildren(OrganizationNode), but only departments are returned.
        if (parent.getOrgId() == null && TextUtils.equals(mContext.getString(R.string.group), parent.getName())) {
            return mDepartmentDao.getRoot(parent);
        }
        return mDepartmentDao.queryChildrenDepart(parent);
    }

    @Override
    public Observable<List<OrganizationNode>> getChildrenDept(OrganizationDepart parent) {
        return getChildrenDept(parent, 0);
    }

    @Override
    public Observable<List<OrganizationNode>> getChildrenDept(OrganizationDepart parent, int contactsType) {

        return getChildrenDeptCursor(parent, contactsType)
                .map(new Function<Cursor, List<OrganizationNode>>() {
                    @Override
                    public List<OrganizationNode> apply(@NonNull Cursor cursor) {
                        return CursorUtils.parseAsList(cursor);
                    }
                });
    }

    @Override
    public Observable<Cursor> getChildrenDeptCursor(final OrganizationDepart parent) {
        return getChildrenDeptCursor(parent, 0);
    }

    /**
     * Refreshes the parent's child departments through getDepartments, then returns a cursor over
     * the stored departments only; the caller closes it.
     */
    @Override
    public Observable<Cursor> getChildrenDeptCursor(final OrganizationDepart parent, int contactsType) {
        return Observable.just(parent)
                .observeOn(Schedulers.io())
                .concatMap(new Function<OrganizationDepart, ObservableSource<List<OrganizationDepart>>>() {
                    @Override
                    public ObservableSource<List<OrganizationDepart>> apply(@NonNull OrganizationDepart organizationDepart) {
                        return getDepartments(parent.getDeptId(), true, contactsType);
                    }
                })
                .map(new Function<List<OrganizationDepart>, Cursor>() {
                    @Override
                    public Cursor apply(@NonNull List<OrganizationDepart> organizationDepartList) throws SQLException {
                        return mDepartmentDao.queryChildrenDepartByCursor(parent);
                    }
                });
    }

    /**
     * Returns the access JSON saved by the last filter run, or null before the first one.
     */
    @Override
    public String getConfigContactAccess() {
        return config().getString(USER_CONTACT_ACCESS, null);
    }

    /**
     * Starts at the department of the user row for uid and appKey, and walks parentId upward
     * through visible departments. Each department is inserted at the front, so the list reads
     * from the top down, and the walk stops after a department marked root "1" or when no visible
     * parent is found. A missing user or any query failure is caught and gives whatever was
     * collected, possibly an empty list.
     */
    @Override
    public List<OrganizationNode> getCurUserDeptList(String uid, String appKey) {
        String parentID;
        BaseOrganizationDepart organizationDepart;
        List<OrganizationNode> departmentList = new ArrayList<>();
        try {
            OrganizationUser organizationUser = mUserDao.getDao().queryBuilder()
                    .where()
                    .eq("uid", uid)
                    .and()
                    .eq("appkey", appKey)
                    .queryForFirst();
            parentID = organizationUser.getDeptId();
            while ((organizationDepart = (OrganizationDepart)
                    mDepartmentDao.getDao().queryBuilder().where().eq("id", parentID).and().eq("visible", true).queryForFirst()) != null) {
                departmentList.add(0, organizationDepart);
                parentID = organizationDepart.getParentId();
                if ("1".equals(organizationDepart.getIsRoot())) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return departmentList;
    }

    @Override
    public Observable<List<OrganizationDepart>> getDepartments(String parent) {
        return getDepartments(parent, true, 0);
    }

    @Override
    public Observable<List<OrganizationDepart>> getDepartments(String parent, int contactsType) {
        return getDepartments(parent, true, contactsType);
    }

    /**
     * Walks up from depId like getCurUserDeptList and also links each department to its parent.
     * For ids 9 → 5 → 1, the list is [1, 5, 9], with 9's parent set to 5 and 5's parent set to 1.
     * A department marked root stops the walk only when it has a parent id.
     */
    @Override
    public List<OrganizationNode> getDeptParents(String depId) {
        String parentID;
        BaseOrganizationDepart organizationDepart;
        BaseOrganizationDepart preDepart = null;
        List<OrganizationNode> departmentList = new ArrayList<>();
        try {
            parentID = depId;
            while ((organizationDepart =
                    (OrganizationDepart) mDepartmentDao.getDao().queryBuilder().where().eq("id", parentID).and().eq("visible", true).queryForFirst()) != null) {
                departmentList.add(0, organizationDepart);
                if (preDepart != null) {
                    preDepart.setParent(organizationDepart);
                }
                parentID = organizationDepart.getParentId();
                preDepart = organizationDepart;
                if ("1".equals(organizationDepart.getIsRoot()) && !TextUtils.isEmpty(organizationDepart.getParentId())) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return departmentList;
    }

    @Override
    public Observable<Result<List<ContactGroup>>> getListContactsGroup(final OrgRequestHeaderBuilder builder) {
        return orgClient.getListContactsGroupByEmpId()
                .compose(new OrgExpiredRetry<List<ContactGroup>>(mOrgContext))
                .onErrorResumeNext(new OnHttpError<List<ContactGroup>>(mOrgContext))
                .subscribeOn(Schedulers.io())
                .map(new Function<Result<List<ContactGroup>>, Result<List<ContactGroup>>>() {
                    @Override
                    public Result<List<ContactGroup>> apply(final @NonNull Result<List<ContactGroup>> result) {
                        // A successful reply replaces every stored group and group-user map in one
                        // transaction. A map with no appKey gets the base app key. A map still
                        // missing its uid, appKey or groupId is logged and skipped. For a kept
                        // map, the cached user's private extras are set from the map before the
                        // map is saved. Errors are logged, and the result is passed on unchanged.
                        if (result.isSuccess()) {
                            try {
                                TransactionManager.callInTransaction(mUserDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() throws Exception {
                                        //清空组
                                        mContactGroupDao.deleteAll();
                                        mContactUserMapDao.delete();
                                        for (ContactGroup contactGroup : result.getData()) {
                                            mContactGroupDao.create(contactGroup);
                                            for (ContactUserMap contactUserMap : contactGroup.getContactUserMaps()) {
                                                if (contactUserMap == null) {
                                                    continue;
                                                }
                                                if (TextUtils.isEmpty(contactUserMap.getAppKey())) {
                                                    contactUserMap.setAppKey(mOrgContext.getBaseAppKey());
                                                }
                                                if (TextUtils.isEmpty(contactUserMap.getUid()) || TextUtils.isEmpty(contactUserMap.getAppKey()) || TextUtils.isEmpty(contactUserMap.getGroupId())) {
                                                    MLog.e("ContactUserMap error: " + new Gson().toJson(contactUserMap));
                                                    continue;
                                                }
                                                OrganizationUser user = mUserDao.getUserFromCache(contactUserMap.getUid(), contactUserMap.getAppKey());
                                                if (user != null) {
                                                    user.setPrivateExtras(contactUserMap.getExtras());
                                                }
                                                mContactUserMapDao.createIfOrUpdate(contactUserMap);
                                            }
                                        }
                                        return true;
                                    }
                                });
                            } catch (Exception e) {
                                MLog.e(e);
                            }

                        }
                        return result;
                    }
                }).concatMap(new Function<Result<List<ContactGroup>>, Observable<Result<List<ContactGroup>>>>() {
                    // Attaches a user to every map. Users found locally are attached at once; the
                    // other uids are fetched together through getUsers and matched back by uid,
                    // and the original result is emitted in both cases.
                    @Override
                    public Observable<Result<List<ContactGroup>>> apply(final @NonNull Result<List<ContactGroup>> result) throws Exception {
                        List<String> needRequest = new ArrayList<>();
                        final ArrayMap<String, ContactUserMap> contactUserMapMap = new ArrayMap<>();
                        if (result.getData() != null) {
                            for (ContactGroup contactGroup : result.getData()) {
                                for (ContactUserMap map : contactGroup.getContactUserMaps()) {
                                    if (map == null) {
                                        continue;
                                    }
                                    OrganizationUser user = mUserDao.searchUserByUid(map.getUid(), map.getAppKey(), builder);
                                    if (user != null) {
                                        map.setUser(user);
                                        continue;
                                    }

                                    needRequest.add(map.getUid());
                                    contactUserMapMap.put(map.getUid(), map);
                                }
                            }
                        }

                        if (!needRequest.isEmpty()) {
                            return getUsers(builder, needRequest.toArray(new String[0]))
                                    .map(new Function<List<OrganizationUser>, Result<List<ContactGroup>>>() {
                                        @Override
                                        public Result<List<ContactGroup>> apply(@NonNull List<OrganizationUser> organizationUsers) {
                                            for (OrganizationUser orgUser : organizationUsers) {
                                                ContactUserMap userMap = contactUserMapMap.get(orgUser.getUid());
                                                if (userMap != null) {
                                                    userMap.setUser(orgUser);
                                                }
                                            }
                                            return result;
                                        }
                                    });
                        } else {
                            return Observable.just(result);
                        }
                    }
                });
    }


    @Override
    public OrgRestClient getOrgClient() {
        return orgClient;
    }

    @Override
    public IOrgContext getOrgContext() {
        return mOrgContext;
    }

    /**
     * Reads the distinct parentId values with raw SQL; a failure is printed and returns what was
     * read so far, and the cursor is always closed.
     */
    @Override
    public Set<String> getParentIds() {
        Cursor cursor = null;
        Set<String> sets = new HashSet<>();
        try {
            cursor = OrgDatabaseHelper.getHelper(mContext).getReadableDatabase()
                    .rawQuery("SELECT parentId FROM OrganizationDepartTable GROUP BY parentId"
                            , null);
            if (cursor != null && cursor.moveToFirst()) {
                int i = cursor.getColumnIndex("parentId");
                do {
                    sets.add(cursor.getString(i));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sets;
    }

    /**
     * Builds a synthetic top node that carries only the group name and no org id, which
     * getChildren and getChildrenDepart recognise as the tree root.
     */
    @Override
    public OrganizationNode getRoot() {
        BaseOrganizationDepart root = new OrganizationDepart();
        root.setDepartmentName(mContext.getString(R.string.group));
        root.setDisplayName(mContext.getString(R.string.group));
        return root;
    }

    @Override
    public Observable<OrganizationUser> getUser(OrgRequestHeaderBuilder builder, String uid, String appKey) {
        return getUser(builder, uid, appKey, null);
    }

    /**
     * Starts from the local user, or an empty user when there is none. A positive
     * builder.compareLength zeroes the user's timestamp before Verify weighs it. The server is
     * skipped in version 1 or when Verify reports isEffect(), which leaves the local user as the
     * answer.
     */
    @Override
    public Observable<OrganizationUser> getUser(final OrgRequestHeaderBuilder builder, final String uid, final String appKey, final String deptId) {
        return Observable.just(uid).map(new Function<String, OrganizationUser>() {
            @Override
            public OrganizationUser apply(@NonNull String s) throws Exception {
                OrganizationUser organizationUser = mUserDao.searchUserByUid(uid, appKey, deptId, builder);
                if (organizationUser == null) {
                    organizationUser = new OrganizationUser();
                }
                if (builder.compareLength(organizationUser) > 0) {
                    organizationUser.setTimestamp(0L);
                }
                return organizationUser;
            }
        }).compose(new Verify<OrganizationUser>(builder.getExpireTime() > -1L ?
                builder.getExpireTime() : mPropertiesUtil.getLong("expire_time", 6 * 60 * 60 * 1000L)))
                .concatMap(new Function<Verify.Holder<OrganizationUser>, Observable<Result<OrganizationUser>>>() {
                    @Override
                    public Observable<Result<OrganizationUser>> apply(@NonNull Verify.Holder<OrganizationUser> organizationUserResultHolder) {
                        if (version() == 1 || organizationUserResultHolder.isEffect()) {
                            return Observable.just(Result.<OrganizationUser>empty());
                        }
                        return orgClient.getEmpByUid(builder.build(), uid, appKey, deptId, 0)
                                .compose(new OrgExpiredRetry<OrganizationUser>(mOrgContext))
                                .onErrorResumeNext(new OnHttpError<OrganizationUser>(mOrgContext));
                    }
                })
                .map(new Function<Result<OrganizationUser>, OrganizationUser>() {
                    @Override
                    public OrganizationUser apply(@NonNull final Result<OrganizationUser> result) throws Exception {
                        //解决人员不存在的问题
                        if (result.getCode() == 46105) {
                            OrganizationUser organizationUser = new OrganizationUser();
                            organizationUser.setUid(uid);
                            organizationUser.setDeptId(deptId);
                            organizationUser.setAppkey(appKey);
                            organizationUser.setEmpstatus("3");
                            mUserDao.deleteUser(organizationUser);
                            return organizationUser;
                        }
                        OrganizationUser orgUser = result.getData();
                        if (orgUser != null) {
                            orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                            orgUser.setLastQueryHeader(builder.toString());
                            orgUser.setAppkey(appKey);
                            // A max builder first deletes every local row for this uid and appKey,
                            // with no department filter, before the fresh record is upserted.
                            // Afterwards queryUserPrivateExtras puts the locally held extras back
                            // on the returned object.
                            if (builder.isMax()) {
                                mUserDao.deleteUser(orgUser.getUid(), null, orgUser.getAppkey());
                            }
                            hideBeforeUpdateOrInsertUser(orgUser);
                            mUserDao.updateOrInsertUser(orgUser);
                            //不覆盖关联内容
                            mUserDao.queryUserPrivateExtras(orgUser);
                        } else {
                            // Without server data, the local row is used again, or else a bare
                            // user that carries only uid and deptId.
                            orgUser = mUserDao.searchUserByUid(uid, appKey, deptId, builder);
                            if (orgUser == null) {
                                orgUser = new OrganizationUser();
                                orgUser.setUid(uid);
                                orgUser.setDeptId(deptId);
                                MLog.e("can not find user who uid: " + uid);
                            }
                        }
                        return orgUser;
                    }
                });
    }

    /**
     * The same flow as getUser, but keyed by empId through a different endpoint. It has no special
     * result-code branch, no max-builder deletion, and appkey is not set on the returned user.
     */
    @Override
    public Observable<OrganizationUser> getUser5(final OrgRequestHeaderBuilder builder, final String empId, final String appKey, final String deptId) {
        return Observable.just(empId).map(new Function<String, OrganizationUser>() {
            @Override
            public OrganizationUser apply(@NonNull String s) throws Exception {
                OrganizationUser organizationUser = mUserDao.searchUserByEmpId(empId, appKey, deptId, builder);
                if (organizationUser == null) {
                    organizationUser = new OrganizationUser();
                }
                if (builder.compareLength(organizationUser) > 0) {
                    organizationUser.setTimestamp(0L);
                }
                return organizationUser;
            }
        }).compose(new Verify<OrganizationUser>(builder.getExpireTime() > -1L ?
                builder.getExpireTime() : mPropertiesUtil.getLong("expire_time", 6 * 60 * 60 * 1000L)))
                .concatMap(new Function<Verify.Holder<OrganizationUser>, Observable<Result<OrganizationUser>>>() {
                    @Override
                    public Observable<Result<OrganizationUser>> apply(@NonNull Verify.Holder<OrganizationUser> organizationUserResultHolder) {
                        if (version() == 1 || organizationUserResultHolder.isEffect()) {
                            return Observable.just(Result.<OrganizationUser>empty());
                        }
                        return orgClient.getEmp(builder.build(), empId, deptId, 0)
                                .compose(new OrgExpiredRetry<OrganizationUser>(mOrgContext))
                                .onErrorResumeNext(new OnHttpError<OrganizationUser>(mOrgContext));
                    }
                })
                .map(new Function<Result<OrganizationUser>, OrganizationUser>() {
                    @Override
                    public OrganizationUser apply(@NonNull final Result<OrganizationUser> result) throws Exception {
                        OrganizationUser user = result.getData();
                        if (user != null) {
                            user.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                            user.setLastQueryHeader(builder.toString());
                            hideBeforeUpdateOrInsertUser(user);
                            mUserDao.updateOrInsertUser(user);
                            //不覆盖关联内容
                            mUserDao.queryUserPrivateExtras(user);
                        } else {
                            user = mUserDao.searchUserByEmpId(empId, appKey, deptId, builder);
                            if (user == null) {
                                user = new OrganizationUser();
                                user.setEmpId(empId);
                                user.setDeptId(deptId);
                                MLog.e("can not find user who empId: " + empId);
                            }
                        }
                        return user;
                    }
                });
    }

    @Override
    public Observable<List<OrganizationUser>> getUsers(final OrgRequestHeaderBuilder builder, final String[] uids) {
        // uids are grouped into comma-joined chunks of 100 that are requested in parallel on io.
        // For 250 uids, chunkCount = 2 + 1 = 3 chunks of 100, 100 and 50. An empty array gives no sources,
        // and zip over no sources completes without emitting.
        int chunkCount = uids.length / 100 + (uids.length % 100 > 0 ? 1 : 0);
        List<String> chunks = new ArrayList<>(chunkCount);
        // Starts with every requested uid; uids returned by a successful chunk are removed, so
        // uids from failed chunks or unknown to the server are later read from the local database.
        final Set<String> notExist = new HashSet<>();
        StringBuilder sb;
        for (int i = 0; i < chunkCount; i++) {
            sb = new StringBuilder();
            for (int x = i * 100, y = (i + 1) * 100; x < (y > uids.length ? uids.length : y); x++) {
                notExist.add(uids[x]);
                sb.append(uids[x]).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            chunks.add(sb.toString());
        }
        List<Observable<Result<List<OrganizationUser>>>> requests = new ArrayList<>(chunkCount);
        for (String chunk : chunks) {
            Observable<Result<List<OrganizationUser>>> requestEmpId = orgClient
                    .getEmps(OrgRequestHeaderBuilder.max().build(), mOrgContext.getBaseAppKey(), chunk, mOrgContext.getUid())
                    .subscribeOn(Schedulers.io())
                    .compose(new OrgExpiredRetry<List<OrganizationUser>>(mOrgContext))
                    .onErrorResumeNext(new OnHttpError<List<OrganizationUser>>(mOrgContext));
            requests.add(requestEmpId);
        }
        return Observable.zip(requests, new Function<Object[], List<OrganizationUser>>() {
            @Override
            public List<OrganizationUser> apply(@NonNull Object[] objects) {
                List<OrganizationUser> rs = new ArrayList<>();
                for (Object obj : objects) {
                    Result<List<OrganizationUser>> result = (Result<List<OrganizationUser>>) obj;
                    if (result.isSuccess()) {
                        for (OrganizationUser u : result.getData()) {
                            rs.add(u);
                            notExist.remove(u.getUid());
                        }
                    }
                }
                return rs;
            }
        }).map(new Function<List<OrganizationUser>, List<OrganizationUser>>() {
            // Server users are stamped with the max header, access-filtered and upserted in one
            // transaction, with errors only logged. Local rows for the uids still in notExist are
            // then appended to the answer.
            @Override
            public List<OrganizationUser> apply(final @NonNull List<OrganizationUser> result) throws Exception {
                if (result.size() > 0) {
                    try {
                        TransactionManager.callInTransaction(mUserDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                for (OrganizationUser orgUser : result) {
                                    orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                                    orgUser.setLastQueryHeader(OrgRequestHeaderBuilder.max().toString());
                                    hideBeforeUpdateOrInsertUser(orgUser);
                                    mUserDao.updateOrInsertUser(orgUser);
                                }
                                return true;
                            }
                        });
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
                if (notExist.isEmpty()) {
                    return result;
                }
                List<OrganizationUser> r = mUserDao.searchUserByUids(notExist.toArray(new String[0]));
                if (r != null) {
                    result.addAll(r);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends one request with the three comma-joined lists, then stores the users without access
     * filtering. The answer comes from the database, searched by the emails array when it is given
     * and by uids and empIds otherwise.
     */
    @Override
    public Observable<List<OrganizationUser>> getUsers(String[] uids, String[] empIds, String[] emails) {
        return orgClient
                .getEmps(contactParamsFromArray(uids), contactParamsFromArray(empIds), contactParamsFromArray(emails))
                .subscribeOn(Schedulers.io())
                .compose(new OrgExpiredRetry<List<OrganizationUser>>(mOrgContext))
                .onErrorResumeNext(new OnHttpError<List<OrganizationUser>>(mOrgContext))
                .map(new Function<Result<List<OrganizationUser>>, List<OrganizationUser>>() {
                    @Override
                    public List<OrganizationUser> apply(@NonNull Result<List<OrganizationUser>> result) throws Exception {
                        try {
                            updateOrInsertUsers(result, OrgRequestHeaderBuilder.max().toString());
                        } catch (Exception e) {
                            MLog.e(e);
                        }

                        List<OrganizationUser> userList;
                        if (emails != null && emails.length > 0) {
                            userList = mUserDao.searchUserByEmpIds(emails);
                        } else {
                            userList = mUserDao.searchUserByUids(uids, empIds);
                        }
                        if (userList == null) {
                            userList = new ArrayList<>();
                        }

                        //过滤非法数据
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            Set<String> empIdSet = new HashSet<>(result.getData().size());
                            for (OrganizationUser orgUser : result.getData()) {
                                empIdSet.add(orgUser.getEmpId());
                            }
                            Iterator<OrganizationUser> iterator = userList.iterator();
                            while (iterator.hasNext()) {
                                OrganizationUser orgUser = iterator.next();
                                //如果通讯录接口无法查询，本地数据不起效力
                                if (!empIdSet.contains(orgUser.getEmpId())) {
                                    iterator.remove();
                                }
                            }
                        }
                        return userList;

                    }
                });
    }

    @Override
    public Observable<List<OrganizationUser>> getUsersByCode(final String type, final OrgRequestHeaderBuilder builder, final String[] uids) {
        // The loop only fills notExist with every requested code; the request itself sends all
        // codes at once as a JSON body {"codes": [...]}, posted to the type path with the appKey
        // query.
        int chunkCount = uids.length / 100 + (uids.length % 100 > 0 ? 1 : 0);
        List<String> chunks = new ArrayList<>(chunkCount);
        final Set<String> notExist = new HashSet<>();
        StringBuilder sb;
        for (int i = 0; i < chunkCount; i++) {
            sb = new StringBuilder();
            for (int x = i * 100, y = (i + 1) * 100; x < (y > uids.length ? uids.length : y); x++) {
                notExist.add(uids[x]);
                sb.append(uids[x]).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            chunks.add(sb.toString());
        }
        List<Observable<Result<List<OrganizationUser>>>> requests = new ArrayList<>(chunkCount);

        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String uid : uids) {
                array.put(uid);
            }
            object.put("codes", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String appKey = mOrgContext.getBaseAppKey();
        RequestBody body = RequestBody.create(JSON, object.toString());
        Observable<Result<List<OrganizationUser>>> requestEmpId = orgClient
                .getUserByCode(type + "?appKey=" + mOrgContext.getBaseAppKey(), body)
                .subscribeOn(Schedulers.io())
                .compose(new OrgExpiredRetry<List<OrganizationUser>>(mOrgContext))
                .onErrorResumeNext(new OnHttpError<List<OrganizationUser>>(mOrgContext));
        requests.add(requestEmpId);
        return Observable.zip(requests, new Function<Object[], List<OrganizationUser>>() {
            @Override
            public List<OrganizationUser> apply(@NonNull Object[] objects) {
                List<OrganizationUser> rs = new ArrayList<>();
                for (Object obj : objects) {
                    Result<List<OrganizationUser>> result = (Result<List<OrganizationUser>>) obj;
                    if (result.isSuccess()) {
                        for (OrganizationUser u : result.getData()) {
                            rs.add(u);
                            notExist.remove(u.getUid());
                        }
                    }
                }
                return rs;
            }
        }).map(new Function<List<OrganizationUser>, List<OrganizationUser>>() {
            // Returned users are stored with the max header but without access filtering. Local
            // rows for the codes not matched by a returned uid are appended.
            @Override
            public List<OrganizationUser> apply(final @NonNull List<OrganizationUser> result) throws Exception {
                if (result.size() > 0) {
                    try {
                        TransactionManager.callInTransaction(mUserDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                for (OrganizationUser orgUser : result) {
                                    orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                                    orgUser.setLastQueryHeader(OrgRequestHeaderBuilder.max().toString());
                                    mUserDao.updateOrInsertUser(orgUser);
                                }
                                return true;
                            }
                        });
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
                if (notExist.isEmpty()) {
                    return result;
                }
                List<OrganizationUser> r = mUserDao.searchUserByUids(notExist.toArray(new String[0]));
                if (r != null) {
                    result.addAll(r);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<OrganizationUser>> getUsersByDepart(final OrgRequestHeaderBuilder builder, final String deptId) {
        return getUsersByDepart(builder, deptId, true);
    }

    /**
     * Sends the comma-joined empIds, for example {"e1","e2"} → "e1,e2", and stores the returned
     * users access-filtered with the builder header. The answer is always read back from the local
     * database by empId, whether or not the request succeeded.
     */
    @Override
    public Observable<List<OrganizationUser>> getUsersByEmpIds(final OrgRequestHeaderBuilder builder, final String[] empIds) {
        StringBuilder sb = new StringBuilder();
        for (String empId : empIds) {
            sb.append(empId).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return orgClient.getEmpsByEmpids(builder.build(), mOrgContext.getBaseAppKey(), sb.toString(), mOrgContext.getUid())
                .compose(new OrgExpiredRetry<List<OrganizationUser>>(mOrgContext))
                .onErrorResumeNext(new OnHttpError<List<OrganizationUser>>(mOrgContext))
                .map(new Function<Result<List<OrganizationUser>>, List<OrganizationUser>>() {
                    @Override
                    public List<OrganizationUser> apply(final @NonNull Result<List<OrganizationUser>> result) throws Exception {
                        if (result.isSuccess()) {
                            try {
                                TransactionManager.callInTransaction(mUserDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() throws Exception {
                                        List<OrganizationUser> users = result.getData();
                                        if (users != null && users.size() > 0) {
                                            for (OrganizationUser orgUser : users) {
                                                orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                                                orgUser.setLastQueryHeader(builder.toString());
                                                hideBeforeUpdateOrInsertUser(orgUser);
                                                mUserDao.updateOrInsertUser(orgUser);
                                            }
                                        }
                                        return true;
                                    }
                                });
                            } catch (Exception e) {
                                MLog.e(e);
                            }
                        }
                        List<OrganizationUser> userList = mUserDao.searchUserByEmpIds(empIds);
                        if (userList == null) {
                            userList = new ArrayList<>();
                        }
                        return userList;
                    }
                });
    }

    /**
     * Reads local rows only and returns null when the query throws.
     */
    @Override
    public List<OrganizationUser> getUsersByIds(String... uids) {
        try {
            return mUserDao.searchUserByUids(uids);
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public boolean orgHasNew() {
        // True whenever the stored day is not today's yyyyMMdd string, including before any full
        // install, when nothing is stored.
        return !TextUtils.equals(config().getString(ORG_SYNC_DAY, null), TimeUtil.formatMessageTime(System.currentTimeMillis(), "yyyyMMdd"));
    }

    @Override
    public void redirect() {
        OrgDatabaseHelper.release();
    }

    /**
     * Clears the sync flag and every cached access list and string, so the next access check
     * re-parses the current JSON. rootSet and the static pack path are left as they are.
     */
    @Override
    public synchronized void reset() {
        mSyncFlag.set(false);
        mAccessList = null;
        mIncludeUserStr = null;
        mExcludeUserStr = null;
        mIncludeDeptList = null;
        mIncludeUserList = null;
        mExcludeDeptList = null;
        mIncludeDeptIdList = null;
        mHideDeptList = null;
        mHideUserList = null;

    }

    @Override
    public Observable<List<OrganizationDepart>> searchDept(final String key, final long length, final long offset) {
        return searchDept(key, length, offset, 0);
    }

    @Override
    public Observable<List<OrganizationDepart>> searchDept(final String key, final long length, final long offset,
                                                           final int contactsType) {
        // The page number is derived from the offset: offset 40 with length 20 requests page 40 /
        // 20 + 1 = 3, and a length of 0 throws ArithmeticException. On success the departments are
        // access-filtered, upserted and returned as the server sent them; otherwise the local
        // keyword search answers.
        return orgClient
                .searchDept(key, offset / length + 1, length, contactsType)
                .subscribeOn(Schedulers.single())
                .compose(new OrgExpiredRetry<>(mOrgContext))
                .onErrorResumeNext(new OnHttpError<>(mOrgContext))
                .map(result -> {
                    if (result.isSuccess()) {
                        try {
                            TransactionManager.callInTransaction(mDepartmentDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    List<OrganizationDepart> departList = result.getData().getList();
                                    if (departList != null && departList.size() > 0) {
                                        for (OrganizationDepart orgDept : departList) {
                                            hideBeforeUpdateOrInsertDept(orgDept);
                                            mDepartmentDao.updateOrInsertDepartment(orgDept);
                                        }
                                    }
                                    return true;
                                }
                            });
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                        return result.getData().getList();
                    }
                    return mDepartmentDao.queryListByKeyword(key, length, offset);
                });
    }

    @Override
    public Observable<List<OrganizationUser>> searchUser(final OrgRequestHeaderBuilder builder, final String key,
                                                         final String orgId, final long length, final long offset) {
        return searchUser(builder, key, orgId, length, offset, 0);
    }

    @Override
    public Observable<List<OrganizationUser>> searchUser(final OrgRequestHeaderBuilder builder, final String key,
                                                         final String orgId, final long length, final long offset,
                                                         final int contactsType) {
        // Uses the same page formula as searchDept. A non-empty successful page is stored
        // access-filtered and returned. Any other outcome, including version 1, gives an empty
        // list, with no local fallback.
        return searchSource(orgClient.search(builder.build(), key, offset / length + 1, length, contactsType))
                .map(result -> {
                    if (result.isSuccess() && result.getData() != null
                            && result.getData().getList() != null && result.getData().getList().size() > 0) {
                        try {
                            TransactionManager.callInTransaction(mDepartmentDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    List<OrganizationUser> users = result.getData().getList();
                                    for (OrganizationUser orgUser : users) {
                                        orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                                        orgUser.setLastQueryHeader(builder.toString());
                                        hideBeforeUpdateOrInsertUser(orgUser);
                                        mUserDao.updateOrInsertUser(orgUser);
                                    }
                                    return true;
                                }
                            });
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                        return result.getData().getList();
                    }
                    return new ArrayList<>();
                });
    }

    @Override
    public Observable<SearchPage<OrganizationUser>> searchUserCursor(final OrgRequestHeaderBuilder builder, final String key,
                                                                     final String orgId, final long length, final long offset) {
        return searchUserCursor(builder, key, orgId, length, offset, 0);
    }

    @Override
    public Observable<SearchPage<OrganizationUser>> searchUserCursor(final OrgRequestHeaderBuilder builder, final String key,
                                                                     final String orgId, final long length, final long offset,
                                                                     final int contactsType) {
        //版本号为1并且onErrorResumeNext情况下直接走缓存逻辑
        return searchSource(orgClient.search(builder.build(), key, offset / length + 1, length, contactsType))
                .map(result -> {
                    SearchPage<OrganizationUser> page = null;
                    // A successful page is stored access-filtered first, but the answer always
                    // comes from a local keyword cursor. The page's total is overwritten with the
                    // cursor's row count, or 0 when there is no cursor, and the caller must close
                    // the cursor.
                    if (result.isSuccess() && (page = result.getData()) != null) {
                        try {
                            TransactionManager.callInTransaction(mDepartmentDao.getDao().getConnectionSource(), new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    List<OrganizationUser> users = result.getData().getList();
                                    for (OrganizationUser orgUser : users) {
                                        orgUser.setModifytimestamp(String.valueOf(System.currentTimeMillis()));
                                        orgUser.setLastQueryHeader(builder.toString());
                                        hideBeforeUpdateOrInsertUser(orgUser);
                                        mUserDao.updateOrInsertUser(orgUser);
                                    }
                                    return true;
                                }
                            });
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                    }
                    if (page == null) {
                        page = new SearchPage<>();
                    }
                    Cursor cursor = mUserDao.queryByKeyword(key, orgId);

                    if (cursor != null) {
                        page.setTotal(cursor.getCount());
                    } else {
                        page.setTotal(0);
                    }
                    page.setCursor(cursor);
                    return page;
                });
    }

    @Override
    public void showProgressDialog(FragmentActivity activity) {
        // This overload shows the dialog as not cancelable.
        showProgressDialog(activity, false);
    }

    @Override
    public void showProgressDialog(FragmentActivity activity, boolean cancelable) {
        OrgProgressFragment progress = OrgProgressFragment.newInstance();
        progress.setCancelable(cancelable);
        progress.show(activity.getSupportFragmentManager());
    }

    @Override
    public void syncOrganization(final boolean forceUpdate) {
        // compareAndSet claims the flag atomically, so only one sync runs at a time.
        if (!mSyncFlag.compareAndSet(false, true)) {
            return;
        }
        //重置一遍下载到的包文件夹
        clearDownloadPack();
        mSyncFlag.set(true);

        OrgObserver<Boolean> depSub = new OrgObserver<Boolean>(mContext) {
            @Override
            public void onFailed(Throwable throwable) {
                hideSyncLoading();
                MLog.e(throwable);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                String lastDeptsCheck = config().getString(DEPART_INCLUDE_STR, null);
                String lastUsersCheck = config().getString(USER_INCLUDE_STR, null);

                String lastDeptExclude = config().getString(DEPART_EXCLUDE_STR, null);
                String lastUserExclude = config().getString(USER_EXCLUDE_STR, null);


                // A non-forced sync whose four cached access strings equal those saved by the last
                // filter run skips the download and only re-runs accessFilter(false) in a
                // transaction. The cached fields are non-null here because doOnNext filled them; a
                // forced sync stops at !aBoolean, so the toString calls never run.
                if (!aBoolean && (TextUtils.equals(lastDeptsCheck, mIncludeDeptList.toString())) && TextUtils.equals(lastUsersCheck, mIncludeUserStr) &&
                        (TextUtils.equals(lastDeptExclude, mExcludeDeptList.toString())) && (TextUtils.equals(lastUserExclude, mExcludeUserStr))) {
                    EventBus.getDefault().post(new SyncOrganizationEvent(99, mContext.getString(R.string.mc_org_unzip_user)));
                    ConnectionSource connectionSource = mDepartmentDao.getDao().getConnectionSource();
                    boolean result;
                    try {
                        result = TransactionManager.callInTransaction(connectionSource, new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                return accessFilter(false);
                            }
                        });
                    } catch (Exception e) {
                        MLog.e(e);
                        result = false;
                    }
                    hideSyncLoading();
                    OrganizationCoreImpl.this.showToast(result ? R.string.mc_org_sync_success : R.string.mc_org_sync_fail);
                } else {
                    // Otherwise the department pack downloads first, then the user pack starts
                    // from its completion callback, and unzipAndInstall runs last. A failure at
                    // either download shows its own toast and clears the flag, and progress events
                    // go out at 0, 25, 50, 75 and 99.
                    EventBus.getDefault().post(new SyncOrganizationEvent(0, mContext.getApplicationContext().getString(R.string.mc_org_download_dept)));
                    setUpMapDept(new MideaFileDownloadListener() {
                        @Override
                        public void completed(BaseDownloadTask task) {
                            super.completed(task);
                            setUpMapUser(new MideaFileDownloadListener() {
                                @Override
                                public void completed(BaseDownloadTask task) {
                                    super.completed(task);
                                    unzipAndInstall();
                                }

                                @Override
                                public void error(BaseDownloadTask task, Throwable e) {
                                    OrganizationCoreImpl.this.showToast(R.string.mc_org_download_user_fail);
                                    hideSyncLoading();
                                    MLog.e(e);
                                }

                                @Override
                                public void started(BaseDownloadTask task) {
                                    EventBus.getDefault().post(new SyncOrganizationEvent(50, mContext.getApplicationContext().getString(R.string.mc_org_download_user)));
                                }
                            });
                        }

                        @Override
                        public void error(BaseDownloadTask task, Throwable e) {
                            OrganizationCoreImpl.this.showToast(R.string.mc_org_download_dept_fail);
                            hideSyncLoading();
                            MLog.e(e);
                        }

                        @Override
                        public void started(BaseDownloadTask task) {
                            EventBus.getDefault().post(new SyncOrganizationEvent(25, mContext.getApplicationContext().getString(R.string.mc_org_download_dept)));
                        }
                    });
                }
            }

            @Override
            public void report(Context context, Throwable throwable) {
                super.report(context, throwable);
            }
        };

        //删除已存在的缓存文件
        clearDownloadPack();
        // forceUpdate is emitted on io, where a non-forced run first fills the include and exclude
        // caches that onSuccess compares; depSub is handed the same flag.
        Observable.just(forceUpdate)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        //cache
                        if (!aBoolean) {
                            getDeptIncludeList();
                            getUserIncludeString();
                            getDeptExcludeList();
                            getUserExcludeString();
                        }
                    }
                })
                .subscribe(depSub);
    }

    /**
     * When no org.zip exists in the pack directory it is copied from assets, and the result is
     * unzipped there. The forced sync in the subscriber still runs when the asset is missing,
     * because returning from doOnNext does not stop the emission, and it also runs after an unzip
     * failure, which only shows a toast.
     */
    @Override
    public void unzipLocalOrgPackage() {
        Observable<String> observable = Observable.just("org.zip").subscribeOn(Schedulers.io());
        observable.doOnNext(new Consumer<String>() {
            @Override
            public void accept(@NonNull String orgZip) {
                String localZip = getPackPath() + File.separator + orgZip;
                File downloadFile = new File(localZip);
                if (!downloadFile.exists()) {
                    File assetsFile = FileUtils.getAssetsFile(mContext, orgZip, localZip);
                    if (assetsFile == null) {
                        return;
                    }
                }

                try {
                    ZipUtils.unzipFile(localZip, getPackPath());

                } catch (Exception e) {
                    showToast(R.string.tips_initialize_fail);
                    MLog.e(e);
                }

            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) {
                syncOrganization(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) {
                MLog.e(throwable);
            }
        });
    }

    @Override
    public Observable<Result<Integer>> userCount(String deptId) {
        // Counts the department's users in the local database only when the Observable is
        // subscribed, and wraps the count in a Result with code 200.
        return Observable.fromCallable(() -> {
            Result<Integer> result = Result.empty();
            result.setCode(200);
            result.setData((int)mDepartmentDao.getDeptUserCountByDeptId(deptId));
            return result;
        });
    }

    @Override
    public int version() {
        // The version comes from IOrgContext; a value of 1 makes the fetch paths in this class
        // skip the network and answer from local data.
        return mOrgContext.getOrgVersion();
    }
}
