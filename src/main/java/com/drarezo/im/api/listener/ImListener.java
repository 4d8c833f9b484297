package com.drarezo.im.api.listener;

/**
 * Marker of every listener that MIMClient.registerListener / ImListeners hold.
 */
public interface ImListener {
}
