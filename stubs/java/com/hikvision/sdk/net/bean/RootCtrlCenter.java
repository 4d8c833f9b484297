// Stand-in for com.hikvision.sdk.net.bean.RootCtrlCenter (Hikvision VMS SDK): the top of the resource tree.
package com.hikvision.sdk.net.bean;

public class RootCtrlCenter {
    private final int id, nodeType;
    private final String name;

    public RootCtrlCenter(int id, int nodeType, String name) { this.id = id; this.nodeType = nodeType; this.name = name; }

    public int getId() { return id; }

    public int getNodeType() { return nodeType; }

    public String getName() { return name; }
}
