// Stand-in for com.mpaas.nebula.adapter.api.MPNebula (mPaaS mini-program container, vendor repository only): keeps the view provider and the launches asked for; there is no package server, so updates fail.
package com.mpaas.nebula.adapter.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import java.util.ArrayList;
import java.util.List;

public class MPNebula {
    private static H5ViewProvider viewProvider;
    private static final List<Object[]> LAUNCHES = new ArrayList<>();

    public static void setCustomViewProvider(H5ViewProvider provider) { viewProvider = provider; }

    public static H5ViewProvider getCustomViewProvider() { return viewProvider; }

    /** Records the launch (app id and parameters); no mini-program runtime is present to show it. */
    public static synchronized void startApp(String appId, Bundle params) { LAUNCHES.add(new Object[]{appId, params}); }

    public static synchronized List<Object[]> getLaunches() { return new ArrayList<>(LAUNCHES); }

    /** Creates the plugin class and adds it to the container's H5Service, which hands it the page calls for its actions. */
    public static void registerH5Plugin(String className, String bundleName, String scope, String[] events) {
        try {
            ((com.alipay.mobile.h5container.service.H5Service) com.mpaas.framework.adapter.api.MPFramework.getExternalService(
                    com.alipay.mobile.h5container.service.H5Service.class.getName())).addPlugin(
                    (com.alipay.mobile.h5container.api.H5SimplePlugin) Class.forName(className).newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    public static void updateAllApp(final MpaasNebulaUpdateCallback callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false, false));
    }
}
