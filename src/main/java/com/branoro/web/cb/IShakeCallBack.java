/*
 * Told when a shake is detected.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.web.AidlBridge;

public interface IShakeCallBack extends IInterface {
    void OnFinish() throws RemoteException;

    abstract class Stub extends Binder implements IShakeCallBack {
        private static final String DESCRIPTOR = "com.branoro.web.cb.IShakeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShakeCallBack asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IShakeCallBack.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IShakeCallBack.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
