// Stand-in for com.taobao.weex.ui.component.WXComponent (Weex SDK): a native view for a page element; attributes go to its @WXComponentProp setters.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import java.lang.reflect.Method;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData data;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.data = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    public WXSDKInstance getInstance() { return instance; }

    public WXVContainer getParent() { return parent; }

    public BasicComponentData getBasicComponentData() { return data; }

    public T getHostView() {
        if (hostView == null) hostView = initComponentHostView(instance.getContext());
        return hostView;
    }

    /** Calls the setter whose @WXComponentProp has this name; false when there is none. */
    public boolean updateProperty(String name, Object value) {
        for (Method m : getClass().getMethods()) {
            WXComponentProp p = m.getAnnotation(WXComponentProp.class);
            if (p != null && p.name().equals(name) && m.getParameterTypes().length == 1) {
                try {
                    getHostView();
                    m.invoke(this, m.getParameterTypes()[0] == String.class ? String.valueOf(value) : value);
                    return true;
                } catch (ReflectiveOperationException e) {
                    return false;
                }
            }
        }
        return false;
    }
}
