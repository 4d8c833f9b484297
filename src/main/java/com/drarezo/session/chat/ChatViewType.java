/*
 * The view types of the chat list. Bubble types are 100 and above: positive for received
 * messages (left cell), negative for sent ones (right cell). Small types are whole-row items
 * (notices, the standalone group bulletin, the secret-chat tip); 200/-200 is the placeholder row.
 */
package com.drarezo.session.chat;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.MessageType.SubType;

public final class ChatViewType {
    public static final int NOTICE = 1;
    public static final int GROUP_BULLETIN = 2;
    public static final int MIXIN_TIPS = 3;

    public static final int TEXT = 100;
    public static final int RICH_TEXT = 101;
    public static final int IMAGE = 102;
    public static final int AUDIO = 103;
    public static final int STICKER = 104;
    public static final int RED_PACK = 105;
    public static final int LOCATION = 106;
    public static final int FILE = 107;
    public static final int ONLINE_WPS = 108;
    public static final int SHARE = 109;
    public static final int VIDEO = 110;
    public static final int MERGE = 111;
    public static final int COCO_TASK = 112;
    public static final int AUDIO_CALL = 113;
    public static final int NET_DISK = 114;
    public static final int ZOOM_VIDEO = 115;
    public static final int ZOOM_CARD = 116;
    public static final int ONLINE_FILE = 117;
    public static final int CARD = 118;
    public static final int ONLINE_DOC = 119;
    public static final int BULLETIN = 120;
    public static final int VIBRATE = 121;
    public static final int MISSION_CARD = 122;
    public static final int UNKNOWN = 199;
    public static final int PLACEHOLDER = 200;

    private ChatViewType() {
    }

    public static int getItemViewType(IMMessage message) {
        if (message == null) {
            return NOTICE;
        }
        if (message.isRecalled()) {
            return NOTICE;
        }
        SubType subType = message.getMessageSubType();
        MessageType type = message.getMessageType();
        if (subType == SubType.MESSAGE_MI_XIN_TIPS) {
            return MIXIN_TIPS;
        }
        if (subType == SubType.MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED) {
            return GROUP_BULLETIN;
        }
        if (type != MessageType.MESSAGE_CHAT && type != MessageType.MESSAGE_MIXIN_CHAT) {
            return NOTICE;
        }
        int bubble = bubbleType(subType);
        if (bubble == NOTICE) {
            return NOTICE;
        }
        return message.isSender() ? -bubble : bubble;
    }

    private static int bubbleType(SubType subType) {
        if (subType == null) {
            return UNKNOWN;
        }
        switch (subType) {
            case MESSAGE_CHAT_COMMON:
            case MESSAGE_CHAT_TOMAN:
            case MESSAGE_CHAT_NON_TRACE_TEXT:
            case MESSAGE_MIXIN_CHAT_TEXT:
                return TEXT;
            case MESSAGE_CHAT_RICHTEXT:
                return RICH_TEXT;
            case MESSAGE_CHAT_IMAGE:
            case MESSAGE_CHAT_NON_TRACE_IMAGE:
            case MESSAGE_MIXIN_CHAT_IMAGE:
            case MESSAGE_MIXIN_CHAT_IMG_FILE:
                return IMAGE;
            case MESSAGE_CHAT_AUDIO:
            case MESSAGE_CHAT_TRANSFER_AUDIO:
            case MESSAGE_MIXIN_CHAT_VOICE:
                return AUDIO;
            case MESSAGE_CHAT_STICKER:
            case MESSAGE_CHAT_NON_TRACE_STICKER:
            case MESSAGE_MIXIN_CHAT_STICKER:
                return STICKER;
            case MESSAGE_CHAT_RED_PACKET:
                return RED_PACK;
            case MESSAGE_CHAT_LOCATION:
                return LOCATION;
            case MESSAGE_CHAT_FILE:
                return FILE;
            case MESSAGE_CHAT_ONLINE_WPS_DOCUMENT:
                return ONLINE_WPS;
            case MESSAGE_CHAT_SHARE:
                return SHARE;
            case MESSAGE_CHAT_VIDEO:
            case MESSAGE_MIXIN_CHAT_VIDEO:
                return VIDEO;
            case MESSAGE_CHAT_MERGE:
                return MERGE;
            case MESSAGE_CHAT_COCO_TASK:
                return COCO_TASK;
            case MESSAGE_CHAT_AV_CHAT:
                return AUDIO_CALL;
            case MESSAGE_CHAT_CLOUD_DISK:
                return NET_DISK;
            case MESSAGE_CHAT_ZOOM_CONFERENCE:
            case MESSAGE_CHAT_ZOOM_MEETING_START:
                return ZOOM_VIDEO;
            case MESSAGE_CHAT_VIDEO_CONFERENCE:
            case MESSAGE_CHAT_NE_MEETING:
                return ZOOM_CARD;
            case MESSAGE_CHAT_ONLINE_FILE:
                return ONLINE_FILE;
            case MESSAGE_CHAT_CARD:
            case MESSAGE_CHAT_GROUP_CARD:
                return CARD;
            case MESSAGE_CHAT_ONLINE_DOCUMENT:
                return ONLINE_DOC;
            case MESSAGE_CHAT_BULLETIN:
                return BULLETIN;
            case MESSAGE_CHAT_VIBRATE:
                return VIBRATE;
            case MESSAGE_CHAT_MISSION_CARD:
                return MISSION_CARD;
            case MESSAGE_CHAT_RED_PACKET_TIP:
            case MESSAGE_CHAT_TIMETAG:
            case MESSAGE_CHAT_LABEL:
            case MESSAGE_CHAT_TASK_NOTICE:
            case MESSAGE_CHAT_LOADING:
            case MESSAGE_CHAT_ZOOM_CONFERENCE_END:
            case MESSAGE_CHAT_ZOOM_MEETING_END:
            case MESSAGE_CHAT_NE_MEETING_END:
                return NOTICE;
            default:
                return UNKNOWN;
        }
    }
}
