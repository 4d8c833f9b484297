package com.drarezo.mrm.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The personal-assistant entrance shown in contacts: session id, name and icon, and whether the user may use it.
 */
public class PersonAssistantAuthInfo implements Serializable {

    private String sid;
    private String sName;
    private String icon;
    private String appKey;
    private boolean auth;

    public PersonAssistantAuthInfo() {
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
