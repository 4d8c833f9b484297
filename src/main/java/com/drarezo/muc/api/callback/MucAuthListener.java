package com.drarezo.muc.api.callback;

import com.drarezo.muc.api.model.LoginInfo;

/**
 * Told about every login attempt of the user center and about logout.
 */
public interface MucAuthListener {
    /**
     * @param auto true when the login uses a stored token password instead of a typed one
     */
    default void onStartLogin(boolean auto) {
    }

    default void onLoginSuccess(LoginInfo info) {
    }

    default void onLoginFail(Throwable e) {
    }

    default void onLogout() {
    }
}
