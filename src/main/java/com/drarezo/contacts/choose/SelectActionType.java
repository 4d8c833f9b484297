/*
 * Integer codes for the purpose of a choose screen. ChooseEnv.getActionType returns one of them,
 * and SelectedBottomDialogFragment compares it with the audio and video member codes to relabel
 * its confirm button.
 */
package com.drarezo.contacts.choose;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectActionType {
    /**
     * A marker with no members and source retention, so it is discarded at compile time. It
     * records intent only and does not limit which ints are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    // 0: 转发-->多选聊天
    public static final int FORWARDING = 0;
    // 1: 发起单聊-->单选联系人/群聊
    public static final int CREATE_SESSION = 1;
    // 2: 默认转发-->选择联系人/群聊
    public static final int SINGLE_CHOOSE = 2;
    // 3: 群聊侧栏 添加成员-->群组列表
    public static final int ADD_MEMBER = 3;
    // 4: 发起群聊-->创建群
    public static final int CREATE_GROUP = 4;
    // 5: 分享到「美信」-->单选聊天/或者单选首页四个tab
    public static final int SHARE = 5;
    // 6: 分享到其他应用-->美信分享页
    public static final int SHARE_FROM_INTENT = 6;
    // 7: 分享到「美信」-->多函聊天
    public static final int SHARE_TO_MEIXIN = 7;
    // 8: 添加联系人到邮件黑白名单
    public static final int SELECT_FOR_MAIL = 8;
    //9:添加联系人信息隐私
    public static final int SELECT_FOR_PLUGIN = 9;
    // 10：展示文件发送页面选择
    public static final int SEND_FILE = 10;
    // 11: 选择群成员
    public static final int SELECT_MEMBER = 11;
    // 12: 网盘发布到好友
    public static final int NETDISK_SHARE = 12;
    // 13: 选择缩放会议成员
    public static final int ZOOM_SELECT_MEMBER = 13;

    // 14: 多媒体
    public static final int AVCHAT_SELECT_MEMBER = 14;

    //15:呼叫中心-系统分享
    public static final int SYSTEM_SHARE = 15;

    //16:转发到onlineOffice
    public static final int FORWARDING_ONLINE_WPS = 16;

    //17:美信网易视频
    public static final int AVCHAT_WY_VIDEO_SELECT_MEMBER = 17;
    //18:美信网易语音
    public static final int AVCHAT_WY_AUDIO_SELECT_MEMBER = 18;

    //19:跨企通话创建群组
    public static final int CREATE_MIXIN_SESSION = 19;

    /**
     * Codes 20 to 22 have no description here; they continue the consecutive values after 19.
     */
    public static final int ROAM_CHOOSE_SESSION = 20;
    public static final int ROAM_CHOOSE_PERSON = 21;
    public static final int ROAM_CHOOSE_PERSON_IN_SESSION = 22;

    public static final int MISSION_CARD = 23;
}
