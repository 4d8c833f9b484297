/*
 * Pool of the main-process binders that WebService hands to the web process, looked up by interface class name.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.web.cb.ICallback;

public interface IBinderPool extends IInterface {
    IBinder queryBinder(String name) throws RemoteException;
    void registerCallback(ICallback callback) throws RemoteException;
    void unregisterCallback(ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IBinderPool {
        private static final String DESCRIPTOR = "com.branoro.web.IBinderPool";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBinderPool asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IBinderPool.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IBinderPool.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
