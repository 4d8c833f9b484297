/*
 * Location and POI search of the main process, for the web process.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.web.cb.IMapOnceCallback;
import com.branoro.web.cb.IPoiCallback;

public interface IMap extends IInterface {
    void stopUpdatingLocation() throws RemoteException;
    void location(IMapOnceCallback cb) throws RemoteException;
    void startUpdatingLocation(long updateTimes) throws RemoteException;
    void poiSearch(String keyword, int pageSize, int pageNumber, double latitude, double longitude, String cityStr, IPoiCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IMap {
        private static final String DESCRIPTOR = "com.branoro.web.IMap";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMap asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IMap.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IMap.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
