/*
 * Declares a narrower department contract, implemented by the deprecated OrganizationDepartDao,
 * that combines department tree reads with user reads for a department. It repeats several
 * DepartmentDao signatures but is a separate type, so an object must implement this one explicitly
 * to be cast to it.
 */
package com.branoro.database.dao;

import com.j256.ormlite.dao.Dao;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.model.pb.PbOrganizationDept;

import java.sql.SQLException;
import java.util.List;

public interface DepartmentDaoCompat {
    int deleteAll() throws SQLException;

    int deleteDepartment(String deptCode)throws SQLException;

    List<OrganizationNode> getRoot(OrganizationNode parentNode) throws SQLException;

    /**
     * Takes a boxed Boolean, so an implementation that unboxes a null argument throws
     * NullPointerException.
     */
    int insertDepartment(PbOrganizationDept.Dept dept, Boolean isVisible) throws SQLException;

    <T extends OrganizationNode> List<T> queryChildrenDepart(OrganizationNode parent) throws SQLException;

    List<OrganizationNode> queryChildrenForId(OrganizationNode parent) throws SQLException;

    <T extends OrganizationNode> T queryForId(String id);

    List<OrganizationDepart> queryChildrenDepart2(OrganizationNode department) throws SQLException;

    List<OrganizationUser> queryDepartmentAllUsers(OrganizationNode department) throws SQLException;

    List<OrganizationUser> queryDepartmentUsers(OrganizationNode department) throws SQLException;

    long queryDepartmentUserCount(OrganizationNode department) throws SQLException;

    Dao<OrganizationDepart, String> getDao();
}
