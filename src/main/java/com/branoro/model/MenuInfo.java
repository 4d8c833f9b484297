package com.branoro.model;

import java.io.Serializable;

/** An entry of an options menu (name, icon, action). */
public class MenuInfo implements Serializable {
    private String id;
    private String name;
    private String icon;
    private int iconRes;
    private String action;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getIconRes() { return iconRes; }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public MenuInfo() {
    }

    public MenuInfo(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }
}
