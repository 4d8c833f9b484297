package com.branoro.map.sdk.database.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/** Common operations of the workplace DAOs over the current user's database. */
public abstract class BaseDao<T, ID> {
    public abstract Dao<T, ID> getDao() throws SQLException;

    public int create(T t) throws SQLException { return getDao().create(t); }

    public Dao.CreateOrUpdateStatus createOrUpdate(T t) throws SQLException { return getDao().createOrUpdate(t); }

    public int update(T t) throws SQLException { return getDao().update(t); }

    public int delete(T t) throws SQLException { return getDao().delete(t); }

    public T queryForId(ID id) throws SQLException { return getDao().queryForId(id); }

    public List<T> queryAll() throws SQLException { return getDao().queryForAll(); }

}
