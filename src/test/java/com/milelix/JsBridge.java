package com.milelix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test stand-in for the JavaScript side of React Native, whose runtime can't run here: a
 * ReactApplicationContext on a CatalystInstance whose queues run work at once and whose JS modules
 * record every event native code emits. It builds MainApplication's packages and calls their
 * {@code @ReactMethod}s by JS name as the bridge does. Tests using it add
 * {@code @Config(shadows = {JsBridge.JavaArguments.class, JsBridge.NoJni.class})}: React Native's
 * bridge classes load JNI, and Arguments' maps are JNI-backed.
 */
public final class JsBridge implements InvocationHandler {
    /** Each event emitted to JS (or to a view there), as (name, data). */
    public final List<Object[]> events = new ArrayList<>();
    public final ReactApplicationContext context;
    public final Map<String, NativeModule> modules = new HashMap<>();
    public final Map<String, ViewManager<?, ?>> views = new HashMap<>();

    public JsBridge() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        context = new ReactApplicationContext(app);
        context.initializeWithInstance(proxy(CatalystInstance.class));
        for (ReactPackage p : app.getPackages()) {
            for (NativeModule m : p.createNativeModules(context)) modules.put(m.getName(), m);
            for (ViewManager<?, ?> v : p.createViewManagers(context)) views.put(v.getName(), v);
        }
    }

    /** Calls module.method(args) as JS does; JavaMethodWrapper makes even private methods callable. */
    public void call(String module, String method, Object... args) throws Exception {
        NativeModule m = modules.get(module);
        for (Method x : m.getClass().getDeclaredMethods()) {
            if (x.getName().equals(method) && x.isAnnotationPresent(ReactMethod.class)) {
                x.setAccessible(true);
                x.invoke(m, args);
                return;
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    /** The data of the last event named name, or null. */
    public Object event(String name) {
        Object data = null;
        for (Object[] e : events) if (name.equals(e[0])) data = e[1];
        return data;
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "emit":
                synchronized (events) {
                    events.add(args);
                }
                return null;
            case "receiveEvent":
                synchronized (events) {
                    events.add(new Object[]{args[1], args[2]});
                }
                return null;
            case "runOnQueue":
                ((Runnable) args[0]).run();
                return null;
            case "getJSModule":
                return proxy((Class<?>) args[0]);
            case "isOnThread":
                return true;
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        return type.isInterface() ? proxy(type) : null;
    }

    /** A JS promise: keeps what native code resolves or rejects it with. */
    public static final class Answer extends PromiseImpl {
        public Object value;
        public String error;

        public Answer() {
            super(null, null);
        }

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
            error = message;
        }

        /** Waits up to 10 s, running the main looper, until the promise is settled. */
        public Answer await() throws InterruptedException {
            for (long end = Wait.deadline(); value == null && error == null && Wait.before(end); ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            return this;
        }
    }

    /** No JNI library to load: the bridge's native classes are never used here. */
    @Implements(ReactBridge.class)
    public static class NoJni {
        @Implementation
        protected static void staticInit() {
        }
    }

    /** Arguments with React Native's Java-only maps in place of its JNI ones. */
    @Implements(Arguments.class)
    public static class JavaArguments {
        @Implementation
        protected static WritableMap createMap() {
            return new JavaOnlyMap();
        }

        @Implementation
        protected static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }
}
