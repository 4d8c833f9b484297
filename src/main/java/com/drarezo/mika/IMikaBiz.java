/*
 * Declares a one-method Binder interface that sends a JSON string to invokeTemplate across
 * processes, using the usual Stub and Proxy layout. A service subclasses Stub and returns it as
 * its binder. A client wraps the IBinder it receives with Stub.asInterface and calls
 * invokeTemplate; the proxy writes the call into a Parcel and the stub reads it back in
 * onTransact. A process-wide default implementation can take over when the remote side does not
 * handle the call.
 */
package com.drarezo.mika;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMikaBiz extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IMikaBiz {
        /**
         * Interface token written by the proxy and checked by the stub; both sides must use the
         * same string, or enforceInterface rejects the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.drarezo.mika.IMikaBiz";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns it, letting
            // same-process callers skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.drarezo.mika.IMikaBiz interface,
         * generating a proxy if needed.
         */
        public static IMikaBiz asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from this process hands back the local object directly; any other binder is
            // wrapped in a Proxy that marshals each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMikaBiz))) {
                return ((IMikaBiz) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true only when a non-null impl is stored; a null impl returns false and leaves
         * the slot empty, so it can still be set later.
         */
        public static boolean setDefaultImpl(IMikaBiz impl) {
            // Only one default implementation may be set.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IMikaBiz getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query with the interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_invokeTemplate: {
                    // Rejects a parcel whose token does not match before any argument is read.
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.invokeTemplate(_arg0);
                    // Marks the reply as successful so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Transaction code sent by the proxy; it must equal the case handled in onTransact on the
         * receiving side.
         */
        static final int TRANSACTION_invokeTemplate = (IBinder.FIRST_CALL_TRANSACTION + 0);

        private static class Proxy implements IMikaBiz {
            /**
             * Shared by every proxy and set only through Stub.setDefaultImpl.
             */
            public static IMikaBiz sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void invokeTemplate(java.lang.String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_invokeTemplate, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only when a default exists, the call runs locally instead.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().invokeTemplate(json);
                        return;
                    }
                    // Rethrows on the caller's side any exception the remote onTransact wrote into
                    // the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool through obtain, so they are returned in
                    // finally on every path, including the early default return.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void invokeTemplate(java.lang.String json) throws RemoteException;

    /**
     * Default implementation for IMikaBiz.
     */
    class Default implements IMikaBiz {
        /**
         * Ignores the JSON; together with a null asBinder this makes Default a no-op that can be
         * passed to setDefaultImpl.
         */
        @Override
        public void invokeTemplate(java.lang.String json) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
