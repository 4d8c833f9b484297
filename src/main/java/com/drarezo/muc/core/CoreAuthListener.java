package com.drarezo.muc.core;

import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.model.LoginInfo;

/**
 * The user center's own listener, first in line: keeps every successful login (user, token and
 * token password) in MucStore, so the next start logs in automatically.
 */
class CoreAuthListener implements MucAuthListener {
    @Override
    public void onLoginSuccess(LoginInfo info) {
        MucStore.storeLoginInfo(info);
    }
}
