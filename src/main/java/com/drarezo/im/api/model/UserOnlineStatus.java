package com.drarezo.im.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Online status of one user on its ports.
 */
public class UserOnlineStatus implements Serializable {

    private String username;
    private String appkey;
    private boolean online;
    private String platform;

    public UserOnlineStatus() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
