// Stand-in for com.hikvision.sdk.net.bean.RootCtrlCenter (Hikvision VMS SDK): the top of the resource tree.
package com.hikvision.sdk.net.bean;

public class RootCtrlCenter {
    private final int id;
    private final String nodeType, name;

    public RootCtrlCenter(int id, String nodeType, String name) { this.id = id; this.nodeType = nodeType; this.name = name; }

    public int getId() { return id; }

    /** As text, e.g. "1". */
    public String getNodeType() { return nodeType; }

    public String getName() { return name; }
}
