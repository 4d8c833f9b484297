// Stand-in for com.taobao.weex.ui.component.NestedContainer (Weex SDK): a component that hosts another page.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

public interface NestedContainer {
    ViewGroup getViewContainer();
}
