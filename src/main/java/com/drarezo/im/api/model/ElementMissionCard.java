package com.drarezo.im.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body of a mission card message: the task shared into the chat.
 */
public class ElementMissionCard extends Element {

    private String id;
    private String name;
    private String icon;
    private int type;
    private String appKey;
    private String fromShareName;

    public ElementMissionCard() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getFromShareName() {
        return fromShareName;
    }

    public void setFromShareName(String fromShareName) {
        this.fromShareName = fromShareName;
    }
}
