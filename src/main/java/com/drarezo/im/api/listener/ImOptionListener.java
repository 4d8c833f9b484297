package com.drarezo.im.api.listener;

/**
 * Options and reports the host app gives the SDK.
 */
public interface ImOptionListener extends ImListener {
    /**
     * A problem worth reporting (database busy or corrupted, failures).
     */
    default void report(Exception e) {
    }

    default String currentUsername() {
        return null;
    }

    default String nickName() {
        return null;
    }

    /**
     * Whether a session may be opened now (e.g. the user is logged in); MIMClient logs in only then.
     */
    default boolean prepareSession() {
        return false;
    }
}
