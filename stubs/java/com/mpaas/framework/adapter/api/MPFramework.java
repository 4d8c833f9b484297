// Stand-in for com.mpaas.framework.adapter.api.MPFramework (mPaaS framework, vendor repository only): the external services by class name.
package com.mpaas.framework.adapter.api;

import com.alipay.mobile.h5container.service.H5Service;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPFramework {
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    static { SERVICES.put(H5Service.class.getName(), new H5Service()); }

    public static Object getExternalService(String className) { return SERVICES.get(className); }

    public static void registerExternalService(String className, Object service) { SERVICES.put(className, service); }
}
