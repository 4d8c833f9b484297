// Stand-in for com.hikvision.sdk.net.bean.SubResourceParam (Hikvision VMS SDK): one page of child nodes.
package com.hikvision.sdk.net.bean;

import java.util.ArrayList;
import java.util.List;

public class SubResourceParam {
    private final List<SubResourceNodeBean> nodeList = new ArrayList<>();

    public List<SubResourceNodeBean> getNodeList() { return nodeList; }
}
