package com.drarezo.im.api.manager;

import com.drarezo.im.api.MIMClient;

/**
 * The SDK's posted (sticky) events, e.g. file transfer events.
 */
public interface EventManager {
    static EventManager get() {
        return MIMClient.getManager(EventManager.class);
    }

    /**
     * Drops every pending sticky event, so nothing of the old connection reaches a new screen.
     */
    void removeEvents();
}
