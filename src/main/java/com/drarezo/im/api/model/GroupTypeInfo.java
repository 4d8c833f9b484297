package com.drarezo.im.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group type offered when creating a group.
 */
public class GroupTypeInfo implements Serializable {

    private String id;
    private int type;
    private String name;
    private String description;
    private String icon;

    public GroupTypeInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
