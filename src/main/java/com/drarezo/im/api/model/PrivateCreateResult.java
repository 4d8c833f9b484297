package com.drarezo.im.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of creating a private (face to face) group: its id and the users already in it.
 */
public class PrivateCreateResult implements Serializable {

    private String group_id;
    private java.util.List<String> account;
    private java.util.List<String> app_key;

    public PrivateCreateResult() {
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public java.util.List<String> getAccount() {
        return account;
    }

    public void setAccount(java.util.List<String> account) {
        this.account = account;
    }

    public java.util.List<String> getApp_key() {
        return app_key;
    }

    public void setApp_key(java.util.List<String> app_key) {
        this.app_key = app_key;
    }
}
