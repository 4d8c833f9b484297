package com.drarezo.im.api.listener;

/**
 * Told when the total unread count changes.
 */
public interface UnreadListener extends ImListener {
    void change(int count);
}
