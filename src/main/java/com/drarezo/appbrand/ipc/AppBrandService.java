package com.drarezo.appbrand.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app-brand binder interface (written as the AIDL compiler would): the main process keeps
 * the mini-app tasks and the floating button; the web pages report to it and open pages through it.
 */
public interface AppBrandService extends IInterface {
    void exitTask() throws RemoteException;

    void saveRecentTask(Bundle extras) throws RemoteException;

    void hideFloatWindow() throws RemoteException;

    void showFloatWindow() throws RemoteException;

    void openWebView(Bundle bundle) throws RemoteException;

    void onCreate(Bundle extras) throws RemoteException;

    void onDestroy(Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements AppBrandService {
        private static final String DESCRIPTOR = "com.drarezo.appbrand.ipc.AppBrandService";
        static final int T_EXIT = FIRST_CALL_TRANSACTION, T_SAVE = T_EXIT + 1, T_HIDE = T_EXIT + 2,
                T_SHOW = T_EXIT + 3, T_OPEN = T_EXIT + 4, T_CREATE = T_EXIT + 5, T_DESTROY = T_EXIT + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AppBrandService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AppBrandService) return (AppBrandService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < T_EXIT || code > T_DESTROY) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            Bundle b = code == T_EXIT || code == T_HIDE || code == T_SHOW ? null
                    : (data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            switch (code) {
                case T_EXIT: exitTask(); break;
                case T_SAVE: saveRecentTask(b); break;
                case T_HIDE: hideFloatWindow(); break;
                case T_SHOW: showFloatWindow(); break;
                case T_OPEN: openWebView(b); break;
                case T_CREATE: onCreate(b); break;
                default: onDestroy(b); break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements AppBrandService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Bundle b, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        if (b != null) {
                            data.writeInt(1);
                            b.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public void exitTask() throws RemoteException { call(T_EXIT, null, false); }
            @Override public void saveRecentTask(Bundle extras) throws RemoteException { call(T_SAVE, extras, true); }
            @Override public void hideFloatWindow() throws RemoteException { call(T_HIDE, null, false); }
            @Override public void showFloatWindow() throws RemoteException { call(T_SHOW, null, false); }
            @Override public void openWebView(Bundle bundle) throws RemoteException { call(T_OPEN, bundle, true); }
            @Override public void onCreate(Bundle extras) throws RemoteException { call(T_CREATE, extras, true); }
            @Override public void onDestroy(Bundle extras) throws RemoteException { call(T_DESTROY, extras, true); }
        }
    }
}
