/*
 * Corrects the time of live messages in place through IMTime.fix and always returns false, so it
 * acts on the message but never reports a match.
 */
package com.drarezo.im.filter;

import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.model.IMMessage;

/**
 * 用于修复手机时间较快时，时间计算准确
 */
public class IMTimeFixHandler implements MsgFilter {
    @Override
    public boolean filter(IMMessage msg) {
        // 离线消息和状态为 3 的消息不做时间修正
        if (!msg.isOffline() && !"3".equals(msg.getMsgState())) {
            IMTime.fix(msg);
        }

        return false;
    }
}
