/*
 * Matches only messages whose subtype is the peer-to-peer file notification tip; every other
 * message returns false.
 */
package com.drarezo.im.filter;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;

/**
 * 过滤 “对方已下载发送的文件” 消息
 */
public class DownloadedMsgFilter implements MsgFilter {

    @Override
    public boolean filter(IMMessage msg) {
        return msg.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP;
    }
}
