package com.drarezo.im.api.listener;

/**
 * Told on every heartbeat frame; span is the time in ms since the previous one (0 the first time).
 */
public interface HeartBeatListener extends ImListener {
    default void beat(int span) {
    }
}
