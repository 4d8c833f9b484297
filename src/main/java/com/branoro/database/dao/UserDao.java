/*
 * Declares the full storage contract for organization users. It covers bulk and single inserts
 * from model objects or PbOrganizationUser.User messages, single-field updates such as signature
 * and photo, and deletes by user, department or whole table. Lookups run by keyword, uid, emp id,
 * phone number or department. Some searchUserByUid forms take an OrgRequestHeaderBuilder, and
 * getUserFromCache and clearCache sit beside the database methods.
 */
package com.branoro.database.dao;

import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.model.pb.PbOrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import java.sql.SQLException;
import java.util.List;

public interface UserDao {

	int insertUser(List<OrganizationUser> organizationUserList)
			throws SQLException;

    int insertUser(OrganizationUser user) throws SQLException;

	int insertUser(PbOrganizationUser.User user, boolean isBackground) throws SQLException;

	OrganizationUser queryForPhoneNumber(String phoneNumber)
			throws SQLException;

	int deleteAll() throws SQLException;

	int updateUser(OrganizationUser user) throws SQLException;

	/**
	 * The three deleteUser overloads differ by arity and type: two Strings give a user and
	 * department, three put a rootCode between them, and a single OrganizationUser deletes by the
	 * model object.
	 */
	int deleteUser(String userCode, String deptCode) throws SQLException;

	int deleteUser(OrganizationUser user) throws SQLException;

	int deleteUser(String userCode, String rootCode, String deptCode) throws SQLException;

	int deleteUsersByDepartment(String deptCode) throws SQLException;

	List<OrganizationUser> queryListByKeyword(String keyword, String deptCode);

	List<OrganizationUser> queryListByKeyword(String keyword, String deptCode, long offset, long limit);

	List<OrganizationUser> searchUserByName(String keyword);

	/**
	 * Because this form is varargs, a call passing one String[] binds here rather than to the
	 * two-array overload, and a call with no arguments passes an empty array.
	 */
	List<OrganizationUser> searchUserByUids(String... userCodes) throws SQLException;

	List<OrganizationUser> searchUserByUids(String[] userCodes, String[] deptCodes) throws SQLException;

	OrganizationUser searchUserByUid(String userCode, String deptCode);

	OrganizationUser searchUserByUid(String userCode, String deptCode, OrgRequestHeaderBuilder builder);

	OrganizationUser searchUserByUid(String userCode, String rootCode, String deptCode, OrgRequestHeaderBuilder builder);

	/**
	 * Returns an android Cursor, which holds database resources until the caller closes it;
	 * getDeptAllUser and getDeptUser follow the same rule.
	 */
	Cursor queryByKeyword(String keyword, String deptCode);

	List<OrganizationUser> queryDepartmentAllUsers(OrganizationNode department) throws SQLException;

	List<OrganizationUser> queryDepartmentUsers(OrganizationNode department) throws SQLException;

	Cursor getDeptAllUser(OrganizationNode department) throws SQLException;

	Cursor getDeptUser(OrganizationNode department) throws SQLException;

	long queryDepartmentUserCount(OrganizationNode department)
			throws SQLException;

	long queryTimeStamp(String key) throws SQLException;

	/**
	 * Unlike most getters here, declares SQLException, so callers of getDao must handle it.
	 */
	Dao<OrganizationUser, String> getDao() throws SQLException;

	int setUserVisibleByDept(String deptCode,boolean isVisible) throws SQLException;

	OrganizationUser searchUserByEmpId(String empId,String userCode,String deptCode, OrgRequestHeaderBuilder builder);

	List<OrganizationUser> searchUserByEmpIds(String... empIds)throws SQLException;

	int updateUserSignature(String uid,String rootCode, String signature) throws SQLException;
	
	int updateUserPhoto(String uid,String rootCode, String photo)throws SQLException;

	OrganizationUser getUserFromCache(String empId, String deptCode);

	String[] queryNamesForIds(String... uids)throws SQLException;

	int updateOrInsertUser(OrganizationUser organizationUser) throws SQLException;

	List<OrganizationUser> queryContactUsers(String uids, String deptCode) throws SQLException;

	List<OrganizationUser> getUserByDeptCode(String... deptCodes) throws SQLException;

	void clearCache();

	/** 查询用户私有扩展信息*/
	OrganizationUser queryUserPrivateExtras(OrganizationUser organizationUser);
}
