/*
 * Progress of sending a net-disk file to a chat.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.web.AidlBridge;

public interface INetDiskSendCallback extends IInterface {
    void Loading() throws RemoteException;
    void Success() throws RemoteException;
    void Failed() throws RemoteException;
    void Finally() throws RemoteException;

    abstract class Stub extends Binder implements INetDiskSendCallback {
        private static final String DESCRIPTOR = "com.branoro.web.cb.INetDiskSendCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INetDiskSendCallback asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, INetDiskSendCallback.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, INetDiskSendCallback.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
