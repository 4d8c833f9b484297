package com.drarezo.im.filter;

import com.drarezo.im.api.model.IMMessage;

/**
 * One step of the receive chain (ImReceiveMsg): may change the message; returns true when it
 * handled the message, so it is not treated as an ordinary received message.
 */
public interface MsgFilter {
    boolean filter(IMMessage msg);
}
