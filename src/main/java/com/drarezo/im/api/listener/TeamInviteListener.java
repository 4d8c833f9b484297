package com.drarezo.im.api.listener;

/**
 * Told whether inviting members into a group succeeded.
 */
public interface TeamInviteListener extends ImListener {
    void onResult(boolean success);
}
