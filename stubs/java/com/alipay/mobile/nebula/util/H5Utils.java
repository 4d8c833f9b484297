// Stand-in for com.alipay.mobile.nebula.util.H5Utils (mPaaS Nebula): the container's provider registry.
package com.alipay.mobile.nebula.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Utils {
    private static final Map<String, Object> PROVIDERS = new ConcurrentHashMap<>();

    public static void setProvider(String name, Object provider) {
        if (provider == null) PROVIDERS.remove(name); else PROVIDERS.put(name, provider);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getProvider(String name) { return (T) PROVIDERS.get(name); }
}
