/*
 * Plain Gson model of one client's most recent login: when, from which device id and with which
 * app id.
 */
package com.drarezo.im.model;

import com.google.gson.annotations.SerializedName;

public class LoginDevice{
    //上一次登录时间
    @SerializedName("lastLoginAt")
    private long lastLoginAt;

    //上一次登录设备id
    @SerializedName("lastLoginDeviceId")
    private String lastLoginDeviceId;

    //上一次登录的app id
    @SerializedName("lastLoginAppId")
    private String lastLoginAppId;

    /**
     * Primitive long, so a lastLoginAt missing from the JSON reads as 0, while the String getters
     * return null instead.
     */
    public long getLastLoginAt() {
        return lastLoginAt;
    }

    public void setLastLoginAt(long lastLoginAt) {
        this.lastLoginAt = lastLoginAt;
    }

    public String getLastLoginDeviceId() {
        return lastLoginDeviceId;
    }

    public void setLastLoginDeviceId(String lastLoginDeviceId) {
        this.lastLoginDeviceId = lastLoginDeviceId;
    }

    public String getLastLoginAppId() {
        return lastLoginAppId;
    }

    public void setLastLoginAppId(String lastLoginAppId) {
        this.lastLoginAppId = lastLoginAppId;
    }
}
