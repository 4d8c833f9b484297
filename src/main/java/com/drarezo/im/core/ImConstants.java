/*
 * Key names and key patterns for local storage. They cover MMKV and preference keys for the last
 * user, settings keys, read-message key suffixes, and a String.format pattern for the per-user
 * database password key.
 */
package com.drarezo.im.core;

public class ImConstants {

    /**
     * im socket端地址
     */
    @Deprecated
    public static final String KEY_SERVERS = "servers";
    /**
     * im用户及套接字信息保存镜像
     */
    @Deprecated
    public static final String KEY_USER_PASSWORD = "key_user_password";
    @Deprecated
    public static final String KEY_IM_USER = "imuser";
    public static final String KEY_OPTION = "option";
    /**
     * Format pattern: ImConnect fills %s with the emp id to build the key under which the user
     * database password is saved.
     */
    public static final String COMMON_USER_DB_PWD = "common_user_db_pwd_%s";

    /**
     * 上一次使用的userName
     */
    public static final String KEY_LAST_USERNAME = "im_last_username";
    /**
     * @deprecated 没用了
     */
    @Deprecated
    public static final String KEY_LAST_LOGIN_TIME = "last_login_time";
    /**
     * 上一次使用的userId，
     */
    public static final String KEY_LAST_EMPID = "im_last_empid";

    /**
     * 已读消息
     */
    public static final String SUFFIX_READ_MSG_READ_KEY = "_key";
    public static final String SUFFIX_READ_MSG_READ_ID = "_id";
    /**
     * 版本
     */
    @Deprecated
    public static final String KEY_VERSION_CODE = "key_version_code";
    public static final String COMMON_VERSION_CODE = "common_version_code";
    public static final String KEY2 = "key2";

    public static final String USER_STICKY_TOP_ADD = "user_sticky_top_add";
    public static final String USER_STICKY_TOP_REMOVE = "user_sticky_top_remove";
    public static final String USER_SYNC_TODO_MSG_TIME = "user_sync_todo_msg_time";
}
