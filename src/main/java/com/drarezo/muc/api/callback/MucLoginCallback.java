package com.drarezo.muc.api.callback;

import com.drarezo.muc.api.model.LoginInfo;

/**
 * Result of one login call.
 */
public interface MucLoginCallback {
    void success(LoginInfo info);

    void error(Throwable e);
}
