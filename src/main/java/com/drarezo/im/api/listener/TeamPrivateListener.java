package com.drarezo.im.api.listener;

/**
 * Told about a private group request: the group id and who asked.
 */
public interface TeamPrivateListener extends ImListener {
    void onResult(String id, String account, String appKey);
}
