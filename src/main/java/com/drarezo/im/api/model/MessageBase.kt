/*
 * Collects the message constants in one companion: a client mid prefix, column and table names,
 * scene strings, bit flags, extra keys and special sender and placeholder strings. Code reads them
 * by name, so changing a value changes every comparison and lookup that uses it.
 */
package com.drarezo.im.api.model

/**
 * The interface declares no members outside its companion, so implementing it imposes no
 * obligations, and the constants are reached as MessageBase.NAME.
 */
interface MessageBase {
    /**
     * The FLAG_ values are distinct powers of two from 1 up to 1 shl 9 (512), so they combine with
     * or and are tested with and. For example, FLAG_RESEND or FLAG_TODO gives 4 + 16 = 20; then 20
     * and FLAG_TODO is non-zero, while 20 and FLAG_FORWARD_MESSAGE is 0.
     */
    companion object {

        /**
         * Prefix for mids generated on the client.
         */
        const val CLIENT_MID_PREFIX = "android"
        /**
         * Because it is internal, other modules cannot use the older prefix, and the Deprecated
         * annotation makes the compiler warn at every remaining use in this module.
         */
        @Deprecated("use CLIENT_MID_PREFIX")
        internal const val LOCAL_MID_PREFIX = "local:"

        /**
         * Column names used with TABLE_NAME; a query built with a misspelled name addresses a
         * different column, so these strings must match the stored schema exactly.
         */
        const val COLUMN_MESSAGE_ID = "id"
        const val COLUMN_MESSAGE_FID = "fId"
        const val COLUMN_MESSAGE_MID = "mid"
        const val COLUMN_MESSAGE_SQ = "sq"
        const val COLUMN_MESSAGE_SID = "sId"
        const val COLUMN_MESSAGE_TYPE = "type"
        const val COLUMN_MESSAGE_SUBTYPE = "subType"
        const val COLUMN_MESSAGE_BODY = "body"
        const val COLUMN_MESSAGE_SCENCE = "scene"
        const val COLUMN_MESSAGE_TO_ID = "toId"
        const val COLUMN_MESSAGE_FROM_DB = "fromDB"
        const val COLUMN_MESSAGE_TIMESTAMP = "timestamp"
        const val COLUMN_MESSAGE_REMOTE_EXT = "remoteExt"
        const val COLUMN_MESSAGE_MSG_LOCAL_EXT = "msgLocalExt"
        const val COLUMN_MESSAGE_PUSH = "push"
        const val COLUMN_MESSAGE_MSG_IS_REMOTE_READ = "msgIsRemoteRead"
        const val COLUMN_MESSAGE_MSG_IS_DELETED = "msgIsDeleted"
        const val COLUMN_MESSAGE_MSG_STATE = "msgState"
        const val COLUMN_MESSAGE_MSG_DELIVERY_STATE = "msgDeliveryState"
        const val COLUMN_MESSAGE_MSG_DOWNLOAD_STATE = "msgDownloadState"
        const val COLUMN_MESSAGE_MSG_LOCAL_SEQ = "msgLocalSeq"
        const val COLUMN_MESSAGE_TALKER_ID = "talkerId"
        const val COLUMN_MESSAGE_FAPP = "fApp"
        /**
         * Unlike its camel-case neighbours, this one is spelled with an underscore, so it cannot
         * be derived from the constant's name by pattern.
         */
        const val COLUMN_MESSAGE_APPKEY = "app_key"
        const val COLUMN_MESSAGE_FNAME = "fName"
        const val COLUMN_MESSAGE_SETTING = "setting"
        const val COLUMN_MESSAGE_VISIBLE = "visible"
        const val COLUMN_MESSAGE_READ_IDS = "readIds"
        const val COLUMN_MESSAGE_READ_APPKEYS = "readAppkeys"
        const val COLUMN_MESSAGE_FLAGS = "flags"//标志
        const val COLUMN_MESSAGE_AT_IDS = "atIds"
        const val COLUMN_MESSAGE_AT_APPKEYS = "atAppkeys"
        const val COLUMN_MESSAGE_FORWARD_ID = "forwardId"
        const val COLUMN_MESSAGE_IS_LOCAL_READ = "isLocalRead"
        const val COLUMN_MESSAGE_IS_AT_ME = "isAtMe"


        /**
         * 消息来源来自PC端
         */
        const val SCENE_PC = "p2p_pc"
        /**
         * 移动端p2p聊天
         */
        const val SCENE_P2P = "p2p"
        /**
         * 来自PC消息特殊的标示
         */
        const val SCENE_FROM_PC = "p2p_mobile"
        /**
         * 移动端讨论组
         */
        const val SCENE_TEAM_G = "team_g"


        /**
         * 转发消息
         */
        const val FLAG_FORWARD_MESSAGE = 1

        /**
         * 是否为群助手
         */
        const val FLAG_GROUP_ASSISTANT = 2

        /**
         * 重发标志
         */
        const val FLAG_RESEND = 1 shl 2

        /**
         * 消息对应的时间，按照本地时间排序
         */
        const val FLAG_LOCAL_TIME = 1 shl 3

        /**
         * 待办标志
         */
        const val FLAG_TODO = 1 shl 4

        /**
         * 控制台消息撤回标志
         */
        const val FLAG_CONSOLE_RECALL = 1 shl 5

        /**
         * 删除消息时的Session更新标志
         */
        const val FLAG_DEL_MSG_UPDATE_SESSION = 1 shl 6

        /**
         * 忽略更新Session
         */
        const val FLAG_IGNORE_UPDATE_SESSION = 1 shl 7

        /**
         * 回复自定义表情
         */
        const val FLAG_REPLY_STICKER = 1 shl 8
        /**
         * 拉取回来的回复表情消息
         */
        const val FLAG_PULL_REPLY_STICKER = 1 shl 9

        /**
         * 语音是否已播放
         */
        const val EXTRA_AUDIO_PLAYED = "extra_audio_played"
        /**
         * 语音时长
         */
        const val EXTRA_DURATION = "extra_duration"
        /**
         * 语音转文字
         */
        const val EXTRA_SPEECH_TO_TEXT = "extra_speech_to_text"
        /**
         * 文件路径
         */
        const val EXTRA_FILE_PATH = "extra_file_path"
        /**
         * 视频第一帧路径缓存
         */
        const val EXTRA_VIDEO_FILE_PATH = "extra_video_file_path"


        /**
         * 翻译的消息内容
         */
        const val EXTRA_TRANSLATE_CONTENT = "extra_translate_content"

        /**
         * 插入待办时间戳
         */
        const val EXTRA_ADD_TODO_TIMESTAMP = "extra_add_todo_timestamp"

        /**
         * 管理员撤回需要的字段
         */
        const val EXTRA_MANAGER_RECALL_UID = "extra_manager_recall_uid"
        /**
         * Pairs with EXTRA_MANAGER_RECALL_UID. As with the other EXTRA_ keys, the string itself is
         * the lookup key, so renaming it changes which entry is read.
         */
        const val EXTRA_MANAGER_RECALL_NAME = "extra_manager_recall_name"

        /**消息对应的表名 */
        const val TABLE_NAME = "Message"

        /**待办taskId占位符 */
        const val TASKID_PATTERN = "%taskid_pattern%"

        /**控制台通知的消息发送人 */
        const val BULLETIN_FROM = "imconsole"
    }
}
