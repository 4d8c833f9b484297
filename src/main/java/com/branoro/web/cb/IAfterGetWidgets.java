/*
 * Called once the widget list has been fetched.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.web.AidlBridge;

public interface IAfterGetWidgets extends IInterface {
    void doAfter() throws RemoteException;

    abstract class Stub extends Binder implements IAfterGetWidgets {
        private static final String DESCRIPTOR = "com.branoro.web.cb.IAfterGetWidgets";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAfterGetWidgets asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IAfterGetWidgets.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IAfterGetWidgets.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
