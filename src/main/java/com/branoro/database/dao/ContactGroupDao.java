package com.branoro.database.dao;

import com.branoro.model.ContactGroup;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/** Storage of the login user's contact groups. */
public interface ContactGroupDao {
    void create(ContactGroup group) throws SQLException;

    void create(List<ContactGroup> groups) throws SQLException;

    void createOrUpdate(ContactGroup group) throws SQLException;

    void createOrUpdate(List<ContactGroup> groups) throws SQLException;

    void delete(int groupId) throws SQLException;

    int deleteAll() throws SQLException;

    Dao<ContactGroup, Integer> getDao() throws SQLException;

    ContactGroup queryById(int groupId) throws SQLException;

    ContactGroup queryByType(int type) throws SQLException;

    List<ContactGroup> queryForAll() throws SQLException;

    int update(ContactGroup group) throws SQLException;
}
