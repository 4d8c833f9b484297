/*
 * Declares the reduced user contract that the deprecated OrganizationUserDao implements, covering
 * inserts from PbOrganizationUser.User, deletes, name and keyword lookups, and cache clearing.
 */
package com.branoro.database.dao;

import com.j256.ormlite.dao.Dao;
import com.branoro.model.OrganizationUser;
import com.branoro.model.pb.PbOrganizationUser;

import java.sql.SQLException;
import java.util.List;

public interface UserDaoCompat {

    int insertUser(PbOrganizationUser.User user, boolean isVisible) throws SQLException;

    OrganizationUser queryForPhoneNumber(String phoneNumber) throws SQLException;

    int deleteAll() throws SQLException;

    int deleteUser(String userCode, String deptCode) throws SQLException;

    String[] queryNamesForIds(String... uids) throws SQLException;

    void clearCache();

    /**
     * The two queryForId overloads differ by arity, and neither declares SQLException, so
     * implementations must handle database failures internally.
     */
    OrganizationUser queryForId(String id, String rootCode);

    OrganizationUser queryForId(String id);

    List<OrganizationUser> queryListByKeyword(String keyword, String deptCode);

    List<OrganizationUser> queryListByKeyword(String keyword, String deptCode, long offset, long limit);

    List<OrganizationUser> searchUserByName(String keyword);

    OrganizationUser searchUserByUid(String userCode, String deptCode);

    Dao<OrganizationUser, String> getDao() throws SQLException;
}
