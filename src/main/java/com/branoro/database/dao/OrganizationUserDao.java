/*
 * Gives legacy callers a UserDaoCompat through getInstance, which asks OrgDaoFactory for the user
 * dao tied to OrgSDK.context and casts it on every call. The private constructor keeps outside
 * code from creating this class. Its own overrides return 0 or null, and clearCache does nothing.
 */
package com.branoro.database.dao;

import com.j256.ormlite.dao.Dao;
import com.branoro.OrgSDK;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationUser;
import com.branoro.model.pb.PbOrganizationUser;

import java.util.List;

@Deprecated
public final class OrganizationUserDao implements UserDaoCompat {
    private OrganizationUserDao(){

    }

    public static UserDaoCompat getInstance() {
        // Fails with ClassCastException at run time if the factory's object does not implement
        // UserDaoCompat.
        return (UserDaoCompat) OrgDaoFactory.getUserDao(OrgSDK.context);
    }

    @Override
    public void clearCache() {
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int deleteUser(String userCode, String deptCode) {
        return 0;
    }

    @Override
    public int insertUser(PbOrganizationUser.User user, boolean isBackground) {
        return 0;
    }

    /**
     * Marked deprecated on top of the deprecated class, so callers get a warning for both the type
     * and this lookup; the one-argument overload below is marked the same way.
     */
    @Override
    @Deprecated
    public OrganizationUser queryForId(String id, String deptCode) {
        return null;
    }

    @Override
    @Deprecated
    public OrganizationUser queryForId(String id) {
        return null;
    }

    @Override
    public OrganizationUser queryForPhoneNumber(String phoneNumber) {
        return null;
    }

    @Override
    public List<OrganizationUser> queryListByKeyword(String keyword, String deptCode) {
        return null;
    }

    @Override
    public List<OrganizationUser> queryListByKeyword(String keyword, String deptCode, long offset, long limit) {
        return null;
    }

    @Override
    public String[] queryNamesForIds(String... uids){
        return null;
    }

    @Override
    public List<OrganizationUser> searchUserByName(String keyword) {
        return null;
    }

    @Override
    public OrganizationUser searchUserByUid(String keyword, String deptCode) {
        return null;
    }

    @Override
    public Dao<OrganizationUser, String> getDao() {
        return null;
    }
}
