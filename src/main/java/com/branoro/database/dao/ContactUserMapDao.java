/*
 * Declares the storage contract for ContactUserMap records, which are addressed either by an int
 * id or by an ownerId and targetId pair. Every method except isExist declares SQLException, so
 * callers must handle database failures.
 */
package com.branoro.database.dao;

import com.branoro.model.ContactUserMap;

import java.sql.SQLException;
import java.util.List;

/**
 * A generic dao of ContactUserMap.
 *
 */
public interface ContactUserMapDao {

    int create(ContactUserMap contactUserMap) throws SQLException;

    int create(List<ContactUserMap> contactUserMapList) throws SQLException;

    int createIfNoExist(ContactUserMap contactUserMap) throws SQLException;

    int createIfOrUpdate(ContactUserMap contactUserMap) throws SQLException;

    int update(ContactUserMap contactUserMap) throws SQLException;

    int updatePrivateExtras(String ownerId, String targetId, String privateExtras)throws SQLException;

    int delete() throws SQLException;

    int delete(String ownerId, String targetId) throws SQLException;

    int delete(int id) throws SQLException;

    List<ContactUserMap> query(String ownerId) throws SQLException;

    ContactUserMap query(String ownerId,String targetId) throws SQLException;

    /**
     * Declares no checked exception, so an implementation cannot let SQLException escape and must
     * turn any failure into a boolean result.
     */
    boolean isExist(String ownerId,String targetId);

    List<ContactUserMap> queryForAll() throws SQLException;
}
