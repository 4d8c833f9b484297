package com.drarezo.im.api.listener;

/**
 * Options and reports the host app gives the SDK.
 */
public interface ImOptionListener extends ImListener {
    /**
     * A problem worth reporting (database busy or corrupted, failures).
     */
    default void report(Throwable throwable) {
    }

    default String currentUsername() {
        return null;
    }

    default String nickName() {
        return null;
    }

    default void prepareSession() {
    }
}
