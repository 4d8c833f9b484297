/*
 * Defines a cross-process wallet contract carried over Android Binder. Callers get an IWallet from
 * Stub.asInterface, which returns the local object when the binder lives in this process and
 * otherwise a Proxy. The Proxy marshals each call into a Parcel and sends it with a numbered
 * transaction code. On the receiving side, Stub.onTransact reads the same codes, unmarshals the
 * arguments in the same order, calls the concrete implementation and writes the reply. A
 * process-wide default implementation can be registered once, and the Proxy uses it when a
 * transaction is not handled remotely.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.branoro.type.PayChannelType;

public interface IWallet extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IWallet {
        /**
         * Interface token written first in every request and checked by enforceInterface on
         * receipt, so both sides must use exactly this string for calls to be accepted.
         */
        private static final String DESCRIPTOR = "com.branoro.web.IWallet";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on the same
            // binder returns it, which is how asInterface avoids IPC inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.branoro.web.IWallet interface,
         * generating a proxy if needed.
         */
        public static IWallet asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder belongs to this process; the instanceof
            // check keeps an unrelated object registered under the same token from being cast.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IWallet))) {
                return ((IWallet) iin);
            }
            // Remote binder: it is wrapped so that every call becomes a transact round trip, and a
            // new Proxy is made on each asInterface call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, whereas Proxy returns the remote handle it wraps.
            return this;
        }

        /**
         * Client-side marshaller that holds only the remote binder; each method writes the token,
         * then the arguments in a fixed order, then reads the reply in the order onTransact wrote
         * it.
         */
        private static class Proxy implements IWallet {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 设置支付通道
             */
            @Override
            public void setPayChannel(PayChannelType payChannel) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally on every path,
                // including the default-implementation shortcut and thrown exceptions.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A leading 1 or 0 flag tells onTransact whether a PayChannelType follows,
                    // which lets null cross the boundary; the receiver reads the flag before
                    // calling createFromParcel.
                    if ((payChannel != null)) {
                        _data.writeInt(1);
                        payChannel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle the code, and
                    // only then is the registered default used; with no default set, execution
                    // falls through to reading the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPayChannel, _data, _reply, 0);
                    if (!_status && IWallet.Stub.getDefaultImpl() != null) {
                        // The default is called with the same argument, and the method returns
                        // without touching _reply, so payChannel is not refreshed on this path.
                        IWallet.Stub.getDefaultImpl().setPayChannel(payChannel);
                        return;
                    }
                    // Consumes the exception header the server wrote, rethrowing a recorded
                    // exception; on success, it skips the writeNoException marker so the payload
                    // can be read next.
                    _reply.readException();
                    // The server echoes the argument back after the call, so a non-null payChannel
                    // is refreshed in place with the state the implementation left in it; the flag
                    // is 1 only when a non-null channel was sent, so payChannel is non-null here.
                    if ((0 != _reply.readInt())) {
                        payChannel.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 获取当前支付通道
             */
            @Override
            public PayChannelType getPayChannel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayChannelType _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPayChannel, _data, _reply, 0);
                    if (!_status && IWallet.Stub.getDefaultImpl() != null) {
                        return IWallet.Stub.getDefaultImpl().getPayChannel();
                    }
                    _reply.readException();
                    // Same presence-flag convention as setPayChannel: 0 means the implementation
                    // returned null, so _result is null and no createFromParcel is attempted.
                    if ((0 != _reply.readInt())) {
                        _result = PayChannelType.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 获取充值会员页面URL
             */
            @Override
            public String getPayEcardUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPayEcardUrl, _data, _reply, 0);
                    if (!_status && IWallet.Stub.getDefaultImpl() != null) {
                        return IWallet.Stub.getDefaultImpl().getPayEcardUrl();
                    }
                    _reply.readException();
                    // readString yields null when the server wrote null, so callers can receive a
                    // null URL, including from the Default implementation.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 传入支付结果事件
             *
             * @param result 支付结果
             */
            @Override
            public void postPayEvent(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null result is written and read back as null; there is no presence flag
                    // for strings.
                    _data.writeString(result);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_postPayEvent, _data, _reply, 0);
                    if (!_status && IWallet.Stub.getDefaultImpl() != null) {
                        IWallet.Stub.getDefaultImpl().postPayEvent(result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 唤起微信支付
             */
            @Override
            public void wxpay(String appId, String nouce, String prepayid, String packageValue, String partnerid, String timestamp, String sign) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Seven strings are written in a fixed order, and onTransact reads them back
                    // by position as _arg0 to _arg6; changing the order on one side only silently
                    // swaps the values.
                    _data.writeString(appId);
                    _data.writeString(nouce);
                    _data.writeString(prepayid);
                    _data.writeString(packageValue);
                    _data.writeString(partnerid);
                    _data.writeString(timestamp);
                    _data.writeString(sign);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_wxpay, _data, _reply, 0);
                    if (!_status && IWallet.Stub.getDefaultImpl() != null) {
                        IWallet.Stub.getDefaultImpl().wxpay(appId, nouce, prepayid, packageValue, partnerid, timestamp, sign);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 充值钱包
             *
             * @param redirectUrl 充值的会员卡URL
             * @param chargeValue 充值金额
             */
            @Override
            public void doWalletCharge(String redirectUrl, long chargeValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(redirectUrl);
                    // The long follows the string, and onTransact reads readString then readLong
                    // in the same order.
                    _data.writeLong(chargeValue);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doWalletCharge, _data, _reply, 0);
                    if (!_status && IWallet.Stub.getDefaultImpl() != null) {
                        IWallet.Stub.getDefaultImpl().doWalletCharge(redirectUrl, chargeValue);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Process-wide fallback shared by every Proxy; it is set through Stub.setDefaultImpl
             * and read through getDefaultImpl.
             */
            public static IWallet sDefaultImpl;
        }

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION in declaration order, and Proxy and
         * onTransact must agree on them; inserting a method in the middle renumbers every later
         * code. For example, wxpay is FIRST_CALL_TRANSACTION + 4.
         */
        static final int TRANSACTION_setPayChannel = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getPayChannel = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getPayEcardUrl = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_postPayEvent = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_wxpay = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_doWalletCharge = (IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * Accepts one non-null implementation per process. A second call after a successful one
         * throws IllegalStateException, and null returns false without changing anything, so a set
         * default can never be cleared through this method.
         */
        public static boolean setDefaultImpl(IWallet impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IWallet getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering with
                // DESCRIPTOR lets a client check which interface the binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setPayChannel: {
                    // Throws if the token written by writeInterfaceToken differs, so requests
                    // meant for another interface are rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    PayChannelType _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PayChannelType.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setPayChannel(_arg0);
                    reply.writeNoException();
                    // The argument is written back with PARCELABLE_WRITE_RETURN_VALUE after the
                    // call; this echo is what Proxy.setPayChannel reads with readFromParcel.
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPayChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    PayChannelType _result = this.getPayChannel();
                    reply.writeNoException();
                    // A null return from the implementation becomes flag 0, which
                    // Proxy.getPayChannel turns back into null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPayEcardUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getPayEcardUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_postPayEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.postPayEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_wxpay: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Reads mirror the write order in Proxy.wxpay exactly: appId, nouce, prepayid,
                    // packageValue, partnerid, timestamp, sign.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    String _arg5;
                    _arg5 = data.readString();
                    String _arg6;
                    _arg6 = data.readString();
                    this.wxpay(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doWalletCharge: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.doWalletCharge(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Binder.onTransact returns false for codes it does not know, and that false
                    // reaches the caller's transact, triggering the Proxy's default-implementation
                    // fallback.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /**
     * 设置支付通道
     */
    void setPayChannel(PayChannelType payChannel) throws RemoteException;

    /**
     * 获取当前支付通道
     */
    PayChannelType getPayChannel() throws RemoteException;

    /**
     * 获取充值会员页面URL
     */
    String getPayEcardUrl() throws RemoteException;

    /**
     * 传入支付结果事件
     *
     * @param result 支付结果
     */
    void postPayEvent(String result) throws RemoteException;

    /**
     * 唤起微信支付
     */
    void wxpay(String appId, String nouce, String prepayid, String packageValue, String partnerid, String timestamp, String sign) throws RemoteException;

    /**
     * 充值钱包
     *
     * @param redirectUrl 充值的会员卡URL
     * @param chargeValue 充值金额
     */
    void doWalletCharge(String redirectUrl, long chargeValue) throws RemoteException;

    /**
     * No-op implementation: setters do nothing, and getters and asBinder return null. It can be
     * registered with setDefaultImpl, but it has no binder to pass across processes.
     */
    class Default implements IWallet {
        @Override
        public void setPayChannel(PayChannelType payChannel) throws RemoteException {
        }

        @Override
        public PayChannelType getPayChannel() throws RemoteException {
            return null;
        }

        @Override
        public String getPayEcardUrl() throws RemoteException {
            return null;
        }

        @Override
        public void postPayEvent(String result) throws RemoteException {
        }

        @Override
        public void wxpay(String appId, String nouce, String prepayid, String packageValue, String partnerid, String timestamp, String sign) throws RemoteException {
        }

        @Override
        public void doWalletCharge(String redirectUrl, long chargeValue) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
