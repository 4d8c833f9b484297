/*
 * Receives the online-file list as JSON.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.web.AidlBridge;

public interface IOnlineFileCallBack extends IInterface {
    void callSuccess(String jsons) throws RemoteException;
    void callError(String error) throws RemoteException;

    abstract class Stub extends Binder implements IOnlineFileCallBack {
        private static final String DESCRIPTOR = "com.branoro.web.cb.IOnlineFileCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOnlineFileCallBack asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IOnlineFileCallBack.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IOnlineFileCallBack.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
