/*
 * Answer of a main-process job (file upload, query, cancel) to the web process: a JSON text on success, a message on error.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.drarezo.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.branoro.web.AidlBridge;

public interface IPluginCallback extends IInterface {
    void onSuccess(String response) throws RemoteException;

    void onError(String message) throws RemoteException;

    abstract class Stub extends Binder implements IPluginCallback {
        private static final String DESCRIPTOR = "com.drarezo.plugin.IPluginCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPluginCallback asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IPluginCallback.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IPluginCallback.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
