package com.drarezo.im.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's file-server settings from the IM config server: bucket id, role and salt.
 */
public class UserCfgNetwork implements Serializable {

    private String bucket;
    private String role;
    private String salt;

    public UserCfgNetwork() {
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
