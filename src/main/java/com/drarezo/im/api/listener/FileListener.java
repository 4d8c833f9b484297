package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;

/**
 * Checks and completes message attachments around transfers: before a download (isDownload true)
 * the listener may refuse the file by throwing; before an upload it may add data to the message.
 * onResult(message) is told when a transfer of the message finished.
 */
public interface FileListener extends ImListener {
    default void onResult(IMMessage message, boolean isDownload) {
    }

    default void onResult(IMMessage message) {
    }
}
