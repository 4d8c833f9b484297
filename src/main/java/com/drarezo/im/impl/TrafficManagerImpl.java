package com.drarezo.im.impl;

import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.TrafficManager;

/**
 * Logs when the traffic bookkeeping of a connection ends.
 */
public class TrafficManagerImpl implements TrafficManager {
    @Override
    public void shutdown() {
        LogManager.get().i("TrafficManager shutdown");
    }
}
