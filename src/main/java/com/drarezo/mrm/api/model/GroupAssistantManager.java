package com.drarezo.mrm.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An assistant the user may add to a group; auth tells whether the user may manage it.
 */
public class GroupAssistantManager implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String description;
    private boolean auth;
    private boolean top;

    public GroupAssistantManager() {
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

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
