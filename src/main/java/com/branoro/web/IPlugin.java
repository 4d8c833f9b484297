/*
 * Plugin helpers of the main process (extras, file opening, shake, scan), for the web process.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.content.Intent;
import android.os.Bundle;
import java.util.Map;
import com.branoro.web.cb.IOpenFileCallBack;
import com.branoro.web.cb.IShakeCallBack;

public interface IPlugin extends IInterface {
    String getExtra() throws RemoteException;
    void openFile(String url, IOpenFileCallBack callBack) throws RemoteException;
    Intent getMatisseIntent(Bundle bundle) throws RemoteException;
    void setScanExtras(String content) throws RemoteException;
    String getScanExtras() throws RemoteException;
    void joinMeeting(String meetingId, String meetingPassword, String username, String terminatweName, String phoneNumber) throws RemoteException;
    void setExtra(String extra) throws RemoteException;
    void setExtraNull() throws RemoteException;
    String getExtra1(String key, Map extra) throws RemoteException;
    String getExtra2(String key) throws RemoteException;
    void updateTabUnread(int identifier, String unread) throws RemoteException;
    String getUrlExtras(String key) throws RemoteException;
    void shakeStart(IShakeCallBack shakeCallBack) throws RemoteException;
    void shakeStop() throws RemoteException;
    String getOpenIdentifier() throws RemoteException;
    void setExtraByIdentifier(String identifier, String extra) throws RemoteException;
    void clearExtra(String identifier) throws RemoteException;
    boolean hasExtra(String identifier) throws RemoteException;
    void initScan(String identifier) throws RemoteException;

    abstract class Stub extends Binder implements IPlugin {
        private static final String DESCRIPTOR = "com.branoro.web.IPlugin";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlugin asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IPlugin.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IPlugin.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
