package com.drarezo.im.api.listener;

/**
 * Gets the raw data of messages the SDK does not handle itself.
 */
public interface ExMessageListener extends ImListener {
    void onResult(String message);
}
