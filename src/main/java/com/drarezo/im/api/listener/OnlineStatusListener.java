package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.UserOnlineStatus;

/**
 * Told when the online status of a user changes, and when a PC port of the same user comes
 * online or goes offline.
 */
public interface OnlineStatusListener extends ImListener {
    default void change(UserOnlineStatus status) {
    }

    default void pcChange(boolean isOnline) {
    }
}
