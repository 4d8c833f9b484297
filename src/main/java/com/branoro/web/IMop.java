/*
 * Analytics actions from web pages, recorded by the main process.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMop extends IInterface {
    void h5ExtraAction(String json) throws RemoteException;

    abstract class Stub extends Binder implements IMop {
        private static final String DESCRIPTOR = "com.branoro.web.IMop";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMop asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IMop.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IMop.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
