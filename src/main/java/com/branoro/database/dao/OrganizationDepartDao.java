/*
 * Gives legacy callers a DepartmentDaoCompat through getInstance, which asks OrgDaoFactory for the
 * department dao bound to OrgSDK.context and casts it. The private constructor keeps outside code
 * from creating this class. Each of its own overrides returns 0 or null without reaching storage.
 */
package com.branoro.database.dao;

import com.j256.ormlite.dao.Dao;
import com.branoro.OrgSDK;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.model.pb.PbOrganizationDept;

import java.util.List;

@Deprecated
public final class OrganizationDepartDao implements DepartmentDaoCompat{
    private OrganizationDepartDao(){

    }

    /**
     * The cast is checked only at run time: if the factory's object does not implement
     * DepartmentDaoCompat, the call fails with ClassCastException. A fresh factory call is made on
     * every invocation.
     */
    public static DepartmentDaoCompat getInstance(){
        return (DepartmentDaoCompat) OrgDaoFactory.getDepartmentDao(OrgSDK.context);
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int deleteDepartment(String deptCode) {
        return 0;
    }

    @Override
    public List<OrganizationNode> getRoot(OrganizationNode parentNode) {
        return null;
    }

    @Override
    public int insertDepartment(PbOrganizationDept.Dept dept, Boolean isVisible) {
        return 0;
    }

    @Override
    public <T extends OrganizationNode> List<T> queryChildrenDepart(OrganizationNode parent) {
        return null;
    }

    @Override
    public List<OrganizationNode> queryChildrenForId(OrganizationNode parent) {
        return null;
    }

    /**
     * Narrows the generic T to OrganizationDepart, which Java accepts through erasure with an
     * unchecked warning; callers inferring a different OrganizationNode subtype are not protected
     * by the compiler.
     */
    @Override
    public OrganizationDepart queryForId(String deptCode) {
        return null;
    }

    @Override
    public List<OrganizationDepart> queryChildrenDepart2(OrganizationNode department) {
        return null;
    }

    @Override
    public List<OrganizationUser> queryDepartmentAllUsers(OrganizationNode department) {
        return null;
    }

    @Override
    public List<OrganizationUser> queryDepartmentUsers(OrganizationNode department) {
        return null;
    }

    @Override
    public long queryDepartmentUserCount(OrganizationNode department) {
        return 0;
    }

    @Override
    public Dao<OrganizationDepart, String> getDao() {
        return null;
    }
}
