// Stand-in for com.hikvision.sdk.net.bean.SubResourceNodeBean (Hikvision VMS SDK): a tree node (region or camera).
package com.hikvision.sdk.net.bean;

public class SubResourceNodeBean {
    private int id, nodeType, state, parentId;
    private String name, sysCode;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getNodeType() { return nodeType; }

    public void setNodeType(int nodeType) { this.nodeType = nodeType; }

    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    public int getParentId() { return parentId; }

    public void setParentId(int parentId) { this.parentId = parentId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getSysCode() { return sysCode; }

    public void setSysCode(String sysCode) { this.sysCode = sysCode; }
}
