package com.drarezo.im.api.model;

import com.google.gson.Gson;

/**
 * Records which session id changed and how, as an integer mode built from the constants below.
 * addMode merges further change kinds into the existing mode, and toString renders the whole
 * object as JSON through Gson.
 */
public class DiffCacheInfo {

    public static final int MODE_NOT = 0;
    //用户新添加了应用号
    public static final int MODE_ADD_SN_AID = 1;
    public static final int MODE_ADD_GROUP_AID = 2;
    //用户从服务器删除应用号
    public static final int MODE_REMOVE_SN_AID = 3;
    public static final int MODE_REMOVE_GROUP_AID = 4;
    public static final int MODE_SYNC_SETTING = 5;
    public static final int MODE_SYNC_MULTIPLE = 6;
    //服务器的应用号和本地不一致需要同步
    public static final int MODE_CHANGE_SN_AID = 7;
    public static final int MODE_SYNC_MX_AID = 8;
    public static final int MODE_SESSION_CHANGE = 2;
    //群组设置发生变化
    public static final int MODE_GROUP_SETTING_CHANGE = 4;
    //用户基础资料里面的相关CacheInfo发生了变化
    public static final int MODE_MSG_SETTING_CHANGE = 16;
    //订阅号资料发生变化
    public static final int MODE_SUB_SETTING_CHANGE = 8;


    private String sid;
    /**
     * With the no-arg constructor, this starts at 0, which equals MODE_NOT.
     */
    private int mode;

    public DiffCacheInfo() {
    }

    public DiffCacheInfo(String sid, int mode) {
        this.sid = sid;
        this.mode = mode;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Merges by bitwise OR, so repeats are harmless: mode 2 followed by addMode(4) gives 6, and
     * adding 4 again still gives 6.
     */
    public void addMode(int mode) {
        this.mode |= mode;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
