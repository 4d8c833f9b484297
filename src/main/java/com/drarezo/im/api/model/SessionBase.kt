/*
 * Holds the Session table's name, its column names and the bit values for session flags as
 * compile-time constants, so database and model code can refer to them by name instead of
 * repeating string literals. The column constants are plain strings that must match the stored
 * schema exactly. The FLAG_ values from 0x01 to 0x40 are each a single distinct bit, so several
 * can be packed into one integer with bitwise OR and tested one at a time with AND.
 */
package com.drarezo.im.api.model

/**
 * 会话相关基础配置信息
 */
interface SessionBase {

    /**
     * Putting the constants in the interface's companion object lets Kotlin callers write
     * SessionBase.TABLE_NAME and lets Java callers read them as static fields.
     * FLAG_DEPRECATED_DEPARTMENT_GROUP is decimal 1000, not a single bit: 1000 = 512 + 256 + 128 +
     * 64 + 32 + 8. An integer holding it therefore also tests true with AND for FLAG_SYNC_MSG_TIP
     * (0x08), FLAG_GROUP_MARK (0x20) and FLAG_MIXIN_MSG (0x40).
     */
    companion object {
        /**
         * 表名
         */
        const val TABLE_NAME = "Session"

        /** 会话id  */
        const val COLUMN_SESSION_ID = "id"
        /** 用ID  */
        const val COLUMN_SESSION_UID = "uid"
        /** 会话对象  */
        const val COLUMN_SESSION_SID = "sid"
        /** 会话类型  */
        const val COLUMN_SESSION_SIDTYPE = "sidType"
        /** 会话名称  */
        const val COLUMN_SESSION_NAME = "name"
        /** 会话最后一条消息的id  */
        const val COLUMN_SESSION_MSGID = "msgId"

        /** im内部消息剩余未读数  */
        const val COLUMN_UNREAD = "unread"
        /** 权重  */
        const val COLUMN_WEIGHT = "weight"
        /** 最近会话列表是否屏蔽 0 没屏蔽，1 屏蔽 最近会话列表不显示即可  */
        const val COLUMN_SESSION_SHOWN = "isShown"
        /**
         * 自定义数据 json格式，需要人工解析
         */
        const val COLUMN_SESSION_EXTRA = "extra"
        /**
         * 会话中最后一条消息
         */
        const val COLUMN_SESSION_LAST = "last"

        /** 声音震动控制标示  */
        const val COLUMN_MUTE = "mute"

        /** 消息标示  */
        const val COLUMN_SESSION_FLAGS = "flags"
        /** uc 会话对应的用户id，即extra里面的userId  */
        const val COLUMN_SESSION_GROUP_ID = "groupId"
        /** 群会话头像  */
        const val COLUMN_SESSION_ICON = "icon"
        /**
         * 自定义对象内容
         */
        const val COLUMN_SESSION_EXTRA_MESSAGE = "extra_message"

        /**
         * 会话最后一条消息
         */
        const val COLUMN_SESSION_SUBTITLE = "subTitle"

        /**
         * 接收消息时间戳
         */
        const val COLUMN_SESSION_EXTRA_MSG_MINE_READ_TIMESTAMP = "extra_msg_mine_read_timestamp"

        /**
         * 是否置顶
         */
        const val COLUMN_IS_TOP = "isTop"

        /**
         * 指定飞鸽反馈标示
         */
        const val COLUMN_SESSION_SERVICE_NO = "serviceNo"
        /**
         * 会话草稿箱标示
         */

        const val COLUMN_SESSION_DRAFT = "draft"

        /**
         * 当前群内被@标记标示
         */
        const val COLUMN_HAS_AT = "hasAt"
        /**
         * extra_drafts is a separate column name from COLUMN_SESSION_DRAFT ("draft"), so code that
         * reads or writes drafts must choose the matching one of the two.
         */
        const val COLUMN_SESSION_EXTRA_DRAFTS = "extra_drafts"

        /**
         * 会话最后一条消息未读子账户id
         */
        const val COLUMN_SESSION_EXTRA_AID_UNREAD_LIST = "extra_aid_unread_list"

        /**
         * 子账户会话类型  0:用户与子账号会话  1：子账号与子账号会话  2：子账号与用户会话

         */
        const val COLUMN_AID_TYPE = "aid_type"
        /**
         *  必读消息
         */
        const val COLUMN_SESSION_MSG_SEND_STATE = "msgSendState"
        /**
         * App
         */
        const val COLUMN_SESSION_APPKEY = "appkey"

        /**
         * 部门群标记
         */
        const val FLAG_DEPARTMENT_GROUP = 0x01

        /**
         * 屏蔽消息是否震动标记 mute
         */
        const val FLAG_VIBRATE = 0x02

        /**
         * 收到消息后同步消息
         */
        const val FLAG_SYNC_MSG = 0x04

        /**
         * 收到消息后同步消息提示
         */
        const val FLAG_SYNC_MSG_TIP = 0x08
        /** 飞鸽 用来定义会话对象是否支持回执离线消息  */
        const val FLAG_REPLY_STICKER = 0x10
        /**
         * 群组标记
         */
        const val FLAG_GROUP_MARK = 0x20
        /**
         * 自定义消息，不传给展示层
         */
        const val FLAG_MIXIN_MSG = 0x40


        /**
         * @deprecated
         */
        const val FLAG_DEPRECATED_DEPARTMENT_GROUP = 1000
    }

}
