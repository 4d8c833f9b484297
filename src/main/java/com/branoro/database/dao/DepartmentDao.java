/*
 * Declares the storage contract for organization departments. It covers inserting them from model
 * lists or from PbOrganizationDept.Dept messages, recording per-key timestamps, deleting, and
 * walking the tree from the root down to children and user counts. Most tree reads come in two
 * forms, one returning model lists and one returning an android Cursor.
 */
package com.branoro.database.dao;

import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.pb.PbOrganizationDept;

import java.sql.SQLException;
import java.util.List;

public interface DepartmentDao {

    int insertDepartment(List<OrganizationDepart> organizationDepartList) throws SQLException;

    /**
     * Overloaded with the Boolean version below: a literal true or false picks this primitive
     * form, while a Boolean object or null picks the other, so the argument type decides which one
     * runs.
     */
    int insertDepartment(PbOrganizationDept.Dept dept, boolean isBackground) throws SQLException;

    int insertDepartment(PbOrganizationDept.Dept dept, Boolean isBackground) throws SQLException;

    int updateDepartmentTimestamp(final String deptCode, String hash) throws SQLException;

    int updateQueryDeptTimestamp(String key, long timestamp) throws SQLException;

    long queryTimeStamp(String deptCode) throws SQLException;

	long queryDeptTimestamp(String deptCode) throws SQLException;

    int deleteAll() throws SQLException;

    int deleteDepartment(String pk) throws SQLException;

    int deleteDepartmentByParentId(String parentId) throws SQLException;

    List<OrganizationDepart> queryForAll() throws SQLException;

	/**
	 * A returned Cursor holds database resources until closed, so the caller must close it; the
	 * same holds for every other Cursor method here.
	 */
	Cursor queryForAllByCursor() throws SQLException;

    List<OrganizationNode> getRoot(OrganizationNode parentNode) throws SQLException;

	Cursor getRootByCursor() throws SQLException;

    <T extends OrganizationNode> T queryForId(String deptCode);

    <T extends OrganizationNode> List<T> queryChildrenDepart(OrganizationNode departNodeParent)
            throws SQLException;

	Cursor queryChildrenDepartByCursor(OrganizationNode departNodeParent)
			throws SQLException;

	List<OrganizationNode> queryChildrenForId(OrganizationNode parent) throws SQLException;

	Cursor queryChildrenForIdByCursor(OrganizationNode parent) throws SQLException;

    long getChildDeptCount(String deptCode) throws SQLException;

    long getDeptUserCount(String deptCode) throws SQLException;
    
    long getDeptUserCountByDeptId(String deptId) throws SQLException;

    List<OrganizationDepart> queryUserDepartTree(String userId) throws SQLException;

    long queryUserTimestamp(String key) throws SQLException;

    long updateQueryUserTimestamp(String key, long timestamp) throws SQLException;

    /**
     * Exposes the ORMLite Dao for OrganizationDepart keyed by String, letting callers run queries
     * outside this interface.
     */
    Dao<OrganizationDepart, String> getDao();

    List<OrganizationDepart> queryListByKeyword(String keyword, long offset, long limit);

    void updateOrInsertDepartment(OrganizationDepart organizationDepart) throws SQLException;

    void insertDepartment(OrganizationDepart organizationDepart) throws SQLException;
}
