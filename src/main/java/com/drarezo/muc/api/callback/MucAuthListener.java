package com.drarezo.muc.api.callback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;

/**
 * Told about every login attempt of the user center and about logout. Registered with a
 * lifecycle (MucSdk.regAuthCallback), it unregisters itself when that lifecycle is destroyed.
 */
public interface MucAuthListener extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void onAuthOwnerDestroy() {
        MucSdk.getInstance().getAuthListener().remove(this);
    }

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
