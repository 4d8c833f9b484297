// Stand-in for com.alipay.mobile.h5container.service.H5Service (mPaaS Nebula): the open pages and the JSAPI plugins; dispatches a page's call to the plugin that takes its action.
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5Service {
    private final List<H5Page> pages = new ArrayList<>();
    private final Map<H5SimplePlugin, H5EventFilter> plugins = new LinkedHashMap<>();

    public synchronized H5Page getTopH5Page() { return pages.isEmpty() ? null : pages.get(pages.size() - 1); }

    public synchronized void pushPage(H5Page page) { pages.add(page); }

    public synchronized void popPage(H5Page page) { pages.remove(page); }

    public synchronized void addPlugin(H5SimplePlugin plugin) {
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        plugins.put(plugin, filter);
    }

    /** What the container does for a JSAPI call: the first plugin whose filter has the action handles it. */
    public synchronized boolean sendEvent(H5Event event, H5BridgeContext context) {
        for (Map.Entry<H5SimplePlugin, H5EventFilter> e : plugins.entrySet()) {
            if (e.getValue().hasAction(event.getAction()) && e.getKey().handleEvent(event, context)) return true;
        }
        return false;
    }
}
