package com.drarezo.im.api.listener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.drarezo.im.core.ImListeners;

/**
 * Marker of every listener that MIMClient.registerListener / ImListeners hold. Registered with a
 * lifecycle, it is removed when that lifecycle is destroyed.
 */
public interface ImListener extends LifecycleObserver {

    /**
     * Unregisters this listener from ImListeners.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void remove() {
        ImListeners.getInstance().unregister(this);
    }
}
