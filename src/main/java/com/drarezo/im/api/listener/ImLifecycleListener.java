/*
 * Callbacks for client start-up, login, connection and disconnection events; every method is an
 * empty default, so implementers override only the events they handle.
 */
package com.drarezo.im.api.listener;

import com.drarezo.im.api.UserProfile;

public interface ImLifecycleListener extends ImListener {
    default void onInit() {

    }

    default void onCloseConnect() {

    }

    default void onLoginSuccess() {

    }

    default void onConnectSuccess() {

    }

    default void disconnect() {

    }

    default void onConnect(UserProfile userProfile) {

    }

}
