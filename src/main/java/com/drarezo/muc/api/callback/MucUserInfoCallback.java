package com.drarezo.muc.api.callback;

import com.drarezo.muc.api.model.UserDetail;

/**
 * Result of loading the user's detail.
 */
public interface MucUserInfoCallback {
    void success(UserDetail detail);

    void error(Throwable e);
}
