/*
 * Abstract base for the DAOs below: each subclass supplies an ORMLite Dao through getDao(), and
 * queryAll and createOrUpdate simply forward to it.
 */
package com.branoro.serviceno.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public abstract class BaseDao<T,ID> {

    public abstract Dao<T,ID> getDao() throws SQLException;

    public List<T> queryAll() throws SQLException {
        return getDao().queryForAll();
    }

    public void createOrUpdate(T info) throws SQLException {
         getDao().createOrUpdate(info);
    }
}
