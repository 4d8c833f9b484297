package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;

/**
 * Gets group notice messages.
 */
public interface TeamNoticeListener extends ImListener {
    void onResult(IMMessage msg);
}
