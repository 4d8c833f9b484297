/*
 * Defines a Binder IPC contract with a single call that carries a name, a category and an optional
 * Bundle to another process. Stub is the receiving side: onTransact reads the arguments back from
 * the Parcel and passes them to call. asInterface gives callers either the local Stub or a Proxy
 * that writes the arguments into a Parcel and sends a synchronous transaction. The write order in
 * Proxy.call and the read order in onTransact must stay identical. A process-wide fallback set
 * through setDefaultImpl handles calls whose transaction reports it was not handled.
 */
package com.drarezo.lifecycle;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppLifecycleService extends IInterface {

    public IBinder asBinder();

    public void call(String name, String category, Bundle data) throws RemoteException;

    /**
     * No-op implementation: asBinder returns null and call ignores its arguments, which makes it
     * usable as a fallback for setDefaultImpl.
     */
    public static class Default implements AppLifecycleService {

        public IBinder asBinder() {
            return null;
        }

        public void call(String name, String category, Bundle data) throws RemoteException {
        }
    }

    public static abstract class Stub extends Binder implements AppLifecycleService {

        /**
         * Token that Proxy writes first and enforceInterface checks; queryLocalInterface also
         * looks it up, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.drarezo.lifecycle.AppLifecycleService";

        static final int TRANSACTION_call = 1;


        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object, so asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a same-process binder is cast directly, and any other binder gets a new
         * Proxy on every call.
         */
        public static AppLifecycleService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AppLifecycleService))) {
                return ((AppLifecycleService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_call: {
                    // Rejects a parcel whose leading token isn't DESCRIPTOR before any argument is
                    // read.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    android.os.Bundle _arg2;
                    // Reads the presence flag Proxy wrote: 1 means a Bundle follows, 0 means call
                    // receives null.
                    if ((0 != data.readInt())) {
                        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.call(_arg0, _arg1, _arg2);
                    // Marks success so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AppLifecycleService {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void call(String name, String category, Bundle data) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block on
                // every path, including thrown exceptions.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(category);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking two-way call that waits for the reply; a false
                    // result means the code was not handled, and the default implementation takes
                    // the call if one is set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().call(name, category, data);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply; after
                    // writeNoException it returns quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by every Proxy instance in the process.
             */
            public static AppLifecycleService sDefaultImpl;
        }

        /**
         * The first non-null implementation wins; later calls and null arguments leave it
         * unchanged and return false.
         */
        public static boolean setDefaultImpl(AppLifecycleService impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static AppLifecycleService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

}
