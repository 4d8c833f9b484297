/*
 * Binder marshalling shared by the web-process interfaces (IModule, IIM, IPlugin, ...), which are
 * written by hand instead of generated from .aidl files. In the same process Stub.asInterface
 * returns the local object; across processes a Proxy sends one transaction per call: the interface
 * token, the method key (name and parameter types), then each argument through Parcel.writeValue
 * (binder interfaces travel as their binder). The Stub's onTransact looks the method up by key,
 * turns binders back into interfaces with the parameter type's own Stub.asInterface, calls the
 * implementation and writes the result.
 */
package com.branoro.web;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class AidlBridge {
    private AidlBridge() {
    }

    public static <T extends IInterface> T asInterface(IBinder binder, String descriptor, Class<T> type) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(descriptor);
        if (type.isInstance(iin)) {
            return type.cast(iin);
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getName().equals("asBinder") && m.getParameterTypes().length == 0) {
                return binder;
            }
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return type.getName() + "$Proxy(" + binder + ")";
                }
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                data.writeString(key(m));
                if (args != null) {
                    for (Object a : args) {
                        data.writeValue(a instanceof IInterface ? ((IInterface) a).asBinder() : a);
                    }
                }
                if (!binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)) {
                    throw new RemoteException("not handled: " + m.getName());
                }
                reply.readException();
                Object result = m.getReturnType() == void.class ? null : reply.readValue(type.getClassLoader());
                return result instanceof IBinder ? fromBinder((IBinder) result, m.getReturnType()) : result;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }));
    }

    public static boolean onTransact(IInterface impl, Class<?> type, String descriptor, int code, Parcel data, Parcel reply) {
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
        }
        if (code != IBinder.FIRST_CALL_TRANSACTION) {
            return false;
        }
        data.enforceInterface(descriptor);
        String methodKey = data.readString();
        for (Method m : type.getMethods()) {
            if (!key(m).equals(methodKey)) {
                continue;
            }
            Class<?>[] paramTypes = m.getParameterTypes();
            Object[] args = new Object[paramTypes.length];
            for (int i = 0; i < paramTypes.length; i++) {
                Object v = data.readValue(type.getClassLoader());
                args[i] = v instanceof IBinder ? fromBinder((IBinder) v, paramTypes[i]) : v;
            }
            Object result;
            try {
                result = m.invoke(impl, args);
            } catch (InvocationTargetException e) {
                reply.writeException(new IllegalStateException(String.valueOf(e.getCause())));
                return true;
            } catch (IllegalAccessException e) {
                reply.writeException(new IllegalStateException(e));
                return true;
            }
            reply.writeNoException();
            if (m.getReturnType() != void.class) {
                reply.writeValue(result instanceof IInterface ? ((IInterface) result).asBinder() : result);
            }
            return true;
        }
        return false;
    }

    /** Wraps a received binder with the Stub.asInterface of the interface the method expects. */
    private static Object fromBinder(IBinder b, Class<?> want) {
        if (!IInterface.class.isAssignableFrom(want)) {
            return b;
        }
        for (Class<?> c : want.getDeclaredClasses()) {
            if (c.getSimpleName().equals("Stub")) {
                try {
                    return c.getMethod("asInterface", IBinder.class).invoke(null, b);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return b;
    }

    private static String key(Method m) {
        StringBuilder sb = new StringBuilder(m.getName()).append('(');
        for (Class<?> p : m.getParameterTypes()) {
            sb.append(p.getName()).append(',');
        }
        return sb.append(')').toString();
    }
}
