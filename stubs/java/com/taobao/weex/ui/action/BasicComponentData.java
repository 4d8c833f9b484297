// Stand-in for com.taobao.weex.ui.action.BasicComponentData (Weex SDK): a component's ref, type and parent.
package com.taobao.weex.ui.action;

public class BasicComponentData {
    public String mRef, mComponentType, mParentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref; mComponentType = componentType; mParentRef = parentRef;
    }

    public String getComponentType() { return mComponentType; }
}
