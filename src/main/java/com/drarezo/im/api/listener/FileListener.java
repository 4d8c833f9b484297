package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;

/**
 * Told when the attachment of a message finished uploading or downloading.
 */
public interface FileListener extends ImListener {
    void onResult(IMMessage message, boolean isDownload);
}
