package com.drarezo.im.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of user/refreshOnlineStatus: the status of each asked user.
 */
public class OnlineStatusUser implements Serializable {

    private java.util.List<UserOnlineStatus> users;

    public OnlineStatusUser() {
    }

    public java.util.List<UserOnlineStatus> getUsers() {
        return users;
    }

    public void setUsers(java.util.List<UserOnlineStatus> users) {
        this.users = users;
    }
}
