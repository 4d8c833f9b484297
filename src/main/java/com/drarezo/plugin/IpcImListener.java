/*
 * Group member events of the IM (members added or removed, group dismissed, a member left) passed to a listener in the web process.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.drarezo.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.branoro.web.AidlBridge;

public interface IpcImListener extends IInterface {
    /** Identity of the listener, so the same remote listener is registered once. */
    long id() throws RemoteException;

    void add(String teamId, String from, String[] uids, String[] appkeys, String[] nickNames) throws RemoteException;

    void remove(String teamId, String from, String[] uids, String[] appkeys, String[] nickNames) throws RemoteException;

    void dismissed(String from, String appkey, String teamId, String teamName) throws RemoteException;

    void memberLeaved(String from, String teamId, String teamName, String fApp, String nickName) throws RemoteException;

    abstract class Stub extends Binder implements IpcImListener {
        private static final String DESCRIPTOR = "com.drarezo.plugin.IpcImListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IpcImListener asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IpcImListener.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IpcImListener.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
