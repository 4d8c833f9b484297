/*
 * Reads and writes organisation departments in OrganizationDepartTable and answers tree questions
 * about them: the root level, the visible children of a department, the chain of ancestors, and
 * counts of sub-departments and users. Root and child listings are built as raw Android cursors
 * taken from ORMLite iterators. These are merged with cursors from the user DAO obtained via
 * OrgDaoFactory and parsed into nodes by CursorUtils. Departments are written either through the
 * ORMLite DAO or through raw REPLACE and UPDATE statements that list their columns explicitly. The
 * code column holds a path, and prefix LIKE matches on it select a department together with
 * everything beneath it.
 */
package com.branoro.database.impl;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.drarezo.log.MLog;
import com.drarezo.util.SqlUtils;
import com.branoro.database.CursorUtils;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.database.dao.DepartmentDao;
import com.branoro.database.dao.DepartmentDaoCompat;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.model.pb.PbOrganizationDept;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public final class DepartmentDaoImpl implements DepartmentDao, DepartmentDaoCompat {

  /**
   * Context used to reach both OrgDatabaseHelper and the user DAO from OrgDaoFactory on each call.
   */
  private final Context mContext;

  public DepartmentDaoImpl(Context context) {
    this.mContext = context;
  }

  /**
   * Walks upward one visible department at a time, appending each to tree. It stops at a
   * department whose isRoot is "1", at one with no parentId, or at an id with no visible row. For
   * C under B under root A, starting at C gives [C, B, A]; an unknown or hidden start id gives an
   * empty list.
   */
  private List<OrganizationDepart> queryDepartTreeById(List<OrganizationDepart> tree, String deptId) throws SQLException {
    OrganizationDepart dept = getDao().queryBuilder().where().eq("id", deptId).and().eq("visible", Boolean.TRUE).queryForFirst();
    if (dept != null) {
      tree.add(dept);
      if (TextUtils.equals("1", dept.getIsRoot())) { //根节点
        return tree;
      } else if (!TextUtils.isEmpty(dept.getParentId())) {
        return queryDepartTreeById(tree, dept.getParentId());
      }
    }
    return tree;
  }

  /**
   * 删除全部部门
   * @return
   * @throws SQLException
   */
  @Override
  public int deleteAll() throws SQLException {
    return getDao().deleteBuilder().delete();
  }

  /**
   * 删除部门信息
   * @param departId
   * @return
   * @throws SQLException
   */
  @Override
  public int deleteDepartment(String departId) throws SQLException {
    DeleteBuilder<OrganizationDepart, String> deleteBuilder = getDao().deleteBuilder();
    deleteBuilder.where().eq("id", departId);
    return deleteBuilder.delete();
  }

  /**
   * 根据父部门id删除部门
   * @param parentId 父部门ID
   * @return 更改条目数
   */
  @Override
  public int deleteDepartmentByParentId(String parentId) throws SQLException {
    // A null parent id returns 0 and deletes nothing.
    if (parentId == null) return 0;
    DeleteBuilder<OrganizationDepart, String> deleteBuilder = getDao().deleteBuilder();
    deleteBuilder.where().eq("parentId", parentId);
    return deleteBuilder.delete();
  }

  /**
   * 获取部门下可见子部门数（不含自身）
   * @param path
   * @return
   * @throws SQLException
   */
  @Override
  public long getChildDeptCount(String path) throws SQLException {
    QueryBuilder<OrganizationDepart, String> queryBuilder = getDao().queryBuilder();
    // The prefix match on code selects the department itself plus every visible descendant at any
    // depth.
    queryBuilder.where().like("code", path + "%").and().eq("visible", Boolean.TRUE);
    long count = queryBuilder.countOf();
    // Subtracts the department itself: 4 matches become 3 children, and 0 matches give 0 rather
    // than -1.
    return Math.max(0, count - 1);
  }

  @Override
  public Dao<OrganizationDepart, String> getDao() {
    try {
      return OrgDatabaseHelper.getHelper(this.mContext).getDao(OrganizationDepart.class);
    } catch (Throwable t) {
      // The checked SQLException from the helper is rethrown unchanged, even though this method
      // declares no exception.
      throw sneakyThrow(t);
    }
  }

  @Override
  public long getDeptUserCount(String path) throws SQLException {
    QueryBuilder queryBuilder = OrgDaoFactory.getUserDao(mContext).getDao().queryBuilder();
    // Counts users whose codeDept starts with the path, so users of all sub-departments are
    // included; no visibility filter is applied.
    queryBuilder.where().like("codeDept", path + "%");
    return queryBuilder.countOf();
  }

  @Override
  public long getDeptUserCountByDeptId(String deptId) throws SQLException {
    QueryBuilder<OrganizationDepart, String> departQueryBuilder = this.getDao().queryBuilder();
    departQueryBuilder.where().eq("id", deptId);
    OrganizationDepart dept = departQueryBuilder.queryForFirst();
    // Returns the department's stored empCount rather than counting user rows; a missing
    // department gives 0.
    return dept == null ? 0 : dept.getEmpCount();
  }

  /*
   * (non-Javadoc)
   * @see com.branoro.database.dao.DepartmentDao#getRoot(com.branoro.model.OrganizationNode)
   */
  @Override
  public List<OrganizationNode> getRoot(OrganizationNode parent) throws SQLException {
    Cursor cursor = getRootByCursor();
    return CursorUtils.parseAsList(cursor, parent);
  }

  @Override
  public Cursor getRootByCursor() throws SQLException {
    // A null parent selects the visible departments with isRoot "1". The user DAO's cursor for a
    // null department is merged with them into one cursor.
    Cursor rootCursors = queryChildrenDepartByCursor(null);
    return CursorUtils.merge(OrgDaoFactory.getUserDao(mContext).getDeptUser(null), rootCursors);
  }

  /**
   * 插入部门信息
   * @param dept 部门
   * @param is_root 是否根部门，为空时取部门自身的值
   * @return
   * @throws SQLException
   */
  @Override
  public int insertDepartment(PbOrganizationDept.Dept dept, Boolean is_root) throws SQLException {
    // REPLACE INTO overwrites any existing row with the same key, so a department sent again
    // replaces the stored copy. The 21 column names and 21 placeholders must stay in the same
    // order as the argument list. When is_root is null the department's own isRoot is kept;
    // otherwise "1" or "0" is written, and visible is always "1". Numbers and flags are stored as
    // text, e.g. hasSubs true becomes "1".
    return getDao().executeRaw(
      "REPLACE INTO \"main\".\"OrganizationDepartTable\" "+
              "(\"departmentName\", \"" +
              "departmentNumber\", \"" +
              "displayId\", \"" +
              "displayName\", \"" +
              "isRoot\", \"" +
              "mail\", \"" +
              "modifytimestamp\", \"" +
              "ostyle\", \"" +
              "parentId\", \"" +
              "parentName\", \"" +
              "personIncharge\", \"" +
              "code\", \"" +
              "displayNameEn\", \"" +
              "empCount\", \"" +
              "hasSubs\",\"" +
              "id\",\"" +
              "departmentNameEn\",\"" +
              "departmentPathName\",\"" +
              "departmentPathNameEn\",\"" +
              "multiLang\",\"" +
              "visible\") VALUES " +
              "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",dept.getDepartmentName(), dept.getDepartmentNumber(),
      dept.getDisplayId(), dept.getDisplayName(),
              is_root == null ?dept.getIsRoot():(is_root?"1":"0"), dept.getMail(),
              dept.getModifytimestamp(), dept.getOstyle(), dept.getParentId(),
              dept.getParentName(), dept.getPersonIncharge(), dept.getDeptIdPath(),
              dept.getDisplayNameEn(), dept.getEmpCount()+"",dept.hasHasSubs()?"1":"0",dept.getId()+"",
              dept.getDepartmentNameEn()+"",dept.getDepartmentPathName()+"",dept.getDepartmentPathNameEn()+"",dept.getMultiLang()+"","1");
  }

  /**
   * 插入部门信息
   * @param dept 部门
   * @param isRoot 写入visible列的值
   */
  @Override
  public int insertDepartment(PbOrganizationDept.Dept dept, boolean isRoot) throws SQLException {
    // Same REPLACE statement as the Boolean overload, but isRoot always comes from the department
    // and the boolean parameter is written into the visible column as "1" or "0". Keep column and
    // argument order in step when editing either overload.
    return getDao().executeRaw(
                    "REPLACE INTO \"main\".\"OrganizationDepartTable\" "+
                    "(\"departmentName\", \"" +
                    "departmentNumber\", \"" +
                    "displayId\", \"" +
                    "displayName\", \"" +
                    "isRoot\", \"" +
                    "mail\", \"" +
                    "modifytimestamp\", \"" +
                    "ostyle\", \"" +
                    "parentId\", \"" +
                    "parentName\", \"" +
                    "personIncharge\", \"" +
                    "code\", \"" +
                    "displayNameEn\", \"" +
                    "empCount\", \"" +
                    "hasSubs\",\"" +
                    "id\",\"" +
                    "departmentNameEn\",\"" +
                    "departmentPathName\",\"" +
                    "departmentPathNameEn\",\"" +
                    "multiLang\",\"" +
                    "visible\") VALUES " +
                    "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            dept.getDepartmentName(), dept.getDepartmentNumber(),
            dept.getDisplayId(), dept.getDisplayName(),
            dept.getIsRoot(), dept.getMail(),
            dept.getModifytimestamp(), dept.getOstyle(), dept.getParentId(),
            dept.getParentName(), dept.getPersonIncharge(), dept.getDeptIdPath(),
            dept.getDisplayNameEn(), dept.getEmpCount()+"",dept.hasHasSubs()?"1":"0",dept.getId()+"",
            dept.getDepartmentNameEn()+"",dept.getDepartmentPathName()+"",dept.getDepartmentPathNameEn()+"",dept.getMultiLang()+"",isRoot?"1":"0");
  }

  /*
   * (non-Javadoc)
   * @see com.branoro.database.dao.DepartmentDao#insertDepartment(java.util.List)
   */
  @Override
  public int insertDepartment(List<OrganizationDepart> departments) throws SQLException {
    // Batch insert through ORMLite; returns the number of rows created.
    return this.getDao().create(departments);
  }

  /**
   * 插入部门信息
   * @param dept
   */
  @Override
  public void insertDepartment(OrganizationDepart dept) throws SQLException {
    // createIfNotExists keeps an existing row with the same id unchanged.
    getDao().createIfNotExists(dept);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.branoro.database.dao.DepartmentDao#queryChildrenDepart(com.branoro.model
   * .OrganizationNode)
   */
  @Override
  public <T extends OrganizationNode> List<T> queryChildrenDepart(OrganizationNode parent) throws SQLException {
    return CursorUtils.parseAsList(queryChildrenDepartByCursor(parent), parent);
  }

  /* (non-Javadoc)
   * @see com.branoro.database.dao.DepartmentDao#queryChildrenDepart2(com.branoro.model.OrganizationNode)
   */
  @Override
  public List<OrganizationDepart> queryChildrenDepart2(OrganizationNode parent) throws SQLException {
    Cursor cursor = this.queryChildrenDepartByCursor(parent);
    return CursorUtils.parseAsList(cursor);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.branoro.database.dao.DepartmentDao#queryChildrenDepartByCursor(com.branoro
   * .model.OrganizationNode)
   */
  @Override
  public Cursor queryChildrenDepartByCursor(OrganizationNode parent) throws SQLException {
    QueryBuilder<OrganizationDepart, String> queryBuilder = getDao().queryBuilder();
    Where<OrganizationDepart, String> where = queryBuilder.where();
    // A null parent, or one with an empty id, selects root departments instead of children; either
    // way only visible rows are returned. The raw order term multiplies displayId by 1 so SQLite
    // compares it as a number, placing "9" before "10" rather than after it as text would.
    if (parent != null && !TextUtils.isEmpty(parent.getId())) {
      where.eq("parentId", parent.getId());
    } else {
      where.eq("isRoot", "1");
    }
    where.and().eq("visible", Boolean.TRUE);
    // 按displayId数字大小排序
    queryBuilder.orderByRaw("displayId * 1 ASC ");
    // The iterator's underlying Android cursor is returned directly, so callers can merge or parse
    // it without building entity objects first.
    CloseableIterator<OrganizationDepart> iterator = (CloseableIterator<OrganizationDepart>) queryBuilder.iterator();
    AndroidDatabaseResults results = (AndroidDatabaseResults) iterator.getRawResults();
    return results.getRawCursor();
  }

  /*
   * (non-Javadoc)
   * @see
   * com.branoro.database.dao.DepartmentDao#queryChildrenForId(com.branoro.model.
   * OrganizationNode)
   */
  @Override
  public List<OrganizationNode> queryChildrenForId(OrganizationNode parent) throws SQLException {
    Cursor cursor = this.queryChildrenForIdByCursor(parent);
    return CursorUtils.parseAsList(cursor, parent);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.branoro.database.dao.DepartmentDao#queryChildrenForIdByCursor(com.branoro
   * .model.OrganizationNode)
   */
  @Override
  public Cursor queryChildrenForIdByCursor(OrganizationNode parent) throws SQLException {
    Cursor childDept = this.queryChildrenDepartByCursor(parent);
    // The user DAO's cursor for this parent is merged with the child department cursor, so one
    // cursor serves a listing of both.
    return CursorUtils.merge(OrgDaoFactory.getUserDao(this.mContext).getDeptUser(parent), childDept);
  }


  /**
   * 获取部门下全部人员，含子部门
   * @param parent 父部门
   * @return
   * @throws SQLException
   */
  @Override
  public List<OrganizationUser> queryDepartmentAllUsers(OrganizationNode parent) throws SQLException {
    return OrgDaoFactory.getUserDao(mContext).queryDepartmentAllUsers(parent);
  }

  @Override
  public long queryDepartmentUserCount(OrganizationNode parent) throws SQLException {
    return OrgDaoFactory.getUserDao(mContext).queryDepartmentUserCount(parent);

  }

  /**
   * 查询部门下的人员列表
   *
   * @param parent 部门
   * @return List<OrganizationUser>
   * @throws SQLException sql异常
   */
  @Override
  public List<OrganizationUser> queryDepartmentUsers(OrganizationNode parent) throws SQLException {
    return OrgDaoFactory.getUserDao(mContext).queryDepartmentUsers(parent);
  }

  /**
   * 查询部门查询标志
   * @param deptId
   * @return
   * @throws SQLException
   */
  @Override
  public long queryDeptTimestamp(String deptId) throws SQLException {
    OrganizationDepart dept = getDao().queryBuilder().where().eq("id", deptId).queryForFirst();
    if (dept != null) {
      // Returns the stored queryDeptTimestamp marker; an unknown id gives 0.
      return dept.getQueryDeptTimestamp();
    } else {
      return 0;
    }
  }

  /**
   * 获取所有部门
   * @return
   * @throws SQLException
   */
  @Override
  public List<OrganizationDepart> queryForAll() throws SQLException {
    return getDao().queryForAll();
  }

  /**
   * 以Cursor形式获取所有部门
   * @return
   * @throws SQLException
   */
  @Override
  public Cursor queryForAllByCursor() throws SQLException {
    QueryBuilder<OrganizationDepart, String> queryBuilder = getDao().queryBuilder();
    // Same cursor technique as queryChildrenDepartByCursor, but with no filter or ordering, so
    // hidden departments are included.
    CloseableIterator<OrganizationDepart> iterator = (CloseableIterator<OrganizationDepart>) queryBuilder.iterator();
    AndroidDatabaseResults results = (AndroidDatabaseResults) iterator.getRawResults();
    return results.getRawCursor();
  }

  /*
   * (non-Javadoc)
   * @see com.branoro.database.dao.DepartmentDao#queryForId(java.lang.String)
   */
  @Override
  public <T extends OrganizationNode> T queryForId(String deptId) {
    try {
      return (T) getDao().queryForId(deptId);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * 通过字符搜索部门信息
   * @param keyword
   * @param count
   * @param skip
   * @return
   */
  @Override
  public List<OrganizationDepart> queryListByKeyword(String keyword, long count, long skip) {
    List<String> columns = new ArrayList<String>();
    columns.add("`T`.displayName");//部门名称
    columns.add("`T`.departmentName");
    columns.add("`T`.displayId");
    columns.add("`T`.id");
    columns.add("`T`.code");
    columns.add("`T`.empCount");
    columns.add("`P`.displayName as parentName");//父部门名称
    try {
      // Self-join: alias T is the department being searched and alias P is its parent, joined on
      // T.parentId = P.id. The LEFT join keeps departments without a parent, which get a null
      // parentName.
      QueryBuilder<OrganizationDepart, String> parentQueryBuilder = getDao().queryBuilder().setAlias("P");
      // The keyword is escaped for LIKE with '/' as the escape character and wrapped in %, so it
      // matches anywhere in displayName. count and skip page the results ordered by displayId.
      String pattern = "%" + SqlUtils.sqliteEscape(keyword) + "%";
      QueryBuilder<OrganizationDepart, String> queryBuilder = getDao().queryBuilder().selectRaw(columns.toArray(new String[columns.size()]))
              .setAlias("T")
              .join("parentId", "id", parentQueryBuilder, QueryBuilder.JoinType.LEFT, QueryBuilder.JoinWhereOperation.AND)
              .limit(count)
              .offset(skip)
              .orderBy("displayId", true);
      queryBuilder.where()
              .raw("`T`.displayName LIKE ? ESCAPE '/'", new SelectArg("displayName", pattern));
      // QueryBuilder.queryRaw binds no arguments, so the keyword is passed to Dao.queryRaw.
      GenericRawResults<String[]> result = getDao().queryRaw(queryBuilder.prepareStatementString(), pattern);
      List<String[]> rows = result.getResults();
      List<OrganizationDepart> departs = new ArrayList<OrganizationDepart>();
      // Row positions follow the columns list above, from 0 displayName to 6 parentName;
      // reordering that list means changing these indexes.
      for (String[] row : rows) {
        OrganizationDepart depart = new OrganizationDepart();
        depart.setDisplayName(row[0]);
        depart.setDepartmentName(row[1]);
        depart.setDisplayId(row[2]);
        depart.setDeptId(row[3]);
        depart.setDeptIdPath(row[4]);
        depart.setEmpCount(Integer.valueOf(row[5]));
        depart.setParentName(row[6]);
        departs.add(depart);
      }
      return departs;
    } catch (Exception e) {
      // Any failure, including a non-numeric empCount, is logged and an empty list is returned, so
      // callers never receive an exception.
      MLog.e(e);
    }
    return new ArrayList<OrganizationDepart>();
  }

  /**
   * 查询部门时间戳
   * @param deptId
   * @return
   * @throws SQLException
   */
  @Override
  public long queryTimeStamp(String deptId) throws SQLException {
    OrganizationDepart dept = getDao().queryBuilder().where().eq("id", deptId).queryForFirst();
    if (dept != null) {
      try {
        // modifytimestamp is stored as text, so a null or non-numeric value gives 0, as does a
        // missing department.
        return Long.parseLong(dept.getModifytimestamp());
      } catch (NumberFormatException e) {
        return 0;
      }
    } else {
      return 0;
    }
  }

  /**
   * 获取部门所处的部门树，从根部门开始
   * @param parentId 部门ID
   * @return
   * @throws SQLException
   */
  @Override
  public List<OrganizationDepart> queryUserDepartTree(String parentId) throws SQLException {
    List<OrganizationDepart> tree = queryDepartTreeById(new ArrayList<OrganizationDepart>(), parentId);
    // Reversing turns the child-to-root chain into root-first order, e.g. [C, B, A] becomes [A, B,
    // C].
    Collections.reverse(tree);
    return tree;
  }

  @Override
  public long queryUserTimestamp(String deptId) throws SQLException {
    OrganizationDepart dept = getDao().queryBuilder().where().eq("id", deptId).queryForFirst();
    if (dept != null) {
      // Returns the stored queryUserTimestamp marker; an unknown id gives 0.
      return dept.getQueryUserTimestamp();
    } else {
      return 0L;
    }
  }

  /**
   * 更新部门时间戳
   * @param deptId
   * @param timestamp
   */
  @Override
  public int updateDepartmentTimestamp(String deptId, String timestamp) throws SQLException {
    UpdateBuilder<OrganizationDepart, String> updateBuilder = getDao().updateBuilder();
    updateBuilder.where().eq("id", deptId);
    // Only modifyTimestamp changes; the updated-row count is 0 when the id is unknown.
    updateBuilder.updateColumnValue("modifyTimestamp", timestamp);
    return updateBuilder.update();
  }

  /**
   * 更新或插入部门信息，如果已标记删除则删除该部门
   * @param department
   * @throws SQLException
   */
  @Override
  public void updateOrInsertDepartment(OrganizationDepart department) throws SQLException {
    // A department flagged as removed is deleted by its id and not reinserted. Otherwise a raw
    // UPDATE keyed on deptId rewrites every listed column, and when it matches no row the
    // department is inserted with createIfNotExists. visible, empCount and hasSubs are passed as
    // text.
    if (department.isRemoved()) {
      getDao().delete(department);
    } else if (getDao().executeRaw("UPDATE \"main\".\"OrganizationDepartTable\" SET "+
                    "departmentName=?,departmentNumber=?,displayId=?,displayName=?,isRoot=?,mail=?,modifyTimestamp=?,ostyle=?,parentId=?,parentName=?,personIncharge=?,code=?,visible=?,"+
                    "displayNameEn=?,empCount=?,hasSubs=?,departmentNameEn=?,departmentPathName=?,departmentPathNameEn=?,multiLang=? WHERE id=?",
            department.getDepartmentNameOriginal(), department.getDepartmentNumber(),
            department.getDisplayId(), department.getDisplayName(),
            department.getIsRoot(), department.getMail(),
            department.getModifytimestamp(), department.getOstyle(), department.getParentId(),
            department.getParentName(), department.getPersonIncharge(), department.getDeptIdPath(), department.isVisible()?"1":"0",
            department.getDisplayNameEn(), String.valueOf(department.getEmpCount()),String.valueOf(department.getHasSubs()),department.getDepartmentNameEn(),
            department.getDepartmentPathNameOriginal(),department.getDepartmentPathNameEn(),department.getMultiLang(),
            department.getDeptId()) == 0) {
      getDao().createIfNotExists(department);
    }
  }

  /**
   * 更新部门查询标识
   * @param deptId
   * @param timestamp
   */
  @Override
  public int updateQueryDeptTimestamp(String deptId, long timestamp) throws SQLException {
    UpdateBuilder<OrganizationDepart, String> updateBuilder = getDao().updateBuilder();
    updateBuilder.where().eq("id", deptId);
    // Stores the marker later read by queryDeptTimestamp and returns the number of rows changed.
    updateBuilder.updateColumnValue("queryDeptTimestamp", timestamp);
    return updateBuilder.update();
  }

  /**
   * 更新用户查询标志
   * @param deptId
   * @param timestamp
   */
  @Override
  public long updateQueryUserTimestamp(String deptId, long timestamp) throws SQLException {
    UpdateBuilder<OrganizationDepart, String> updateBuilder = getDao().updateBuilder();
    updateBuilder.where().eq("id", deptId);
    // Stores the marker read by queryUserTimestamp; the row count is returned widened to long.
    updateBuilder.updateColumnValue("queryUserTimestamp", timestamp);
    return updateBuilder.update();
  }

  // 原样抛出受检异常，不做包装
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The cast to T is unchecked and erased, so any Throwable, checked or not, propagates
    // unchanged. Declaring a RuntimeException return lets callers write throw sneakyThrow(t), so
    // the compiler treats that statement as ending the method.
    throw (T) t;
  }
}
