/*
 * Organization directory lookups of the main process, for the web process.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;
import com.branoro.model.OrganizationUser;
import com.branoro.model.OrganizationDepart;

public interface IOrganization extends IInterface {
    OrganizationUser getUser(String loginName, String terminateId) throws RemoteException;
    OrganizationUser getUserByEmpId(String empid) throws RemoteException;
    OrganizationDepart getDepartment(String departmentid) throws RemoteException;
    List<OrganizationUser> getUserByUidAppkey(String[] uids, String[] appKeys) throws RemoteException;

    abstract class Stub extends Binder implements IOrganization {
        private static final String DESCRIPTOR = "com.branoro.web.IOrganization";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOrganization asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IOrganization.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IOrganization.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
