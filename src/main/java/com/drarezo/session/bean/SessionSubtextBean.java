/*
 * Builds the one-line preview text shown under a session for its latest message. getSessionSubtext
 * handles recalled messages first and passes all others to getSubText, which picks text by message
 * type and, for group notifications, by the session id type looked up in SidManager.
 */
package com.drarezo.session.bean;

import android.content.Context;

import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.chat.ChatMessageHelper;
import com.branoro.utils.GroupUtil;

/**
 * 会话子标题内容生成工具类
 */

public class SessionSubtextBean {

    private SessionSubtextBean() {

    }

    /**
     * 根据消息内容获取子标题
     *
     * @return 根据消息内容所得的子标题
     */
    public static String getSessionSubtext(Context context, IMMessage imMessage) {
        // Recall text depends on who recalled: your own message, a group member named by the
        // message's sender name, or a generic line for any other session.
        if(imMessage.getDeliveryStateType() == IMMessage.DeliveryState.MSG_RECALL){
            SidType sidType = SidManager.get().getType(imMessage.getSId());
            // The sender check comes first, so your own recall in a group still reads as yours.
            if(imMessage.isSender()){
                return context.getString(R.string.you_msg_recall);
            }
            if (sidType == SidType.GROUPCHAT) {
                return context.getString(R.string.msg_recall, imMessage.getFName());
            }
            return context.getString(R.string.mc_h_withdrawed_message);
        }
        return getSubText(context, imMessage);
    }

    public static String getSubText(Context context, IMMessage imMessage) {
        MessageType type = imMessage.getMessageType();
        // Chat, normal notification and mixin chat messages share the common text formatting used
        // by the chat screen.
        if (type == MessageType.MESSAGE_CHAT ||
                type == MessageType.MESSAGE_NOTIFICATION_NORMAL ||
                type == MessageType.MESSAGE_MIXIN_CHAT) {
            return ChatMessageHelper.getCommonText(context, imMessage, true);
        }else if (type == MessageType.MESSAGE_NOTIFICATION_GROUP) {
            SidType sidType = SidManager.get().getType(imMessage.getSId());
            StringBuilder showText = new StringBuilder();
            // Group notification text is produced only for group chat and group notice sessions;
            // other session types give an empty string.
            switch (sidType) {
                case GROUPCHAT:
                case GROUP_NOTICE:
                    showText.append(GroupUtil.getNotice(context, imMessage));
                    break;
                default:
                    break;
            }
            return showText.toString();
        }
        // Any other message type shows the unknown-type label in square brackets.
        return "[" + context.getString(R.string.mc_chat_unknown_type) + "]";
    }


}
