/*
 * Declares how session ids are built, classified and split, plus the reserved ids for mixed chat,
 * service number and group aggregate sessions. get() returns the implementation held by MIMClient.
 */
package com.drarezo.im.api.manager;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.type.SidType;

/**
 * Fields in an interface are implicitly public static final. These string constants are
 * compile-time constants, so their values are inlined into calling classes, and changing one needs
 * those callers recompiled.
 */
public interface SidManager {
    /**
     *
     * 混合聊天会话
     */
    String C_SID_MIXIN_AID = "mixin_aid";

    /**
     * 服务号会话 ID 的前缀
     */
    String PREFIX_SERVICE_NO = "service_no_";
    /**
     * 服务号会话
     */
    String C_SID_SN_AID = "sn_aid";

    /**
     * 群组聊天会话
     */
    String C_SID_GROUP_AID = "group_aid";

    /**
     * Returns the MIMClient.getManager result for this interface class unchanged.
     */
    static SidManager get() {
        return MIMClient.getManager(SidManager.class);
    }

    /**
     * 获取群聊或者单聊的sid
     *
     * @param selfId 当前用户id
     * @param targetUid 单聊对象的id
     * @return
     */
    String getChatSid(String selfId, String targetUid);

    /**
     * 获取混信的聊天sid
     *
     * @param selfId 当前用户id
     * @param targetUid 混信聊天对象id
     * @return
     */
    String getMiXinChatSid(String selfId, String targetUid);

    /**
     * 创建唯一会话id
     *
     * @param targetId 聊天对象id
     * @param selfId 当前用户id
     * @param groupId 群号id
     * @return
     */
    String createUniqueSid(String targetId, String selfId, String groupId);

    /**
     * 获取原始会话ID<  不包含群聊跟混信>
     *
     * @param sid 截取的会话id
     * @return
     *
     */
    String getOriginalSid(String sid);

    /**
     * 通过sid获取sid类型
     *
     * @param sid 会话id
     * @return
     */
    SidType getType(String sid);

    /**
     * Returns the peer's id from a session id whose user ids are joined by delimiter, and getType
     * above returns the SidType for one id.
     */
    String getToId(String sid, String delimiter);

    boolean isGroupChat(String tid);

    String getCrossDomainAppkey(String tid);

    String getRoamSessionAppkey(String sid);

    String getFileTransferSid();

    boolean isFileTransfer(String sid);
}
