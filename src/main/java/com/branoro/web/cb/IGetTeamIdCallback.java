/*
 * Receives the ids of the cached teams.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.branoro.web.AidlBridge;
import java.util.List;

public interface IGetTeamIdCallback extends IInterface {
    void call(List<String> listId) throws RemoteException;

    abstract class Stub extends Binder implements IGetTeamIdCallback {
        private static final String DESCRIPTOR = "com.branoro.web.cb.IGetTeamIdCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGetTeamIdCallback asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IGetTeamIdCallback.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IGetTeamIdCallback.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
