/*
 * User-level events: an avatar change by user id, a network configuration check and a refreshed
 * access cookie as raw JSON; all defaults are empty.
 */
package com.drarezo.im.api.listener;

import com.google.gson.JsonElement;
import com.drarezo.im.api.model.UserCfgNetwork;

public interface UserListener extends ImListener {

    /**
     * 头像的变更
     *
     * @param uid
     */
    default void avatarChange(String uid) {

    }

    /**
     * @param cfgNetwork
     */
    default void checkCfgNetwork(UserCfgNetwork cfgNetwork) {

    }

    /**
     * 刷新用户的token
     */
    default void refreshAccess(JsonElement cookie){

    }

}
