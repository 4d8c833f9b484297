package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMSession;

import java.util.List;

/**
 * Receives the session lists a SessionLoader produces.
 */
public interface SessionLoaderListener {
    /**
     * The list prepared before the first load.
     */
    default void onPrepare(List<IMSession> list) {
    }

    void onFinished(int loaderId, List<IMSession> list);

    default void onReset(int loaderId) {
    }
}
