package com.drarezo.mrm.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An assistant (bot) added to a group.
 */
public class GroupAssistantInfo implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String description;
    /** 1 when the assistant is in the group. */
    private int groupStatus;

    public GroupAssistantInfo() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }
}
