/*
 * Lock-pattern and notification settings of the main process, for the web process.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISetting extends IInterface {
    void setLockPattern(String password) throws RemoteException;
    void setLockPatternSet(boolean isSet) throws RemoteException;
    void setLockPatternEnable(boolean isOpen) throws RemoteException;
    String getLockPattern() throws RemoteException;
    boolean isLockPatternSet() throws RemoteException;
    boolean isLockPatternEnable() throws RemoteException;
    boolean isSkipLockPattern() throws RemoteException;
    void setSkipLockPattern(boolean skip) throws RemoteException;
    boolean isNotifyMessageEnable() throws RemoteException;
    boolean isMessageVoiceEnable() throws RemoteException;
    boolean isMessageVibrateEnable() throws RemoteException;
    boolean isVerifyPwdPattern5Times() throws RemoteException;
    void setMessageNotify(boolean isMessageNotify) throws RemoteException;
    void setMessageVoice(boolean isMessageVoice) throws RemoteException;
    void setMessageVibrate(boolean isMessageVibrate) throws RemoteException;
    void setVerifyPwdPattern(boolean verifyPwdPattern) throws RemoteException;

    abstract class Stub extends Binder implements ISetting {
        private static final String DESCRIPTOR = "com.branoro.web.ISetting";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISetting asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, ISetting.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, ISetting.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
