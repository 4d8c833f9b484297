// Stand-in for com.taobao.weex.RenderContainer (Weex SDK): the root view a page is rendered into.
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) { super(context); }
}
