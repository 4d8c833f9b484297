/*
 * Maps the integer main-type and sub-type codes of messages to enum constants. MessageType holds
 * the main types. The nested SubType pairs a main-type code with a sub code and, at class load,
 * indexes every constant in a two-level lookup. That lookup falls back first to the main type's
 * unknown entry and then to UNKNOWN. Each sub type also carries a disposable flag, and two static
 * helpers sort sub types into text and file kinds.
 */
package com.drarezo.im.api.type;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Constants are declared with codes 0 to 12 in order, so ordinal equals code up to
 * MESSAGE_MIXIN_CHAT; after that the two diverge.
 */
public enum MessageType {
    MESSAGE_FREE(0),
    MESSAGE_CHAT(1),
    MESSAGE_NOTIFICATION_GROUP(2),
    MESSAGE_NOTIFICATION_NORMAL(3),
    MESSAGE_MAIL(4),
    MESSAGE_UPCOMING(5),
    MESSAGE_APP(6),
    MESSAGE_OTHER(7),
    MESSAGE_SER_NO(8),
    MESSAGE_REMOTE_CONTROL(9),
    MESSAGE_SYSTEM_NOTIFICATION(10),
    MESSAGE_SYSTEM_CONTROL(11),
    MESSAGE_MIXIN_CHAT(12),

    //新增上传日志
    MESSAGE_UPLOAD_LOCAL_LOG(11),

    /**
     * Ordinal 14. getType returns it for index 14 and for any index of 15 or more; its code -2 is
     * never used for lookup.
     */
    MESSAGE_UNKNOWN(-2);

    // 按序号取值，超出范围时返回未知类型
    public static MessageType getType(int value){
        // Indexes by ordinal, not by code: getType(11) gives MESSAGE_SYSTEM_CONTROL, while
        // getType(13) gives MESSAGE_UPLOAD_LOCAL_LOG even though its code is also 11. A negative
        // value returns MESSAGE_UNKNOWN.
        if(value >= 0 && MessageType.values().length > value){
            return MessageType.values()[value];
        }else{
            return MESSAGE_UNKNOWN;
        }
    }

    /**
     * Each constant is a (main type, sub code) pair. Sub codes repeat across main types; for
     * example, 1 is both MESSAGE_CHAT_COMMON and MESSAGE_NOTIFICATION_GROUP_INVITE_MEMBER, so
     * lookups need both numbers.
     */
    public enum SubType{
            /**
             * Registered in the lookup under main type -1, and returned whenever no better match
             * exists.
             */
            UNKNOWN(-1, -1, false),
            //聊天消息子类型
            MESSAGE_CHAT_UNKNOWN(1, 0),
            MESSAGE_CHAT_COMMON(1, 1),
            MESSAGE_CHAT_SHARE(1, 2),
            MESSAGE_CHAT_RED_PACKET(1, 3),
            MESSAGE_CHAT_CLOUD_DISK(1, 1000),
            MESSAGE_CHAT_RED_PACKET_TIP(1, 5),
            MESSAGE_CHAT_LOCATION(1, 6),
            MESSAGE_CHAT_FILE(1, 7),
            //在线编辑文档
            MESSAGE_CHAT_ONLINE_WPS_DOCUMENT(1, 334),
            MESSAGE_CHAT_ONLINE_DOCUMENT(1, 71),
            MESSAGE_CHAT_IMAGE(1, 8),
            MESSAGE_CHAT_AUDIO(1, 9),
            MESSAGE_CHAT_TOMAN(1, 10),
            MESSAGE_CHAT_RICHTEXT(1, 11),
            MESSAGE_CHAT_TIMETAG(1, 12),
            MESSAGE_CHAT_LOADING(1, 13),
            MESSAGE_CHAT_LABEL(1, 14),
            MESSAGE_CHAT_VIBRATE(1, 15),
            MESSAGE_CHAT_TASKMNG(1, 16),
            MESSAGE_CHAT_TASK_NOTICE(1, 17),
            MESSAGE_CHAT_SCHEDULE(1, 18),
            MESSAGE_CHAT_TELEPHONE(1, 19),
            MESSAGE_CHAT_VIDEO(1, 20),
            MESSAGE_CHAT_BULLETIN(1, 22),
            MESSAGE_CHAT_VIDEO_CONFERENCE(1, 23),
            MESSAGE_CHAT_STICKER(1, 24),
            MESSAGE_CHAT_AV_CHAT(1, 25),
            MESSAGE_CHAT_MERGE(1, 26),
            MESSAGE_CHAT_COCO_TASK(1, 27),
            // 在线协同文件 私聊  群聊
            MESSAGE_CHAT_ONLINE_FILE(1, 32),
            MESSAGE_CHAT_ZOOM_CONFERENCE(1, 33),
            /**
             * Passing false clears disposable; constants built with two arguments keep the default
             * of true.
             */
            MESSAGE_CHAT_ZOOM_CONFERENCE_END(1, 34, false),
            MESSAGE_CHAT_ZOOM_MEETING_START(1, 331),
            MESSAGE_CHAT_ZOOM_MEETING_END(1, 332, false),
            // 不留痕消息
            MESSAGE_CHAT_NON_TRACE_TEXT(1, 35),
            // 不留痕图片
            MESSAGE_CHAT_NON_TRACE_IMAGE(1, 36),
            // 不留痕贴纸
            MESSAGE_CHAT_NON_TRACE_STICKER(1, 37),

            // 语音转文字(Voice to text)
            MESSAGE_CHAT_TRANSFER_AUDIO(1, 38),

            MESSAGE_CHAT_CARD(1, 40),

            // 网易会议
            MESSAGE_CHAT_NE_MEETING(1, 41),
            MESSAGE_CHAT_NE_MEETING_END(1, 42, false),

            MESSAGE_CHAT_MISSION_CARD(1, 80),   // 帮我完成任务-转任务
            MESSAGE_CHAT_GROUP_CARD(1, 50),

            //通知消息子类型
            MESSAGE_NOTIFICATION_GROUP_CREATE(2, -1),   //创建群通知消息
            MESSAGE_NOTIFICATION_GROUP_CREATE_PRIVATE(2, -2),   //创建私密群通知消息
            @Deprecated
            MESSAGE_NOTIFICATION_LOCAL(2, -3),    //本地通知消息

            MESSAGE_NOTIFICATION_GROUP_UNKNOWN(2, 0),
            MESSAGE_NOTIFICATION_GROUP_INVITE_MEMBER(2, 1),
            MESSAGE_NOTIFICATION_GROUP_MEMBER_APPLY_INVITE(2, 2),
            MESSAGE_NOTIFICATION_GROUP_REJECT_INVITE(2, 3),
            MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED(2, 4),
            MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED(2, 5),
            MESSAGE_NOTIFICATION_GROUP_CREATOR_CHANGED(2, 6),
            MESSAGE_NOTIFICATION_GROUP_MANAGER_ADDED(2, 7),
            MESSAGE_NOTIFICATION_GROUP_MANAGER_REMOVED(2, 8),
            MESSAGE_NOTIFICATION_GROUP_INFO_CHANGED(2, 9),
            MESSAGE_NOTIFICATION_GROUP_MEMBER_INFO_CHANGED(2, 10),
            MESSAGE_NOTIFICATION_GROUP_DISMISSED(2, 11),
            MESSAGE_NOTIFICATION_GROUP_NEW(2, 12),
            MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED(2, 13),
            MESSAGE_NOTIFICATION_GROUP_BULLETIN_REMOVED(2, 14),

            /***
             * 新增消息类型
             * 群文件新增、删除提示
             */
            //群文件新增提示
            MESSAGE_NOTIFICATION_GROUP_FILE_ADDED(2, 15),
            //群文件删除提示
            MESSAGE_NOTIFICATION_GROUP_FILE_REMOVED(2, 16),

            // 从陌生人变成好友时对方需要显示提示语
            MESSAGE_NOTIFICATION_GROUP_P2P_JOINED(2, 17),
            MESSAGE_NOTIFICATION_GROUP_P2P_LEAVED(2, 18),
            MESSAGE_NOTIFICATION_GROUP_ACCEPT_INVITE(2, 19),

            // 私密群通知
            MESSAGE_NOTIFICATION_GROUP_PRIVATE_GROUP(2, 20),

            //audio chat
            MESSAGE_NOTIFICATION_GROUP_AV_CHAT(2, 101),

            //一般消息提示子类型
            MESSAGE_NOTIFICATION_NORMAL_LOCAL(3, -2),
            MESSAGE_NOTIFICATION_NORMAL_SYNC_MSG(3, -1, false),
            MESSAGE_NOTIFICATION_NORMAL_UNKNOWN(3, 0),
            MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ(3, 1),
            MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL(3, 2),
            MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_MINE_READ(3, 3),
            MESSAGE_NOTIFICATION_NORMAL_P2P_SERVICE_HELPER(3, 4),
            MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP(3, 5),
            MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP(3, 6),
            MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2(3, 7),
            MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_ONLINE_FINISHED(3, 100),
            MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_ONLINE_CANCEL(3, 101),
            MESSAGE_NOTIFICATION_NORMAL_P2P_INPUTTING(3, 103),
            MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE(3, 8),
            MESSAGE_NOTIFICATION_NORMAL_ADD_TODO(3, 9),
            MESSAGE_NOTIFICATION_NORMAL_REMOVE_TODO(3, 10),
            MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE_SCREENSHOT(3, 11),
            MESSAGE_NOTIFICATION_NORMAL_P2P_MIXIN_SCREENSHOT(3, 104),
            MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3(3, 12),
            MESSAGE_NOTIFICATION_NORMAL_SN_READ(3, 13),
            MESSAGE_NOTIFICATION_NORMAL_STICKER_CHANGE(3, 14, false),
            MESSAGE_NOTIFICATION_NORMAL_REPLY_STICKER(3, 300, false),
            MESSAGE_NOTIFICATION_NORMAL_RECALL_REPLY_STICKER(3, 301, false),
            MESSAGE_NOTIFICATION_NORMAL_TEXT_URL_INFO(3, 302, true),
            MESSAGE_NOTIFICATION_NORMAL_ZOOM_MEETING_RINGING(3, 331, false),
            MESSAGE_NOTIFICATION_NORMAL_ZOOM_MEETING_HANG_UP(3, 332, false),
            MESSAGE_NOTIFICATION_NORMAL_DEL_SESSION(3, 20),

            //公众号
            MESSAGE_SERVICE_NO(7, 1),

            //远程协助
            MESSAGE_REMOTE_CONTROL_UNKNOWN(9, 0),
            MESSAGE_REMOTE_CONTROL_REQUEST_CONTROL(9, 1),
            MESSAGE_REMOTE_CONTROL_INVITE_ASSISTANCE(9, 2),
            MESSAGE_REMOTE_CONTROL_RECEIVE_REQUEST(9, 3),
            MESSAGE_REMOTE_CONTROL_REJECT_REQUEST(9, 4),
            MESSAGE_REMOTE_CONTROL_RECEIVE_INVITE(9, 5),
            MESSAGE_REMOTE_CONTROL_REJECT_INVITE(9, 6),
            MESSAGE_REMOTE_CONTROL_STOP_CONTROL(9, 7),

            //系统通知
            MESSAGE_SYSTEM_NOTIFICATION_VIDEO_MEETING_STARTED(10, 0),
            MESSAGE_SYSTEM_NOTIFICATION_VIDEO_MEETING_END(10, 1),

            // 混聊
            MESSAGE_MIXIN_CHAT_TEXT(12, 1),
            MESSAGE_MIXIN_CHAT_IMAGE(12, 2),
            MESSAGE_MIXIN_CHAT_STICKER(12, 3),
            /**语音消息*/
            MESSAGE_MIXIN_CHAT_VOICE(12, 4),
            /**短视频*/
            MESSAGE_MIXIN_CHAT_VIDEO(12, 5),
            /**文件或图片*/
            MESSAGE_MIXIN_CHAT_IMG_FILE(12, 6),
            // 万相大禹提示
            MESSAGE_MI_XIN_TIPS(12, 100),
            //上传本地日志
            MESSAGE_UPLOAD_LOCAL_LOG_IM_TRIGGER(11, 1),
            ;

            /**
             * Maps a main-type code to an inner map from sub code to constant. It is filled once
             * in the static block, and afterwards the shown code only reads it. The inner maps are
             * plain HashMaps.
             */
            private static final ConcurrentHashMap<Integer, Map<Integer, SubType>> MAP = new ConcurrentHashMap<>();
            /**
             * Maps a main-type code to that type's catch-all sub type; only types 1, 2, 3 and 9
             * get one, taken from UNKNOWN_SUBTYPE.
             */
            private static final ConcurrentHashMap<Integer, SubType> UNKNOWN_MAP = new ConcurrentHashMap<>();

            private static final SubType[] UNKNOWN_SUBTYPE = new SubType[]{MESSAGE_CHAT_UNKNOWN, MESSAGE_NOTIFICATION_GROUP_UNKNOWN, MESSAGE_NOTIFICATION_NORMAL_UNKNOWN, MESSAGE_REMOTE_CONTROL_UNKNOWN};

            static {
                // Static initializers run in text order, so this block sees all constants and the
                // three fields above already set. Moving it above them would find the maps null. A
                // repeated (type, sub code) pair would overwrite the earlier constant here.
                for (SubType subtype : SubType.values()) {
                    Map<Integer, SubType> subtypeMap = MAP.get(subtype.type);
                    if (subtypeMap == null) {
                        subtypeMap = new HashMap<>();
                        MAP.put(subtype.type, subtypeMap);
                    }
                    subtypeMap.put(subtype.subType, subtype);
                }
                // For example, this maps 1 to MESSAGE_CHAT_UNKNOWN, so an unrecognised chat sub
                // code falls back to it.
                for (SubType subtype : UNKNOWN_SUBTYPE) {
                    UNKNOWN_MAP.put(subtype.type, subtype);
                }
            }

            /**
             * Returns the inner map's values view, in HashMap order rather than declaration order.
             * A main type with no constants gives an empty list, and type -1 gives only UNKNOWN.
             */
            public static Collection<SubType> getSubType(int majorValue) {
                Map<Integer, SubType> typeMap = MAP.get(majorValue);
                if (typeMap == null) {
                    return Collections.emptyList();
                }
                return typeMap.values();
            }

            /**
             * Falls back in two steps and never returns null. getSubType(1, 999) finds the chat
             * map, misses 999 and returns MESSAGE_CHAT_UNKNOWN. getSubType(7, 2) finds a map, but
             * type 7 has no catch-all, so it returns UNKNOWN. getSubType(5, 1) finds no map and
             * returns UNKNOWN at once.
             */
            public static SubType getSubType(int majorValue, int subTypeValue) {
                Map<Integer, SubType> typeMap = MAP.get(majorValue);
                if (typeMap == null) {
                    return UNKNOWN;
                }
                SubType subType = typeMap.get(subTypeValue);
                if (subType == null) {
                    subType = UNKNOWN_MAP.get(majorValue);
                }
                if (subType == null) {
                    subType = UNKNOWN;
                }
                return subType;
            }

            /**
             * Raw main-type code kept as an int rather than a MessageType, so UNKNOWN can hold -1,
             * which no MessageType uses.
             */
            int type;
            int subType;
            // 是否是一次性消息
            boolean disposable = true;

            SubType(int type, int subType) {
                this.type = type;
                this.subType = subType;
            }

            /**
             * The field initializer sets disposable to true before this body runs, so the argument
             * always decides the final value.
             */
            SubType(int type, int subType, boolean disposable) {
                this.type = type;
                this.subType = subType;
                this.disposable = disposable;
            }

            /**
             * Returns the sub code only, which is not unique by itself; pair it with getMainType
             * to identify a constant.
             */
            public int getValue() {
                return subType;
            }

            public int getMainType() {
                return type;
            }

            public boolean isDisposable() {
                return disposable;
            }
    }

    /**
     * Numeric code. MESSAGE_SYSTEM_CONTROL and MESSAGE_UPLOAD_LOCAL_LOG both hold 11, so this
     * value does not pick out one constant.
     */
    int type;

    private MessageType(int type) {
        this.type = type;
    }

    public int getTypeValue() {
        return type;
    }

    /**
     * Five chat and mixin sub types count as text; a null argument matches none of them and
     * returns false.
     */
    public static boolean isTextType(SubType subType){
        return subType == SubType.MESSAGE_CHAT_COMMON || subType == SubType.MESSAGE_CHAT_TOMAN
                || subType == SubType.MESSAGE_CHAT_NON_TRACE_TEXT || subType == SubType.MESSAGE_MIXIN_CHAT_TEXT
                || subType == SubType.MESSAGE_CHAT_RICHTEXT;
    }

    /**
     * The sub types that isFileType treats as carrying a file, including image, audio, video and
     * their mixin and non-trace variants.
     */
    private static final SubType[] fileTypes = {SubType.MESSAGE_CHAT_FILE, SubType.MESSAGE_CHAT_VIDEO,
            SubType.MESSAGE_CHAT_IMAGE, SubType.MESSAGE_CHAT_AUDIO, SubType.MESSAGE_MIXIN_CHAT_VOICE,
            SubType.MESSAGE_CHAT_NON_TRACE_IMAGE, SubType.MESSAGE_MIXIN_CHAT_IMAGE, SubType.MESSAGE_MIXIN_CHAT_VIDEO,
            SubType.MESSAGE_MIXIN_CHAT_IMG_FILE};

    /**
     * Scans fileTypes by identity, so null returns false. MESSAGE_CHAT_STICKER, for example, is
     * not listed, so it also returns false.
     */
    public static boolean isFileType(SubType subType) {
        for (SubType type : fileTypes) {
            if (type == subType) {
                return true;
            }
        }
        return false;
    }
}
