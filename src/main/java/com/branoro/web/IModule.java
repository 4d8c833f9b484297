/*
 * Workplace modules (widgets) of the main process, for the web process.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.cb.IAfterGetWidgets;

public interface IModule extends IInterface {
    ModuleInfo queryForIdentifier(String identifier) throws RemoteException;
    void getWidgetDetail(String identifier, IAfterGetWidgets afterGetWidgets) throws RemoteException;
    void getWidgets(IAfterGetWidgets afterGetWidgets, boolean refresh) throws RemoteException;
    ModuleInfo getWidget(String identifier) throws RemoteException;
    void getWidgetsWithoutToken(IAfterGetWidgets afterGetWidgets, boolean refresh) throws RemoteException;
    boolean isExits(ModuleInfo moduleInfo) throws RemoteException;
    void add(ModuleInfo moduleInfo) throws RemoteException;
    void update(ModuleInfo moduleInfo) throws RemoteException;
    int increaseCount(ModuleInfo moduleInfo) throws RemoteException;
    void refreshModule(ModuleInfo moduleInfo) throws RemoteException;
    String getSDFile(String url) throws RemoteException;
    String getSDFile2(String moduleId, String act) throws RemoteException;
    String getModulePath(String moduleId) throws RemoteException;
    void login(String username, String terminatweName) throws RemoteException;
    void pwdLogin(String username, String terminatweName) throws RemoteException;

    abstract class Stub extends Binder implements IModule {
        private static final String DESCRIPTOR = "com.branoro.web.IModule";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IModule asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IModule.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IModule.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
