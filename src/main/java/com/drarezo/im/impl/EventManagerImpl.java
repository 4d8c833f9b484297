package com.drarezo.im.impl;

import com.drarezo.im.api.manager.EventManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Events go through the default EventBus.
 */
public class EventManagerImpl implements EventManager {
    @Override
    public void removeEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }
}
