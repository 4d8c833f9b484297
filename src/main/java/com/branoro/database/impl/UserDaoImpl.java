/*
 * Stores and looks up organization users in a SQLite table through an ORMLite DAO, with an
 * in-memory LRU cache of up to 1024 users in front of it. Reads check the cache first and fall
 * back to queries, then write the result back through the cacheUser helpers, which only keep
 * main-position rows and keep a cached photo when the new row has none. Inserts use a raw REPLACE,
 * and updates use a column-filtered UpdateBuilder. updateOrInsertUser chooses between them by
 * checking the uid, appkey and departmentId triple, then writes each of a user's other positions
 * as its own row. Cache keys are the uid followed by any non-empty extra parts, so one user can
 * sit under several keys: bare uid, uid plus appkey, or employee id. Keyword search is a
 * hand-written SQL statement that ranks rows whose uid appears in a string the caller passes above
 * all other matches.
 */
package com.branoro.database.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.drarezo.log.MLog;
import com.drarezo.util.SqlUtils;
import com.branoro.database.CursorUtils;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.database.dao.UserDao;
import com.branoro.database.dao.UserDaoCompat;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.BaseOrganizationUser;
import com.branoro.model.ContactUserMap;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.model.pb.PbOrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.utils.SourceIdToAppKeyHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both UserDao and UserDaoCompat; the cache is an instance field, so users cached by
 * one instance are not seen by another.
 */
public final class UserDaoImpl implements UserDao, UserDaoCompat {

    /**
     * Name of the private SharedPreferences file that getKeyPreferences opens on first use.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String HEAD_IMAGE_CACHE_KEY_PREF = "icon_cache_key_pref";

    /**
     * Takes nine positional arguments. The first gives priority 1 when it contains a row's uid
     * directly followed by a semicolon. The next eight are the same escaped LIKE pattern, tried
     * against uid, py, cn, en, mobile, telephoneNumber, mail and contactExtras. Only main-position
     * rows come back, ordered by priority, then shorter cn, shorter en, then cn, en and mail
     * alphabetically. The trailing space lets callers append LIMIT and OFFSET. Example: a first
     * argument of "a1;b2;" ranks rows with uid a1 or b2 above the rest.
     */
    private static final String SEARCH_SQL = "SELECT OrganizationUserTable.*,? LIKE '%'||OrganizationUserTable.uid||';%' AS priority " +
            "FROM OrganizationUserTable " +
            "LEFT JOIN ContactUserMapTable " +
            "ON ContactUserMapTable.uid = " +
            "OrganizationUserTable.uid " +
            "WHERE " +
            "(OrganizationUserTable.uid LIKE ? ESCAPE '/'" +
            "OR OrganizationUserTable.py LIKE ? ESCAPE '/'" +
            "OR OrganizationUserTable.cn LIKE ? ESCAPE '/'" +
            "OR OrganizationUserTable.en LIKE ? ESCAPE '/'" +
            "OR OrganizationUserTable.mobile LIKE ? ESCAPE '/'" +
            "OR OrganizationUserTable.telephoneNumber LIKE ? ESCAPE '/'" +
            "OR OrganizationUserTable.mail LIKE ? ESCAPE '/'" +
            "OR OrganizationUserTable.contactExtras LIKE ? ESCAPE '/') " +
            "AND OrganizationUserTable.mainPosition = 1 " +
            "COLLATE NOCASE " +
            "ORDER BY priority " +
            "DESC ,length(OrganizationUserTable.cn) " +
            "ASC ,length(OrganizationUserTable.en) " +
            "ASC ,OrganizationUserTable.cn " +
            "ASC ,OrganizationUserTable.en " +
            "ASC ,OrganizationUserTable.mail " +
            "ASC ";

    /**
     * Used to reach the database helper, SharedPreferences and SourceIdToAppKeyHelper; the helper
     * is looked up again on every getDao call rather than held here.
     */
    private final Context mContext;
    private SharedPreferences mKeyPreferences;
    /**
     * Bounded to 1024 entries by count, and the least recently used key is evicted first. Entries
     * are the same objects handed to callers, so changing a returned user also changes what later
     * cache hits return.
     */
    private final LruCache<String, OrganizationUser> cache = new LruCache<>(1024);

    public UserDaoImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Decides whether a user may replace the one cached under uid plus appkey. The new user wins
     * when nothing is cached, when its header equals the max header, when its lastQueryHeader
     * string is longer than the cached one's, or when it is main and the cached one is not.
     * Example: cached header length 20 and new length 35 replaces the entry; new length 10 keeps
     * the old entry, though the photo copy has already been applied to the new object.
     */
    private void cacheUser(OrganizationUser user) {
        // wrap is applied before the key is read, so the key uses the user's appkey as it stands
        // after wrapping.
        SourceIdToAppKeyHelper.wrap(mContext, user);
        final String key = getCacheKey(user.getUid(), user.getAppkey());
        OrganizationUser cacheUser = cache.get(key);
        //不覆盖头像
        if (cacheUser != null && TextUtils.isEmpty(user.getPhoto())) {
            user.setPhoto(cacheUser.getPhoto());
        }
        if (cacheUser == null
                || user.getLastQueryHeader().equals(OrgRequestHeaderBuilder.max().toString())
                || user.getLastQueryHeader().length() > cacheUser.getLastQueryHeader().length()
                || !cacheUser.isMainPosition() && user.isMainPosition()) {    //主要职位数据覆盖非主要职位数据
            cache.put(key, user);
        }
    }

    /**
     * Variant used by lookups. The key comes from the given uid and parts, not from the user, so
     * callers can store one object under other keys such as an employee id. It ignores header
     * lengths and replaces any existing entry, but it still stores main-position users only; a
     * non-main user is never cached here, even on an empty slot.
     */
    private void cacheUser(OrganizationUser user, String uid, String... appkey) {
        SourceIdToAppKeyHelper.wrap(mContext, user);
        String key = getCacheKey(uid, appkey);
        OrganizationUser oldUser = getCacheUser(uid, appkey);
        //不覆盖头像
        if (oldUser != null && TextUtils.isEmpty(user.getPhoto())) {
            user.setPhoto(oldUser.getPhoto());
        }
        if (user.isMainPosition()) {
            cache.put(key, user);
        }
    }

    /**
     * Builds the key exactly like getCacheKey and removes only that key, so copies of the user
     * under other keys, such as the bare uid or an employee id, stay cached.
     */
    private void deleteCacheUser(String uid, String... appkey) {
        StringBuilder sb = new StringBuilder(uid);
        if (appkey != null) {
            for (String aKey : appkey) {
                if (!TextUtils.isEmpty(aKey)) {
                    sb.append(aKey);
                }
            }
        }
        cache.remove(sb.toString());
    }

    /**
     * Adds a SET clause for the column. With checkEmpty false the value is always written, null
     * included; with true it is skipped when null or when its toString is empty. Booleans and
     * numbers never have an empty toString, so they are always written. Example: mail "" with
     * checkEmpty true leaves the stored mail unchanged.
     */
    private void filterColumnUpdate(UpdateBuilder<OrganizationUser, String> updateBuilder, String column, Object newValue, boolean checkEmpty) throws SQLException {
        if (!checkEmpty || newValue != null && !TextUtils.isEmpty(newValue.toString()))
            updateBuilder.updateColumnValue(column, new SelectArg(newValue));
    }

    /**
     * Pure cache read: returns null on a miss and never queries the database.
     */
    private OrganizationUser getCacheUser(String uid, String... appkey) {
        OrganizationUser user;
        String key = getCacheKey(uid, appkey);
        user = cache.get(key);
        return user;
    }

    /**
     * Builds a mapper for raw-query rows that fills an OrganizationUser by column name. Column
     * names not listed are ignored, and fields whose columns are absent keep their defaults.
     */
    private RawRowMapper<OrganizationUser> getOrgUserRawRowMapper() {
        return new RawRowMapper<OrganizationUser>() {
            @Override
            public OrganizationUser mapRow(String[] columnNames, String[] resultColumns) {
                OrganizationUser organizationUser = new OrganizationUser();
                for (int i = 0; i < columnNames.length; i++) {
                    switch (columnNames[i]) {
                        case "displayId":
                            organizationUser.setDisplayId(resultColumns[i]);
                            break;
                        case "en":
                            organizationUser.setEn(resultColumns[i]);
                            break;
                        case "modifyTimestamp":
                            organizationUser.setModifytimestamp(resultColumns[i]);
                            break;
                        case "cn":
                            organizationUser.setCn(resultColumns[i]);
                            break;
                        case "uid":
                            organizationUser.setUid(resultColumns[i]);
                            break;
                        case "py":
                            organizationUser.setPy(resultColumns[i]);
                            break;
                        case "mobile":
                            organizationUser.setMobile(resultColumns[i]);
                            break;
                        case "mail":
                            organizationUser.setMail(resultColumns[i]);
                            break;
                        case "rank":
                            organizationUser.setRank(resultColumns[i]);
                            break;
                        case "companyName":
                            organizationUser.setCompanyname(resultColumns[i]);
                            break;
                        case "manager":
                            organizationUser.setManager(resultColumns[i]);
                            break;
                        case "departmentName":
                            organizationUser.setDepartmentname(resultColumns[i]);
                            break;
                        case "gender":
                            organizationUser.setGender(resultColumns[i]);
                            break;
                        case "position":
                            organizationUser.setPosition(resultColumns[i]);
                            break;
                        case "positionType":
                            organizationUser.setPositiontype(resultColumns[i]);
                            break;
                        case "positionName":
                            organizationUser.setPositionname(resultColumns[i]);
                            break;
                        case "telephoneNumber":
                            organizationUser.setTelephonenumber(resultColumns[i]);
                            break;
                        case "companyNumber":
                            organizationUser.setCompanynumber(resultColumns[i]);
                            break;
                        case "departmentNumber":
                            organizationUser.setDepartmentnumber(resultColumns[i]);
                            break;
                        case "employeeNumber":
                            organizationUser.setEmployeenumber(resultColumns[i]);
                            break;
                        case "empStatus":
                            organizationUser.setEmpstatus(resultColumns[i]);
                            break;
                        case "photo":
                            organizationUser.setPhoto(resultColumns[i]);
                            break;
                        case "visible":
                            // visible becomes true only for the exact text "1"; null, "0" or
                            // "true" all give false.
                            organizationUser.setVisible(TextUtils.equals("1", resultColumns[i]));
                            break;
                        case "codeDept":
                            // codeDept holds the department id path, the same column
                            // getDeptAllUser matches by prefix.
                            organizationUser.setDeptIdPath(resultColumns[i]);
                            break;
                        case "appkey":
                            organizationUser.setAppkey(resultColumns[i]);
                            break;
                        case "contactExtras":
                            organizationUser.setContactExtras(resultColumns[i]);
                            break;
                        case "extras":
                            organizationUser.setExtras(resultColumns[i]);
                            break;
                        case "departmentnameEn":
                            organizationUser.setDepartmentnameEn(resultColumns[i]);
                            break;
                        case "positionnameEn":
                            organizationUser.setPositionNameEn(resultColumns[i]);
                            break;
                        case "departmentId":
                            organizationUser.setDeptId(resultColumns[i]);
                            break;
                    }
                }
                return organizationUser;
            }
        };
    }

    /**
     * Writes one row per entry in a main user's other positions. Each row is a deep clone of the
     * main user, with its department and position fields taken from that entry. Non-main users,
     * and users without other positions, write nothing.
     */
    private void insertPosition(OrganizationUser organizationUser) {
        if (organizationUser.isMainPosition() && organizationUser.getOtherPositions() != null && !organizationUser.getOtherPositions().isEmpty()) {
            for (OrganizationUser user : organizationUser.getOtherPositions()) {
                try {
                    OrganizationUser insertUser = organizationUser.deepClone();
                    insertUser.setDeptId(user.getDeptId());
                    insertUser.setDepartmentname(user.getDepartmentnameOriginal());
                    insertUser.setDepartmentnameEn(user.getDepartmentnameEn());
                    insertUser.setDepartmentnumber(user.getDepartmentnumber());
                    insertUser.setDepartmentPathName(user.getDepartmentPathNameOriginal());
                    insertUser.setDepartmentPathNameEn(user.getDepartmentPathNameEn());
                    insertUser.setDisplayId(user.getDisplayId());
                    insertUser.setMainPosition(user.isMainPosition());
                    insertUser.setLocalRoot(user.isLocalRoot());
                    insertUser.setPosition(user.getPosition());
                    insertUser.setPositionIdx(user.getPositionIdx());
                    insertUser.setPositionname(user.getPositionnameOriginal());
                    insertUser.setPositionNameEn(user.getPositionNameEn());
                    insertUser.setPositiontype(user.getPositiontype());
                    insertUser.setSourceId(user.getSourceId());
                    insertUser.setMultiLang(user.getMultiLang());
                    // Clearing otherPositions means the clone has nothing to fan out when
                    // updateOrInsertUser reaches insertPosition for it.
                    insertUser.setOtherPositions(null);
                    //判断是否存在，分不同情况进行更新与插入
                    updateOrInsertUser(insertUser);
                } catch (Exception e) {
                    // A failure is logged and the loop continues, so one bad position does not
                    // stop the rest from being written.
                    MLog.e(e);
                }
            }
        }
    }

    /**
     * Counts rows matching the uid, appkey and departmentId triple, the same identity used in
     * updateUser's WHERE clause; zero makes updateOrInsertUser insert instead of update.
     */
    private long isUserExist(OrganizationUser user) throws SQLException {
        SourceIdToAppKeyHelper.wrap(mContext, user);
        QueryBuilder<OrganizationUser, String> qb = getDao().queryBuilder();
        qb.where().eq("uid", user.getUid())
                .and().eq("appkey", user.getAppkey())
                .and().eq("departmentId", user.getDeptId());
        return qb.countOf();
    }

    @Override
    public void clearCache() {
        // Clears only the memory cache; table rows are untouched.
        cache.evictAll();
    }

    @Override
    public int deleteAll() throws SQLException {
        // Deletes every row but leaves the cache filled, so cache-first lookups can still return
        // users afterwards; call clearCache as well when both must go.
        DeleteBuilder<OrganizationUser, String> builder = getDao().deleteBuilder();
        return builder.delete();
    }

    @Override
    public int deleteUser(OrganizationUser user) throws SQLException {
        SourceIdToAppKeyHelper.wrap(mContext, user);
        deleteCacheUser(user.getUid(), user.getAppkey());
        DeleteBuilder<OrganizationUser, String> builder = getDao().deleteBuilder();
        Where<OrganizationUser, String> where = builder.where();
        where.eq("uid", new SelectArg("uid", user.getUid()));
        if (!TextUtils.isEmpty(user.getDeptId())) {
            where.and().eq("departmentId", new SelectArg("departmentId", user.getDeptId()));
        }
        where.and().eq("appkey", new SelectArg("appkey", user.getAppkey()));
        return builder.delete();
    }

    @Override
    public int deleteUser(String uid, String deptId) throws SQLException {
        for (OrganizationUser cached : cache.snapshot().values()) {
            if (uid.equals(cached.getUid()) && deptId.equals(cached.getDeptId())) {
                deleteCacheUser(uid, cached.getAppkey());
            }
        }
        DeleteBuilder<OrganizationUser, String> builder = getDao().deleteBuilder();
        Where<OrganizationUser, String> where = builder.where();
        where.eq("uid", new SelectArg("uid", uid)).and()
                .eq("departmentId", new SelectArg("departmentId", deptId));
        return builder.delete();
    }

    @Override
    public int deleteUser(String uid, String deptId, String appkey) throws SQLException {
        deleteCacheUser(uid, appkey);
        DeleteBuilder<OrganizationUser, String> builder = getDao().deleteBuilder();
        Where<OrganizationUser, String> where = builder.where();
        where.eq("uid", new SelectArg("uid", uid));
        if (!TextUtils.isEmpty(deptId)) {
            where.and().eq("departmentId", new SelectArg("departmentId", deptId));
        }
        if (!TextUtils.isEmpty(appkey)) {
            where.and().eq("appkey", new SelectArg("appkey", appkey));
        }
        return builder.delete();
    }

    @Override
    public int deleteUsersByDepartment(String deptId) throws SQLException {
        // A null department returns 0 without touching the table; this method never touches the
        // cache.
        if (deptId == null) {
            return 0;
        }
        DeleteBuilder<OrganizationUser, String> builder = getDao().deleteBuilder();
        builder.where().eq("departmentId", deptId);
        return builder.delete();
    }

    /**
     * Concatenates uid with every non-empty extra part, in order and without separators. Example:
     * ("u1", "ak") gives "u1ak"; ("u1", null) or ("u1", "") gives "u1". A null uid throws, because
     * the StringBuilder constructor rejects null.
     */
    public String getCacheKey(String uid, String... appkey) {
        StringBuilder sb = new StringBuilder(uid);
        if (appkey != null) {
            for (String aKey : appkey) {
                if (!TextUtils.isEmpty(aKey)) {
                    sb.append(aKey);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public Dao<OrganizationUser, String> getDao() throws SQLException {
        // Asks the helper for the DAO on every call; every other database access in this class
        // goes through here.
        return OrgDatabaseHelper.getHelper(mContext).getDao(OrganizationUser.class);
    }

    @Override
    public Cursor getDeptAllUser(OrganizationNode node) throws SQLException {
        QueryBuilder<OrganizationUser, String> qb = getDao().queryBuilder();
        qb.where().like("codeDept", node.getDeptIdPath() + "%")
                .and().eq("visible", true);
        // Multiplying by 1 makes SQLite compare displayId as a number, so "9" sorts before "10";
        // uid breaks ties.
        qb.orderByRaw("displayId * 1 ASC ");
        qb.orderBy("uid", true);
        return ((AndroidDatabaseResults) qb.iterator().getRawResults()).getRawCursor();
    }

    @Override
    public Cursor getDeptUser(OrganizationNode node) throws SQLException {
        QueryBuilder<OrganizationUser, String> qb = getDao().queryBuilder();
        Where<OrganizationUser, String> builder = qb.where();
        if (node == null || TextUtils.isEmpty(node.getOrgId())) {
            builder.eq("isLocalRoot", true);
        } else {
            builder.eq("departmentId", node.getOrgId());
        }
        builder.and().eq("visible", true);
        qb.orderByRaw("displayId * 1 ASC ");
        qb.orderBy("uid", true);
        return ((AndroidDatabaseResults) qb.iterator().getRawResults()).getRawCursor();
    }

    public SharedPreferences getKeyPreferences() {
        // Created on the first call and reused afterwards.
        if (mKeyPreferences == null)
            mKeyPreferences = mContext.getSharedPreferences(HEAD_IMAGE_CACHE_KEY_PREF, Context.MODE_PRIVATE);
        return mKeyPreferences;
    }

    @Override
    public List<OrganizationUser> getUserByDeptCode(String... deptCodeList) throws SQLException {
        QueryBuilder<OrganizationUser, String> qb = getDao().queryBuilder();
        Where<OrganizationUser, String> builder = qb.where();
        for (int i = 0; i < deptCodeList.length; i++) {
            builder.like("codeDept", deptCodeList[i]);
            if (i < deptCodeList.length - 1) {      //最后一个条件后不再追加 or
                builder.or();
            }
        }
        return qb.query();
    }

    @Override
    public OrganizationUser getUserFromCache(String uid, String appkey) {
        // Cache only. A null or empty appkey adds nothing to the key, so the bare uid entry is
        // looked up.
        return getCacheUser(uid, appkey);
    }

    @Override
    public int insertUser(OrganizationUser user) throws SQLException {
        SourceIdToAppKeyHelper.wrap(mContext, user);
        int count = getDao().executeRaw(
                "REPLACE INTO \"main\".\"OrganizationUserTable\" " +
                        "(" +
                        "\"cn\", \"companyname\", \"companynumber\", \"departmentname\", \"departmentnumber\", \"displayId\", \"employeenumber\", \"empstatus\", \"gender\", \"mail\", \"manager\", \"mobile\", \"modifytimestamp\", \"position\", \"positionname\", \"positiontype\", \"py\", \"rank\", \"telephonenumber\", \"uid\", \"contactExtras\", \"extras\", \"codeDept\", \"appkey\", \"en\", \"departmentnameEn\", \"positionnameEn\", \"photo\", \"signature\", \"lastQueryHeader\", \"positionIdx\", \"visible\", \"id\", \"departmentId\",\"departmentPathName\",\"mainPosition\",\"isLocalRoot\",\"sourceId\",\"departmentPathNameEn\",\"multiLang\"" +
                        ") VALUES " +
                        "(" +
                        "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
                        ")",
                new String[]{user.getCn(),
                        user.getCompanyname(),
                        user.getCompanynumber(),
                        user.getDepartmentnameOriginal(),
                        user.getDepartmentnumber(),
                        user.getDisplayId(),
                        user.getEmployeenumber(),
                        user.getEmpstatus(),
                        user.getGender(), user.getMail(),
                        user.getManager(),
                        user.getMobile(),
                        user.getModifytimestamp(),
                        user.getPosition(),
                        user.getPositionnameOriginal(),
                        user.getPositiontype(),
                        user.getPy(),
                        user.getRank(),
                        user.getTelephonenumber(),
                        user.getUid(),
                        user.getContactExtras(),
                        user.getExtras(),
                        user.getDeptIdPath(),
                        user.getAppkey(),
                        user.getEn(),
                        user.getDepartmentnameEn(),
                        user.getPositionNameEn(),
                        user.getPhoto(),
                        user.getSignature(),
                        user.getLastQueryHeader(),
                        String.valueOf(user.getPositionIdx()),
                        user.isVisible() ? "1" : "0",
                        user.getId(),
                        user.getDeptId(),
                        user.getDepartmentPathNameOriginal(),
                        user.isMainPosition() ? "1" : "0",
                        user.isLocalRoot() ? "1" : "0",
                        user.getSourceId(),
                        user.getDepartmentPathNameEn(),
                        user.getMultiLang()});
        // Only a positive row count on a main position refreshes the cache, through the
        // header-comparing cacheUser.
        if (count > 0) {
            //主要职位才刷新缓存
            if (user.isMainPosition()) {
                cacheUser(user);   //放入缓存
            }
        }
        return count;
    }

    @Override
    public int insertUser(PbOrganizationUser.User user, boolean isRoot) throws SQLException {
        return getDao().executeRaw(
                "REPLACE INTO \"main\".\"OrganizationUserTable\" " +
                        "(" +
                        "\"cn\", \"companyname\", \"companynumber\", \"departmentname\", \"departmentnumber\", \"displayId\", \"employeenumber\", \"empstatus\", \"gender\", \"mail\", \"manager\", \"mobile\", \"modifytimestamp\", \"position\", \"positionname\", \"positiontype\", \"py\", \"rank\", \"telephonenumber\", \"uid\", \"contactExtras\", \"extras\", \"codeDept\", \"appkey\", \"en\", \"departmentnameEn\", \"positionnameEn\", \"photo\", \"signature\", \"lastQueryHeader\", \"positionIdx\", \"visible\", \"id\", \"departmentId\",\"departmentPathName\",\"mainPosition\",\"isLocalRoot\",\"sourceId\",\"departmentPathNameEn\",\"multiLang\"" +
                        ") VALUES " +
                        "(" +
                        "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
                        ")",
                new String[]{user.getCn(),
                        user.getCompanyName(),
                        user.getCompanyNumber(),
                        user.getDepartmentName(),
                        user.getDepartmentNumber(),
                        String.valueOf(user.getDisplayId()),
                        user.getEmployeeNumber(),
                        user.getEmpStatus(),
                        user.getGender(),
                        user.getMail(),
                        user.getManager(),
                        user.getMobile(),
                        user.getModifyTimestamp(),
                        user.getPosition(),
                        user.getPositionName(),
                        user.getPositionType(),
                        user.getPy(),
                        user.getRank(),
                        user.getTelephoneNumber(),
                        user.getUid(),
                        user.getContactExtras(),
                        user.getExtras(),
                        user.getDepartmentIdPath(),
                        SourceIdToAppKeyHelper.toAppkey(user.getSourceId()),
                        user.getEn(),
                        user.getDepartmentNameEn(),
                        user.getPositionNameEn(),
                        user.getPhoto(),
                        null,
                        null,
                        String.valueOf(user.getPositionIdx()),
                        "0",
                        user.getId() + "",
                        user.getDepartmentId() + "",
                        user.getDepartmentPathName(),
                        user.getMainPosition() ? "1" : "0",
                        isRoot ? "1" : "0",
                        user.getSourceId(),
                        user.getDepartmentPathNameEn(),
                        user.getMultiLang()});
    }

    @Override
    public int insertUser(List<OrganizationUser> userList) throws SQLException {
        // Each user is a separate REPLACE, and the sum adds the row count each one reports. An
        // exception stops the loop with the earlier rows already written.
        int userCount = 0;
        for (OrganizationUser user : userList) {
            userCount += insertUser(user);
        }
        return userCount;
    }

    @Override
    public Cursor queryByKeyword(String keyword, String userUid) {
        SQLiteDatabase sqLiteDatabase = OrgDatabaseHelper.getHelper(mContext).getWritableDatabase();
        keyword = SqlUtils.sqliteEscape(keyword);
        String keywordSql = "%" + keyword + "%";
        return sqLiteDatabase.rawQuery(SEARCH_SQL,
                new String[]{userUid, keywordSql, keywordSql, keywordSql, keywordSql, keywordSql, keywordSql,
                        keywordSql, keywordSql});
    }

    @Override
    public List<OrganizationUser> queryContactUsers(String loginUid, String deptId) throws SQLException {
        //先顺着联系人查询出对应的Uid
        List<ContactUserMap> contactUserMaps = OrgDaoFactory.getContactUserMapDao(mContext).query(loginUid);
        List<OrganizationUser> organizationUsers = null;
        if (contactUserMaps != null && contactUserMaps.size() > 0) {
            List<String> uids = new ArrayList<>(contactUserMaps.size());
            List<OrganizationUser> contactUsers = new ArrayList<>();
            for (ContactUserMap contactUserMap : contactUserMaps) {
                OrganizationUser cacheUser = getCacheUser(contactUserMap.getUid(), contactUserMap.getAppKey());
                if (cacheUser == null)
                    uids.add(contactUserMap.getUid());
                else
                    contactUsers.add(cacheUser);
            }
            // One IN query covers all uncached uids, and the grouping returns a single row per uid
            // and appkey pair.
            if (uids.size() > 0)
                organizationUsers = getDao().queryBuilder().groupBy("uid").groupBy("appkey").where().in("uid", uids.toArray()).query();
            // When every contact was cached, no query ran, so the cached list is returned as is
            // and skips the appkey filter and re-caching below.
            if (organizationUsers == null) {
                return contactUsers;
            }
            contactUsers.addAll(organizationUsers);
            //筛选appkey
            for (ContactUserMap contactUserMap : contactUserMaps) {
                for (Iterator<OrganizationUser> iterator = contactUsers.iterator(); iterator.hasNext(); ) {
                    OrganizationUser organizationUser = iterator.next();
                    cacheUser(organizationUser, organizationUser.getUid(), organizationUser.getAppkey());
                    if (TextUtils.equals(contactUserMap.getUid(), organizationUser.getUid())
                            && !TextUtils.equals(contactUserMap.getAppKey(), organizationUser.getAppkey())) {
                        iterator.remove();
                    }
                }
            }
            return contactUsers;
        }
        return null;
    }

    @Override
    public List<OrganizationUser> queryDepartmentAllUsers(OrganizationNode node) throws SQLException {
        // Only department nodes list users; other node types return null.
        if (node.getType() == OrganizationNode.NodeType.DEPART) {
            return CursorUtils.parseAsList(getDeptAllUser(node));
        }
        return null;
    }

    @Override
    public long queryDepartmentUserCount(OrganizationNode node) throws SQLException {
        if (node.getType() == OrganizationNode.NodeType.DEPART) {
            // Counts visible users in the whole subtree, with the same filter as getDeptAllUser.
            QueryBuilder<OrganizationUser, String> qb = getDao().queryBuilder();
            qb.where().like("codeDept", node.getDeptIdPath() + "%")
                    .and().eq("visible", true);
            return qb.countOf();
        }
        // Any other node type counts as 1 without a query.
        return 1;
    }

    @Override
    public List<OrganizationUser> queryDepartmentUsers(OrganizationNode node) throws SQLException {
        if (node.getType() == OrganizationNode.NodeType.DEPART) {
            return CursorUtils.parseAsList(getDeptUser(node));
        }
        return null;
    }

    @Override
    public OrganizationUser queryForId(String uid) {
        return searchUserByUid(uid, null);
    }

    @Override
    public OrganizationUser queryForId(String uid, String appkey) {
        return searchUserByUid(uid, appkey);
    }

    @Override
    public OrganizationUser queryForPhoneNumber(String phoneNumber) throws SQLException {
        return getDao().queryBuilder().where()
                .eq("mobile", phoneNumber).or()
                .raw("replace(`telephoneNumber`,'-','') = ?", new SelectArg("telephoneNumber", phoneNumber))
                .queryForFirst();
    }

    @Override
    public List<OrganizationUser> queryListByKeyword(String keyword, String loginUid) {
        return queryListByKeyword(keyword, loginUid, -1, 0);
    }

    @Override
    public List<OrganizationUser> queryListByKeyword(String keyword, String loginUid, long limit, long offset) {
        ArrayList<OrganizationUser> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = OrgDatabaseHelper.getHelper(mContext).getWritableDatabase();
            keyword = SqlUtils.sqliteEscape(keyword);
            String keywordSql = "%" + keyword + "%";
            //已经带排序
            cursor = sqLiteDatabase.rawQuery(SEARCH_SQL + "LIMIT ? OFFSET ?",
                    new String[]{loginUid, keywordSql, keywordSql, keywordSql, keywordSql, keywordSql, keywordSql,
                            keywordSql, keywordSql, String.valueOf(limit), String.valueOf(offset)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OrganizationUser user = CursorUtils.parseAsUser(cursor);
                    result.add(user);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MLog.e(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    @Override
    public String[] queryNamesForIds(String... ids) throws SQLException {
        List<OrganizationUser> organizationUserList = getDao().queryBuilder().groupBy("uid").selectColumns("cn").where().in("uid", ids).query();
        int size = organizationUserList.size();
        String[] result = null;
        if (size > 0) {
            result = new String[size];
            for (int i = 0; i < size; i++) {
                result[i] = organizationUserList.get(i).getCn();
            }
        }
        return result;
    }

    @Override
    public long queryTimeStamp(String uid) throws SQLException {
        OrganizationUser organizationUser;
        organizationUser = getDao().queryBuilder().where().eq("uid", uid).queryForFirst();
        if (organizationUser != null) {
            try {
                return Long.parseLong(organizationUser.getModifytimestamp());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public OrganizationUser queryUserPrivateExtras(OrganizationUser user) {
        try {
            ContactUserMap contactUserMap = OrgDaoFactory.getContactUserMapDao(mContext).query(user.getUid(), user.getAppkey());
            if (contactUserMap != null) {
                user.setPrivateExtras(contactUserMap.getExtras());
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        return user;
    }

    @Override
    public OrganizationUser searchUserByEmpId(String empId, String loginUid, String deptId, OrgRequestHeaderBuilder builder) {
        if (TextUtils.isEmpty(empId)) {
            return null;
        }
        try {
            OrganizationUser organizationUser = getCacheUser(empId);
            if (organizationUser != null
                    && (builder == null || TextUtils.equals(organizationUser.getLastQueryHeader(), builder.toString()) || builder.compareLength(organizationUser) < 0)
                    && (TextUtils.isEmpty(deptId) && organizationUser.isMainPosition() || TextUtils.equals(deptId, organizationUser.getDeptId()))) {
                return organizationUser;
            }
            // The query filters on id, plus departmentId when one is given and mainPosition
            // otherwise.
            QueryBuilder<OrganizationUser, String> queryBuilder = getDao().queryBuilder();
            Where<OrganizationUser, String> where = queryBuilder.where();
            where.eq("id", empId);
            if (!TextUtils.isEmpty(deptId))
                where.and().eq("departmentId", deptId);
            else
                where.and().eq("mainPosition", Boolean.TRUE);
            organizationUser = queryBuilder.queryForFirst();
            if (organizationUser != null) {
                // Private extras are loaded only when a header is given and it builds to an empty
                // string or its build output contains contactExtras.
                if (builder != null && (TextUtils.isEmpty(builder.build()) || builder.build().contains("contactExtras"))) {
                    queryUserPrivateExtras(organizationUser);
                }
                // Caches under the empId and under uid plus loginUid; both calls store
                // main-position users only. Any exception is printed and null returned.
                cacheUser(organizationUser, empId);
                cacheUser(organizationUser, organizationUser.getUid(), loginUid);
            }
            return organizationUser;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<OrganizationUser> searchUserByEmpIds(String... empIds) throws SQLException {
        if (empIds.length == 0) {
            return null;
        }
        List<OrganizationUser> result;
        result = new ArrayList<>(empIds.length);
        List<String> uids = new ArrayList<>(Arrays.asList(empIds));
        for (Iterator<String> iterator = uids.iterator(); iterator.hasNext(); ) {
            String empId = iterator.next();
            OrganizationUser cacheUser = getCacheUser(empId);
            if (cacheUser != null) {
                result.add(cacheUser);
                iterator.remove();
            }
        }
        if (uids.size() > 0) {
            List<OrganizationUser> organizationUsers = getDao().queryBuilder().groupBy("id").where().in("id", uids.toArray()).query();
            if (organizationUsers != null) {
                result.addAll(organizationUsers);
                for (OrganizationUser organizationUser : result) {
                    // Every result, cached ones included, is put directly under its empId,
                    // bypassing the photo-keeping and main-position rules of cacheUser.
                    cache.put(organizationUser.getEmpId(), organizationUser);
                }
            }
        }
        return result;
    }


    @Override
    public List<OrganizationUser> searchUserByName(String keyword) {
        try {
            return getDao().queryBuilder().where()
                    .raw("cn LIKE ? ESCAPE '/'",
                            new SelectArg("cn", "%" + SqlUtils.sqliteEscape(keyword) + "%"))
                    .or().raw("uid LIKE ? ESCAPE '/'",
                            new SelectArg("uid", "%" + SqlUtils.sqliteEscape(keyword) + "%"))
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public OrganizationUser searchUserByUid(String uid, String appkey) {
        return searchUserByUid(uid, appkey, null, null);
    }

    @Override
    public OrganizationUser searchUserByUid(String uid, String appkey, OrgRequestHeaderBuilder builder) {
        return searchUserByUid(uid, appkey, null, builder);
    }

    @Override
    public OrganizationUser searchUserByUid(String uid, String appkey, String deptId, OrgRequestHeaderBuilder builder) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        try {
            OrganizationUser organizationUser = getCacheUser(uid, appkey);
            if (organizationUser != null
                    && (builder == null
                    || TextUtils.equals(organizationUser.getLastQueryHeader(), builder.toString())
                    || builder.compareLength(organizationUser) < 0)//不是更新的请求头则直接返回缓存
                    && (TextUtils.isEmpty(deptId) && organizationUser.isMainPosition() || TextUtils.equals(deptId, organizationUser.getDeptId()))) {
                return organizationUser;
            }
            // On a miss, loads one row for the uid: the given deptId if any, otherwise the main
            // position, narrowed by appkey when it is non-empty.
            QueryBuilder<OrganizationUser, String> queryBuilder = getDao().queryBuilder();
            Where<OrganizationUser, String> where = queryBuilder.where();
            where.eq("uid", uid);
            if (!TextUtils.isEmpty(deptId))
                where.and().eq("departmentId", deptId);
            else
                where.and().eq("mainPosition", Boolean.TRUE);
            if (!TextUtils.isEmpty(appkey))
                where.and().eq("appkey", appkey);
            organizationUser = queryBuilder.queryForFirst();
            if (organizationUser != null) {
                //查询附属职位
                if (builder != null && (builder.isWithOtherPosition() || builder.isMax())) {
                    // Other positions are every visible row for the uid and appkey, the main row
                    // included, and are loaded only when the header asks for them or is the max
                    // header.
                    Where<OrganizationUser, String> otherPositionsWhere = getDao().queryBuilder().where();
                    otherPositionsWhere.eq("uid", uid);
                    otherPositionsWhere.and().eq("visible", Boolean.TRUE);
                    if (!TextUtils.isEmpty(appkey))
                        otherPositionsWhere.and().eq("appkey", appkey);
                    organizationUser.setOtherPositions(otherPositionsWhere.query());
                }
                //无请求头或者请求头带有此字段
                if (builder != null && (TextUtils.isEmpty(builder.build()) || builder.toString().contains("contactExtras"))) {
                    queryUserPrivateExtras(organizationUser);
                }
                // Stored under uid plus appkey only if main, so department-specific rows are
                // returned but not cached. Any exception is printed and null returned.
                cacheUser(organizationUser, uid, appkey);
            }
            return organizationUser;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<OrganizationUser> searchUserByUids(String... uids) throws SQLException {
        if (uids.length == 0) {
            return null;
        }
        List<OrganizationUser> result;
        result = new ArrayList<>(uids.length);
        List<String> uidList = new ArrayList<>(Arrays.asList(uids));
        for (Iterator<String> iterator = uidList.iterator(); iterator.hasNext(); ) {
            String uid = iterator.next();
            OrganizationUser cacheUser = getCacheUser(uid);
            if (cacheUser != null) {
                result.add(cacheUser);
                iterator.remove();
            }
        }
        if (uidList.size() > 0) {
            List<OrganizationUser> organizationUsers = getDao().queryBuilder().groupBy("uid").where().in("uid", uidList.toArray()).query();
            if (organizationUsers != null) {
                result.addAll(organizationUsers);
                for (OrganizationUser organizationUser : result) {
                    cache.put(organizationUser.getUid(), organizationUser);
                }
            }
        }
        return result;
    }

    @Override
    public List<OrganizationUser> searchUserByUids(String[] ids, String[] appkeys) throws SQLException {
        if (ids.length == appkeys.length) {
            QueryBuilder<OrganizationUser, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.orderBy("mainPosition", false);
            queryBuilder.orderBy("modifyTimestamp", false);
            Where<OrganizationUser, String> where = queryBuilder.where();
            int idsLength = ids.length;
            // and(2) joins the last two clauses into one pair, and or(idsLength) then joins all
            // the pairs. Example: ids [a, b] and appkeys [x, y] give (uid=a AND appkey=x) OR
            // (uid=b AND appkey=y).
            for (int i = 0; i < idsLength; i++) {
                where.eq("uid", ids[i]);
                where.eq("appkey", appkeys[i]);
                where.and(2);
            }
            where.or(idsLength);
            return where.query();
        }
        return null;
    }

    /**
     * 设置指定部门的用户可见性
     */
    @Override
    public int setUserVisibleByDept(String deptId, boolean visible) throws SQLException {
        // Updates the table only; cached users of the department keep their old visible value.
        UpdateBuilder<OrganizationUser, String> ub = getDao().updateBuilder();
        ub.where().eq("departmentId", deptId);
        ub.updateColumnValue("visible", visible);
        return ub.update();
    }

    @Override
    public int updateOrInsertUser(OrganizationUser user) throws SQLException {
        if (user.isRemoved()) {
            return deleteUser(user);
        } else {
            //当前职位不是主要职位且存在其它职位
            if (!user.isMainPosition() && user.getOtherPositions() != null && !user.getOtherPositions().isEmpty()) {
                //先克隆一份原有数据
                OrganizationUser tempUser = new OrganizationUser();
                tempUser.setDeptId(user.getDeptId());
                tempUser.setDepartmentname(user.getDepartmentnameOriginal());
                tempUser.setDepartmentnameEn(user.getDepartmentnameEn());
                tempUser.setDepartmentnumber(user.getDepartmentnumber());
                tempUser.setDepartmentPathName(user.getDepartmentPathNameOriginal());
                tempUser.setDepartmentPathNameEn(user.getDepartmentPathNameEn());
                tempUser.setDisplayId(user.getDisplayId());
                tempUser.setMainPosition(user.isMainPosition());
                tempUser.setLocalRoot(user.isLocalRoot());
                tempUser.setPosition(user.getPosition());
                tempUser.setPositionIdx(user.getPositionIdx());
                tempUser.setPositionname(user.getPositionnameOriginal());
                tempUser.setPositionNameEn(user.getPositionNameEn());
                tempUser.setPositiontype(user.getPositiontype());
                tempUser.setSourceId(user.getSourceId());
                tempUser.setMultiLang(user.getMultiLang());
                int index = 0;
                for (BaseOrganizationUser organizationUser : user.getOtherPositions()) {
                    if (organizationUser.isMainPosition()) {
                        user.setDeptId(organizationUser.getDeptId());
                        user.setDepartmentname(organizationUser.getDepartmentnameOriginal());
                        user.setDepartmentnameEn(organizationUser.getDepartmentnameEn());
                        user.setDepartmentnumber(organizationUser.getDepartmentnumber());
                        user.setDepartmentPathName(organizationUser.getDepartmentPathNameOriginal());
                        user.setDepartmentPathNameEn(organizationUser.getDepartmentPathNameEn());
                        user.setDisplayId(organizationUser.getDisplayId());
                        user.setMainPosition(organizationUser.isMainPosition());
                        user.setLocalRoot(organizationUser.isLocalRoot());
                        user.setPosition(organizationUser.getPosition());
                        user.setPositionIdx(organizationUser.getPositionIdx());
                        user.setPositionname(organizationUser.getPositionnameOriginal());
                        user.setPositionNameEn(organizationUser.getPositionNameEn());
                        user.setPositiontype(organizationUser.getPositiontype());
                        user.setSourceId(organizationUser.getSourceId());
                        user.setMultiLang(organizationUser.getMultiLang());
                        break;
                    }
                    index++;
                }
                //将原职位数据插入到附属职位数据中
                if (user.isMainPosition()) {
                    user.getOtherPositions().add(index, tempUser);
                }
            }
            int count;
            // Existence is checked on the possibly rewritten department, so the main row is
            // written first and the other positions after it.
            if (isUserExist(user) == 0) {
                count = insertUser(user);
            } else {
                count = updateUser(user);
            }
            insertPosition(user);
            return count;
        }
    }

    @Override
    public int updateUser(OrganizationUser user) throws SQLException {
        SourceIdToAppKeyHelper.wrap(mContext, user);
        UpdateBuilder<OrganizationUser, String> builder = getDao().updateBuilder();
        boolean isNoFullData = !TextUtils.equals(user.getLastQueryHeader(), OrgRequestHeaderBuilder.max().toString());
        builder.where().eq("uid", user.getUid()).and()
                .eq("appkey", user.getAppkey()).and()
                .eq("departmentId", user.getDeptId());
        // Columns passed false are always written, null included.
        filterColumnUpdate(builder, "cn", user.getCn(), false);
        filterColumnUpdate(builder, "companyName", user.getCompanyname(), isNoFullData);
        filterColumnUpdate(builder, "companyNumber", user.getCompanynumber(), isNoFullData);
        filterColumnUpdate(builder, "departmentName", user.getDepartmentnameOriginal(), isNoFullData);
        filterColumnUpdate(builder, "displayId", user.getDisplayId(), false);
        filterColumnUpdate(builder, "employeeNumber", user.getEmployeenumber(), isNoFullData);
        filterColumnUpdate(builder, "empStatus", user.getEmpstatus(), isNoFullData);
        filterColumnUpdate(builder, "gender", user.getGender(), isNoFullData);
        filterColumnUpdate(builder, "mail", user.getMail(), isNoFullData);
        filterColumnUpdate(builder, "manager", user.getManager(), isNoFullData);
        filterColumnUpdate(builder, "mobile", user.getMobile(), isNoFullData);
        filterColumnUpdate(builder, "modifyTimestamp", user.getModifytimestamp(), false);
        filterColumnUpdate(builder, "position", user.getPosition(), isNoFullData);
        filterColumnUpdate(builder, "positionName", user.getPositionnameOriginal(), isNoFullData);
        filterColumnUpdate(builder, "positionType", user.getPositiontype(), isNoFullData);
        filterColumnUpdate(builder, "py", user.getPy(), isNoFullData);
        filterColumnUpdate(builder, "rank", user.getRank(), isNoFullData);
        filterColumnUpdate(builder, "telephoneNumber", user.getTelephonenumber(), isNoFullData);
        filterColumnUpdate(builder, "uid", user.getUid(), false);
        filterColumnUpdate(builder, "contactExtras", user.getContactExtras(), isNoFullData);
        filterColumnUpdate(builder, "extras", user.getExtras(), isNoFullData);
        filterColumnUpdate(builder, "codeDept", user.getDeptIdPath(), isNoFullData);
        filterColumnUpdate(builder, "appkey", user.getAppkey(), false);
        filterColumnUpdate(builder, "en", user.getEn(), false);
        filterColumnUpdate(builder, "departmentnameEn", user.getDepartmentnameEn(), isNoFullData);
        filterColumnUpdate(builder, "positionnameEn", user.getPositionNameEn(), isNoFullData);
        // photo always skips empty values, whatever the header.
        filterColumnUpdate(builder, "photo", user.getPhoto(), true);
        filterColumnUpdate(builder, "signature", user.getSignature(), isNoFullData);
        filterColumnUpdate(builder, "lastQueryHeader", user.getLastQueryHeader(), false);
        filterColumnUpdate(builder, "visible", user.isVisible(), isNoFullData);
        filterColumnUpdate(builder, "departmentId", user.getDeptId(), false);
        filterColumnUpdate(builder, "positionIdx", user.getPositionIdx(), isNoFullData);
        filterColumnUpdate(builder, "departmentPathName", user.getDepartmentPathNameOriginal(), false);
        filterColumnUpdate(builder, "departmentPathNameEn", user.getDepartmentPathNameEn(), false);
        // These booleans print as "true" or "false", never empty, so passing true does not skip
        // them.
        filterColumnUpdate(builder, "mainPosition", user.isMainPosition(), true);
        filterColumnUpdate(builder, "isLocalRoot", user.isLocalRoot(), true);
        filterColumnUpdate(builder, "sourceId", user.getSourceId(), true);
        filterColumnUpdate(builder, "multiLang", user.getMultiLang(), true);
        int count = builder.update();
        if (count > 0) {
            //主要职位才刷新缓存
            if (user.isMainPosition()) {
                cacheUser(user);
            }
        }
        return count;
    }

    @Override
    public int updateUserPhoto(String uid, String appKey, String headImageUrl) throws SQLException {
        long timestamp = System.currentTimeMillis();
        OrganizationUser cacheUser = getCacheUser(uid, appKey);
        if (cacheUser != null) {
            cacheUser.setPhoto(headImageUrl);
            cacheUser.setTimestamp(timestamp);
            cacheUser(cacheUser, uid);
        }
        UpdateBuilder<OrganizationUser, String> updateBuilder = getDao().updateBuilder();
        updateBuilder.where().eq("uid", uid).and()
                .eq("appkey", appKey);
        updateBuilder.updateColumnValue("photo", new SelectArg(headImageUrl));
        updateBuilder.updateColumnValue("modifyTimestamp", new SelectArg(timestamp));
        return updateBuilder.update();
    }

    @Override
    public int updateUserSignature(String uid, String appKey, String signature) throws SQLException {
        BaseOrganizationUser cacheUser = getCacheUser(uid, appKey);
        if (cacheUser != null) {
            cacheUser.setSignature(signature);
        }
        UpdateBuilder<OrganizationUser, String> updateBuilder = getDao().updateBuilder();
        updateBuilder.where().eq("uid", uid).and()
                .eq("appkey", appKey);
        updateBuilder.updateColumnValue("signature", new SelectArg(signature));
        return updateBuilder.update();
    }
}
