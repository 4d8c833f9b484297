/*
 * Keeps the links between contact groups and users. One mapping is identified by the triple
 * groupId, uid and appKey and carries an extras string. Inserts, lookups and deletes go through an
 * ORMLite DAO fetched from OrgDatabaseHelper on each call. createIfNoExist checks the triple
 * before inserting, and createIfOrUpdate builds on it by rewriting extras when the row already
 * existed. Updates only ever change the extras column.
 */
package com.branoro.database.impl;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.database.dao.ContactUserMapDao;
import com.branoro.model.ContactUserMap;

import java.sql.SQLException;
import java.util.List;

/**
 * 联系人用户组映射Dao层实现.
 */
public final class ContactUserMapDaoImpl implements ContactUserMapDao {

    /**
     * 上下文.
     */
    private Context mContext;

    /**
     * 构造函数.
     * @param context 上下文
     */
    public ContactUserMapDaoImpl(Context context) {
        this.mContext = context;
    }

    /**
     * 获取数据库操作实例.
     * @return 数据库操作实例
     * @throws SQLException sql异常
     */
    private Dao<ContactUserMap, Integer> getDao() throws SQLException {
        return OrgDatabaseHelper.getHelper(this.mContext).getDao(ContactUserMap.class);
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao#create(com.branoro.model.
     * ContactUserMap)
     */
    @Override
    public int create(ContactUserMap contactUserMap) throws SQLException {
        return this.getDao().create(contactUserMap);
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao#create(java.util.List)
     */
    @Override
    public int create(List<ContactUserMap> contactUserMaps) throws SQLException {
        // Adds up the per-row counts from create, so three rows that each insert one record give
        // 3.
        int idx = 0;
        for (ContactUserMap contactUserMap : contactUserMaps) {
            idx += this.create(contactUserMap);
        }
        return idx;
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao
     * #createIfNoExist(com.branoro.model.ContactUserMap)
     */
    @Override
    public int createIfNoExist(ContactUserMap contactUserMap) throws SQLException {
        // The duplicate check uses the full triple, so the same user in the same group under a
        // different appKey counts as a new mapping.
        ContactUserMap unique = this.getDao().queryBuilder().where()
                .eq("groupId", contactUserMap.getGroupId()).and()
                .eq("uid", contactUserMap.getUid()).and()
                .eq("appKey", contactUserMap.getAppKey()).queryForFirst();
        if (unique == null) {
            return this.create(contactUserMap);
        } else {
            // 0 signals that a matching row exists and nothing was inserted; createIfOrUpdate
            // relies on this value.
            return 0;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao
     * #createIfOrUpdate(com.branoro.model.ContactUserMap)
     */
    @Override
    public int createIfOrUpdate(ContactUserMap contactUserMap) throws SQLException {
        // When no insert happened, the existing row's extras are rewritten and the number of
        // updated rows is returned. When a new row was inserted, the method returns 0, not the
        // insert count.
        if (this.createIfNoExist(contactUserMap) == 0) {
            return this.update(contactUserMap);
        } else {
            return 0;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao#delete()
     */
    @Override
    public int delete() throws SQLException {
        // No where clause, so every mapping in the table is deleted.
        return this.getDao().deleteBuilder().delete();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao#delete(int)
     */
    @Override
    public int delete(int groupId) throws SQLException {
        DeleteBuilder<ContactUserMap, Integer> deleteBuilder = this.getDao().deleteBuilder();
        deleteBuilder.where().eq("groupId", groupId);
        return deleteBuilder.delete();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao
     * #delete(java.lang.String, java.lang.String)
     */
    @Override
    public int delete(String uid, String appKey) throws SQLException {
        DeleteBuilder<ContactUserMap, Integer> updateBuilder = this.getDao().deleteBuilder();
        // With a null or empty appKey the appKey filter is dropped, so every mapping of that uid
        // in any app is deleted.
        if (!TextUtils.isEmpty(appKey)) {
            updateBuilder.where().eq("uid", uid).and()
                    .eq("appKey", appKey);
        } else {
            updateBuilder.where().eq("uid", uid);
        }
        return updateBuilder.delete();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao#isExist(java.lang.String,
     * java.lang.String)
     */
    @Override
    public boolean isExist(String uid, String appKey) {
        try {
            return this.getDao().queryBuilder().where().eq("uid", uid).and()
                    .eq("appKey", appKey).countOf() > 0;
        } catch (SQLException e) {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao
     * #query(java.lang.String, java.lang.String)
     */
    @Override
    public ContactUserMap query(String uid, String appKey) throws SQLException {
        return this.getDao().queryBuilder().where().eq("uid", uid).and()
                .eq("appKey", appKey).queryForFirst();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao#query(java.lang.String)
     */
    @Override
    public List<ContactUserMap> query(String groupId) throws SQLException {
        // Returns every mapping in the group, or an empty list when none match.
        return this.getDao().queryBuilder().where().eq("groupId", groupId)
                .query();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao#queryForAll()
     */
    @Override
    public List<ContactUserMap> queryForAll() throws SQLException {
        return this.getDao().queryForAll();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao#update(com.branoro.model.
     * ContactUserMap)
     */
    @Override
    public int update(ContactUserMap contactUserMap) throws SQLException {
        UpdateBuilder<ContactUserMap, Integer> updateBuilder = this.getDao().updateBuilder();
        // The where clause matches the full triple, so only the rows of that one mapping change,
        // and extras is the only column written.
        updateBuilder.where().eq("groupId", contactUserMap.getGroupId()).and()
                .eq("uid", contactUserMap.getUid()).and()
                .eq("appKey", contactUserMap.getAppKey());
        updateBuilder.updateColumnValue("extras",
                contactUserMap.getExtras());
        return updateBuilder.update();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactUserMapDao#updatePrivateExtras(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public int updatePrivateExtras(String uid, String appKey, String privateExtras)
            throws SQLException {
        UpdateBuilder<ContactUserMap, Integer> updateBuilder = this.getDao().updateBuilder();
        // Matches on uid and appKey only, so the extras of that user's mappings in every group are
        // replaced together.
        updateBuilder.where().eq("uid", uid).and()
                .eq("appKey", appKey);
        updateBuilder.updateColumnValue("extras", privateExtras);
        return updateBuilder.update();
    }

}
