package com.drarezo.im.api.manager;

import com.drarezo.im.api.MIMClient;

/**
 * Network traffic bookkeeping of the IM connection.
 */
public interface TrafficManager {
    static TrafficManager get() {
        return MIMClient.getManager(TrafficManager.class);
    }

    /**
     * Ends the bookkeeping of the current connection.
     */
    void shutdown();
}
