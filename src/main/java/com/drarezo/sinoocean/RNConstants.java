/*
 * Holds shared keys and action names for events sent from the IM side to React Native. They cover
 * the event name, the data key, the action-name key, and values for actions such as an IM message,
 * a forced logout or a re-login.
 */
package com.drarezo.sinoocean;

import org.json.JSONObject;

public class RNConstants {

    public static final String RN_EMIT_EVENT = "IMToRNBusiness";
    public static final String RN_EMIT_DATA = "data";
    /**
     * One JSONObject shared by every user of it. final only fixes the reference, so a put on it
     * would be seen everywhere.
     */
    public static final JSONObject RN_EMIT_EMPTY_DATA = new JSONObject();

    public static final String ACTION_NAME = "actionName";

    public static final String ACTION_IM_MSG_TO_RN = "imMsgToRn";   // IM消息传给RN
    public static final String ACTION_SERVICE_NO_TO_RN = "serviceNoToRn";   // 启动服务号
    public static final String ACTION_EXTERNAL_CONTACT = "externalContact"; // 外部联系人
    public static final String ACTION_KICK_OUT = "imKickOut";   // 踢下线
    public static final String ACTION_RE_LOGIN = "imReLogin";   // 重新登陆
    public static final String ACTION_QUICK_ENTRY = "quickEntry";   // 快捷入口
}
