package com.drarezo.im.api.listener;

import com.drarezo.im.api.type.StatusCode;

/**
 * Told when the login/connection status changes.
 */
public interface StatusListener extends ImListener {
    void change(StatusCode statusCode);
}
