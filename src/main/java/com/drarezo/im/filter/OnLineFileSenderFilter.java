/*
 * Matches chat-file messages sent by the local user whose raw body contains the literal text
 * "online":1, using a plain substring check rather than parsing.
 */
package com.drarezo.im.filter;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;

/**
 * 过滤在线，发送者的的文件消息
 */
public class OnLineFileSenderFilter implements MsgFilter {


    @Override
    public boolean filter(IMMessage msg) {
        boolean isOnline = msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_FILE && msg.getBody().contains("\"online\":1");
        return isOnline && msg.isSender();
    }
}
