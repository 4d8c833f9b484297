/*
 * Multipart uploads run by the main process for web pages.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;
import com.drarezo.plugin.IPluginCallback;

public interface IFileTransfer extends IInterface {
    void upload(String url, Map params, IPluginCallback pluginCallback) throws RemoteException;
    void query(IPluginCallback pluginCallback) throws RemoteException;
    void cancel(String[] filePathArray, IPluginCallback pluginCallback) throws RemoteException;

    abstract class Stub extends Binder implements IFileTransfer {
        private static final String DESCRIPTOR = "com.branoro.web.IFileTransfer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFileTransfer asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IFileTransfer.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IFileTransfer.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
