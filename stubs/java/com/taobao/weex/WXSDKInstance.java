// Stand-in for com.taobao.weex.WXSDKInstance (Weex SDK, not served): loads a page's bundle (file, asset or HTTP) and reports it rendered into a RenderContainer; bundles' JS is not run here.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXFileUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "action_debug_instance_refresh";
    private static final AtomicInteger IDS = new AtomicInteger();

    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }

    /** True once the page finished rendering. */
    public boolean mEnd;
    private final Context context;
    private final String instanceId = String.valueOf(IDS.incrementAndGet());
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> modules = new HashMap<>();
    private final List<Object[]> globalEvents = new ArrayList<>();
    private IWXRenderListener renderListener;
    private NestedInstanceInterceptor nestedInterceptor;
    private RenderContainer container;
    private String bundleUrl, template;
    private boolean destroyed;

    public WXSDKInstance(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public String getInstanceId() { return instanceId; }

    public String getBundleUrl() { return bundleUrl; }

    /** The page's source as loaded. */
    public String getTemplate() { return template; }

    public View getContainerView() { return container; }

    public boolean isDestroy() { return destroyed; }

    public void registerRenderListener(IWXRenderListener listener) { renderListener = listener; }

    public void setNestedInstanceInterceptor(NestedInstanceInterceptor interceptor) { nestedInterceptor = interceptor; }

    public void renderByUrl(String pageName, final String url, Map<String, Object> options, final String jsonInitData, final WXRenderStrategy flag) {
        bundleUrl = url;
        if (TextUtils.isEmpty(url)) { fail("wx_network_error", "bundle url is empty"); return; }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WXRequest request = new WXRequest();
            request.url = url;
            request.method = "GET";
            request.instanceId = instanceId;
            WXSDKManager.getInstance().getIWXHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
                @Override public void onHttpStart() { }
                @Override public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) { }
                @Override public void onHttpUploadProgress(int uploadProgress) { }
                @Override public void onHttpResponseProgress(int loadedLength) { }
                @Override public void onHttpFinish(WXResponse response) {
                    if (response.originalData != null && "200".equals(response.statusCode)) render(pageName, new String(response.originalData), options, jsonInitData, flag);
                    else fail("wx_network_error", response.errorMsg != null ? response.errorMsg : "HTTP " + response.statusCode);
                }
            });
            return;
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        if (path.startsWith("/android_asset/")) path = path.substring("/android_asset/".length());
        String source = WXFileUtils.loadFileOrAsset(path, context);
        if (TextUtils.isEmpty(source)) fail("wx_network_error", "cannot load " + url);
        else render(pageName, source, options, jsonInitData, flag);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (destroyed) return;
        if (TextUtils.isEmpty(template)) { fail("wx_render_err", "template is empty"); return; }
        this.template = template;
        main.post(() -> {
            if (destroyed) return;
            boolean first = container == null;
            if (first) container = new RenderContainer(context);
            mEnd = true;
            IWXRenderListener l = renderListener;
            if (l == null) return;
            if (first) l.onViewCreated(this, container);
            if (first) l.onRenderSuccess(this, container.getWidth(), container.getHeight());
            else l.onRefreshSuccess(this, container.getWidth(), container.getHeight());
        });
    }

    private void fail(String code, String msg) {
        main.post(() -> { if (!destroyed && renderListener != null) renderListener.onException(this, code, msg); });
    }

    /** Sends a global event to the page; kept in order as the page's JS would receive it. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (!destroyed) globalEvents.add(new Object[]{eventName, params});
    }

    public List<Object[]> getFiredGlobalEvents() { return globalEvents; }

    /** The instance's module of that name, made on first use from the registered class. */
    synchronized WXModule module(String name) throws Exception {
        WXModule m = modules.get(name);
        Class<? extends WXModule> c = WXSDKEngine.MODULES.get(name);
        if (m == null && c != null) {
            m = c.getDeclaredConstructor().newInstance();
            m.mWXSDKInstance = this;
            modules.put(name, m);
        }
        return m;
    }

    public void onActivityCreate() { }

    public void onActivityStart() { }

    public void onActivityResume() { for (WXModule m : new ArrayList<>(modules.values())) m.onActivityResume(); }

    public void onActivityPause() { for (WXModule m : new ArrayList<>(modules.values())) m.onActivityPause(); }

    public void onActivityStop() { }

    public void onActivityDestroy() { destroy(); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule m : new ArrayList<>(modules.values())) m.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        destroyed = true;
        for (WXModule m : modules.values()) m.onActivityDestroy();
        modules.clear();
        renderListener = null;
        container = null;
    }
}
