/*
 * Service-number lookups of the main process, for the web process.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceNo extends IInterface {

    abstract class Stub extends Binder implements IServiceNo {
        private static final String DESCRIPTOR = "com.branoro.web.IServiceNo";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceNo asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IServiceNo.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IServiceNo.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
