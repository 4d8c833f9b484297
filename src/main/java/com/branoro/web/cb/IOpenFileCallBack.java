/*
 * Told when a downloaded file is ready.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.web.AidlBridge;

public interface IOpenFileCallBack extends IInterface {
    void onFinish() throws RemoteException;
    void callBack(String extName, String targetFilePath, String fileName, String url) throws RemoteException;

    abstract class Stub extends Binder implements IOpenFileCallBack {
        private static final String DESCRIPTOR = "com.branoro.web.cb.IOpenFileCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenFileCallBack asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IOpenFileCallBack.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IOpenFileCallBack.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
