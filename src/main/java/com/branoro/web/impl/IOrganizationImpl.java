/*
 * Answers organization lookups for users and departments through a Binder stub. The two
 * single-user lookups read the local DAO first. Only when that finds nothing do they ask
 * Organization over the network, waiting at most 2000 ms; any failure is logged and null is
 * returned. Department lookup is local only. The batch user lookup always goes to the network and
 * turns any failure into a RemoteException.
 */
package com.branoro.web.impl;

import android.content.Context;
import android.os.RemoteException;

import com.drarezo.log.MLog;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.web.IOrganization;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IOrganizationImpl extends IOrganization.Stub{
    private final Context mContext;

    public IOrganizationImpl(Context context){
        // Unlike the other stubs in this package, this one stores the context as given rather than
        // its application context.
        mContext = context;
    }
    @Override
    public OrganizationUser getUser(String loginName,String terminateId) throws RemoteException {
        OrganizationUser user = null;
        try {
            // A DAO hit is returned at once. Null means the network request below is made, keyed
            // by the same loginName and terminateId.
            user = OrgDaoFactory.getUserDao(mContext).searchUserByUid(loginName,terminateId);
            // A timeout after 2000 ms, an interruption or a request error is caught below and
            // leaves user null.
            if (user == null) {
                // cache the fetched user for six hours
                user = Organization.getInstance(mContext).getUser(OrgRequestHeaderBuilder.max().setExpireTime(21600000L), loginName,terminateId).toFuture().get(2000, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            MLog.e("IOrganizationImpl get user error:"+e.getMessage());
        }
        return user;
    }

    @Override
    public OrganizationUser getUserByEmpId(String empid) throws RemoteException {
        OrganizationUser user = null;
        try {
            // Looks up by employee id alone and passes null for the other two criteria. If the DAO
            // finds nothing, the same 2000 ms network fallback follows.
            user = OrgDaoFactory.getUserDao(mContext).searchUserByEmpId(empid,null,null,OrgRequestHeaderBuilder.max());
            if (user == null) {
                // cache the fetched user for six hours
                user = Organization.getInstance(mContext).getUser5(OrgRequestHeaderBuilder.max().setExpireTime(21600000L), empid,null,null).toFuture().get(2000, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            MLog.e("IOrganizationImpl get user by emp error:"+e.getMessage());
        }
        return user;
    }

    @Override
    public OrganizationDepart getDepartment(String departmentid) throws RemoteException {
        try {
            // Reads the local table only, with no network fallback. An SQLException is logged and
            // yields null.
            return OrgDaoFactory.getDepartmentDao(mContext).queryForId(departmentid);
        } catch (Exception e) {
            MLog.e("IOrganizationImpl get department error:"+e.getMessage());
            return null;
        }
    }

    @Override
    public List<OrganizationUser> getUserByUidAppkey(String[] uids, String[] appKeys) throws RemoteException {
        try {
            // get() has no timeout, so the Binder thread waits until the request ends. Any
            // Throwable, errors included, is logged and rethrown as a RemoteException that carries
            // only its message.
            return Organization.getInstance(mContext).getUsers(uids,appKeys,null).toFuture().get();
        } catch (Throwable e) {
            MLog.e(e);
            throw new RemoteException(e.getMessage());
        }
    }

}
