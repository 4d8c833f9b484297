/*
 * Receives one location fix.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.web.AidlBridge;

public interface IMapOnceCallback extends IInterface {
    void onResult(double longitude, double latitude, String address, String country, String province, String city, String cityCode, String district, String street) throws RemoteException;
    void onFail() throws RemoteException;

    abstract class Stub extends Binder implements IMapOnceCallback {
        private static final String DESCRIPTOR = "com.branoro.web.cb.IMapOnceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMapOnceCallback asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IMapOnceCallback.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IMapOnceCallback.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
