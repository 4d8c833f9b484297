/*
 * Attachment downloads run by the main process for web pages.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAttachment extends IInterface {
    void downloadFile1(String url) throws RemoteException;

    abstract class Stub extends Binder implements IAttachment {
        private static final String DESCRIPTOR = "com.branoro.web.IAttachment";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAttachment asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IAttachment.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IAttachment.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
