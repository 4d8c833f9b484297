/*
 * Stores and reads contact groups through an ORMLite DAO that OrgDatabaseHelper supplies on every
 * call, so the class holds only the Context. Inserts skip rows whose id already exists. Updates
 * rewrite a fixed set of columns matched by id. createOrUpdate combines the two: it tries the
 * update first and inserts only when no row was touched.
 */
package com.branoro.database.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.database.dao.ContactGroupDao;
import com.branoro.model.ContactGroup;

import java.sql.SQLException;
import java.util.List;

public final class ContactGroupDaoImpl implements ContactGroupDao {

    /**
     * Context handed to OrgDatabaseHelper.getHelper each time a DAO is needed; no DAO or
     * connection is cached here.
     */
    private Context mContext;

    public ContactGroupDaoImpl(Context context) {
        this.mContext = context;
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactGroupDao#create(com.branoro.model.ContactGroup)
     */
    @Override
    public void create(ContactGroup group) throws SQLException {
        // createIfNotExists leaves an existing row with the same id unchanged, so calling this
        // again with a modified group does not overwrite it; use createOrUpdate for that.
        this.getDao().createIfNotExists(group);
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactGroupDao#create(java.util.List)
     */
    @Override
    public void create(List<ContactGroup> groups) throws SQLException {
        for (ContactGroup group : groups) {
            this.getDao().createIfNotExists(group);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactGroupDao#createOrUpdate(com.branoro.model.ContactGroup)
     */
    @Override
    public void createOrUpdate(ContactGroup group) throws SQLException {
        // update returns the number of rows whose id matched, and 0 means the group is new, so it
        // is inserted. A group whose id already exists is therefore never duplicated.
        if (this.update(group) <= 0) {
            this.create(group);
        }
    }

    @Override
    public void createOrUpdate(List<ContactGroup> groups) throws SQLException {
        for (ContactGroup group : groups) {
            this.createOrUpdate(group);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactGroupDao#delete(int)
     */
    @Override
    public void delete(int groupId) throws SQLException {
        this.getDao().deleteById(groupId);
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactGroupDao#deleteAll()
     */
    @Override
    public int deleteAll() throws SQLException {
        // The delete builder has no where clause, so every contact group row is removed and the
        // number of removed rows is returned.
        return this.getDao().deleteBuilder().delete();
    }

    public Dao<ContactGroup, Integer> getDao() throws SQLException {
        return OrgDatabaseHelper.getHelper(this.mContext).getDao(ContactGroup.class);
    }

    @Override
    public ContactGroup queryById(int groupId) throws SQLException {
        return this.getDao().queryBuilder().where().eq("id", groupId).queryForFirst();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactGroupDao#queryByType(int)
     */
    @Override
    public ContactGroup queryByType(int type) throws SQLException {
        return this.getDao().queryBuilder().where().eq("type", type).queryForFirst();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactGroupDao#queryForAll()
     */
    @Override
    public List<ContactGroup> queryForAll() throws SQLException {
        return this.getDao().queryForAll();
    }

    /*
     * (non-Javadoc)
     * @see com.branoro.database.dao.ContactGroupDao#update(com.branoro.model.ContactGroup)
     */
    @Override
    public int update(ContactGroup group) throws SQLException {
        // Only name, createTime, seq and type are written; every other column of the stored row
        // keeps its old value.
        UpdateBuilder<ContactGroup, Integer> updateBuilder = this.getDao().updateBuilder();
        updateBuilder.updateColumnValue("name", group.getName());
        updateBuilder.updateColumnValue("createTime", group.getCreateTime());
        updateBuilder.updateColumnValue("seq", group.getSeq());
        updateBuilder.updateColumnValue("type", group.getType());
        updateBuilder.where().eq("id", group.getId());
        return updateBuilder.update();
    }

}
