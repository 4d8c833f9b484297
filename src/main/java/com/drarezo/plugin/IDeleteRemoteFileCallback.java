/*
 * Answer of deleting messages (and their files) on the server, asked by a web page.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.drarezo.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.branoro.web.AidlBridge;

public interface IDeleteRemoteFileCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onError(String errorCode, String errorMsg) throws RemoteException;

    abstract class Stub extends Binder implements IDeleteRemoteFileCallback {
        private static final String DESCRIPTOR = "com.drarezo.plugin.IDeleteRemoteFileCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeleteRemoteFileCallback asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IDeleteRemoteFileCallback.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IDeleteRemoteFileCallback.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
