// Stand-in for com.taobao.weex.WXSDKEngine (Weex SDK, not served; its JS engine is native): keeps the registered modules and components and calls module methods directly.
package com.taobao.weex;

import android.app.Application;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    public static final String JS_FRAMEWORK_RELOAD = "js_framework_reload";
    static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    static final Map<String, Class<?>> COMPONENTS = new ConcurrentHashMap<>();
    private static volatile boolean initialized;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        if (config != null) {
            WXSDKManager.getInstance().httpAdapter = config.getHttpAdapter();
            WXSDKManager.getInstance().imgAdapter = config.getImgAdapter();
        }
        initialized = true;
    }

    public static boolean isInitialized() { return initialized; }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) { return registerModule(name, moduleClass, false); }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass, boolean global) {
        if (name == null || moduleClass == null) return false;
        MODULES.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) {
        if (type == null || componentClass == null) return false;
        COMPONENTS.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String name) { return MODULES.get(name); }

    public static Class<?> getComponent(String type) { return COMPONENTS.get(type); }

    /** What a bundle's `weex.requireModule(module)[method](args)` does: finds the @JSMethod on the instance's module and calls it. */
    public static Object callModuleMethod(WXSDKInstance instance, String module, String method, Object... args) throws Exception {
        WXModule m = instance.module(module);
        if (m == null) throw new IllegalArgumentException("module not registered: " + module);
        for (Method me : m.getClass().getMethods()) {
            JSMethod js = me.getAnnotation(JSMethod.class);
            if (js == null || me.getParameterTypes().length != args.length) continue;
            if (me.getName().equals(method) || method.equals(js.alias())) return me.invoke(m, args);
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    /** Tells open pages to build a new instance (the JS framework restarted). */
    public static void reload() {
        if (WXEnvironment.sApplication != null) LocalBroadcastManager.getInstance(WXEnvironment.sApplication).sendBroadcast(new Intent(JS_FRAMEWORK_RELOAD));
    }
}
