/*
 * Finishes the local side of an outgoing message once the server answers. onSendSuccess copies the
 * server's echoed fields into the message, stores it and calls MessageListener.sendSuccess.
 * onSendFailed marks the message failed, stores it and reports an error code. Recall, read and
 * non-trace notifications are routed first through handleSentNoInDbMsg and filterNotificationMsg,
 * so they update other records instead of being saved themselves. Read state parked in msgReadMap
 * under mid + "_id" and mid + "_key" is merged into the message when its send succeeds.
 */
package com.drarezo.im.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drarezo.im.ErrorInfo;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.NonTraceManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.ImResponseCode;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.utils.GsonHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM消息发送管理员
 */
public final class ImSendMsg {
    //群消息被读,如果消息被发送接口调用失败的时候无法更新DB，先放入内存
    static final Map<String, Set<String>> msgReadMap = new ConcurrentHashMap<>();

    /**
     * 消息发送成功，做特殊处理
     */
    public static void onSendSuccess(final IMMessage message, int sq, JsonObject body) {
        //解析消息
        final JsonObject msgObject = body.getAsJsonObject("msg");
        // 部分消息特殊处理
        if(ImSendMsg.handleSentNoInDbMsg(message,msgObject)){
            // Returning here means the message is neither written to the database nor reported
            // through sendSuccess; any recall effects were already applied inside
            // handleSentNoInDbMsg.
            return;
        }
        // 判断消息是否是仅本地可见消息
        if((message.getFlags() & 2) == 2){
            // Messages with flag bit 2 set stop before any parsing, DB write or callback, and
            // onSendFailed applies the same test.
            return;
        }
        // type and subType come from the server echo, not from the local message, and the
        // non-trace branch below resolves the pair into a SubType.
        int type = GsonHelper.getInt(msgObject, "type");
        int subType = GsonHelper.getInt(msgObject, "subType");
        // Filtered notifications are never stored, and only the non-trace case has follow-up work.
        // An exception there is logged, and the method still returns without calling sendSuccess.
        if (ImSendMsg.filterNotificationMsg(message)) {
            try{
                switch(MessageType.SubType.getSubType(type,subType)){
                    case MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE:
                        ImNonTrace.record(message);
                        NonTraceManager.get().handleReadResponse(message);
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                LogManager.get().e(e);
            }
            return;
        }
        //只取,sq json拼凑更新
        message.setBody(GsonHelper.getString(msgObject, "body"));
        message.setFId(GsonHelper.getString(msgObject, "fId"));
        message.setFName(GsonHelper.getString(msgObject, "fName"));
        message.setMid(GsonHelper.getString(msgObject, "mid"));
        message.setScene(GsonHelper.getString(msgObject, "scene"));
        message.setSetting(GsonHelper.getString(msgObject, "setting"));
        message.setMsgLocalSeq(GsonHelper.getString(msgObject, "msgLocalSeq"));
        message.setSubType(subType);
        message.setSq(sq);
        // SidManager builds the stored session id from the raw sId plus the message's fApp and app
        // key. Red-packet tips overwrite it again below.
        message.setSId(SidManager.get().createUniqueSid(GsonHelper.getString(msgObject, "sId"),message.getfApp(),message.getApp_key()));

        // The timestamp is set twice: first from the echo, then from getMillisTimestamp once
        // timestamp_u is set, so the final value depends on both fields and this order matters.
        message.setTimestamp(GsonHelper.getLong(msgObject, "timestamp"));
        message.setTimestamp_u(GsonHelper.getLong(msgObject, "timestamp_u"));
        message.setTimestamp(message.getMillisTimestamp());

        message.setToId(GsonHelper.getString(msgObject, "toId"));
        message.setType(type);
        // push字段
        String pushFromServer = GsonHelper.getString(msgObject, "push");
        message.setPush(pushFromServer);
        // 更新消息的状态为成功
        message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SEND_SUCCESS.getState());
        // For red-packet tip notifications, the session id is taken from sid inside the body
        // object and replaces the SidManager value.
        if (message.getType() == MessageType.MESSAGE_NOTIFICATION_NORMAL.getTypeValue() &&
                message.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP) {
            JsonObject redPacketTipBody = GsonHelper.getJsonObject(msgObject, "body");
            String sid = GsonHelper.getString(redPacketTipBody, "sid");
            message.setSId(sid);
        }
        // 更新消息然后回调接口
        LogManager.get().i("Send msg response:" + message.getMid());
        // 检查内存中暂存的已读记录
        if (ImSendMsg.msgReadMap.containsKey(message.getMid()+"_id")) {
            Set<String> id = ImSendMsg.msgReadMap.get(message.getMid()+"_id");
            Set<String> at = ImSendMsg.msgReadMap.get(message.getMid()+"_key");
            if (id != null && at != null){
                // Both sets are stored as JSON arrays, and the message is marked locally read with
                // isAtMe cleared.
                message.setReadIds(IMMessage.getGson().toJson(id));
                message.setReadAppkeys(IMMessage.getGson().toJson(at));
                message.setIsAtMe(0);
                message.setIsLocalRead(1);
                ImSendMsg.msgReadMap.remove(message.getMid()+"_id");
                ImSendMsg.msgReadMap.remove(message.getMid()+"_key");
            }
        }
        // A database failure is only logged, and listeners still receive sendSuccess with the
        // in-memory message.
        try {
            MessageManager.get().createOrUpdateForNotify(message);
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
        ImListeners.builder().flowable(MessageListener.class).io()
                .subscribe(listener -> listener.sendSuccess(message));
    }

    public static void onSendFailed(final IMMessage message, int sq, ErrorInfo errorInfo,
                                    Throwable e) {
        // 判断消息是否是仅本地可见消息
        if((message.getFlags() & 2) == 2){
            return;
        }
        // Recall and read notifications end here on failure, with no DB write and no callback.
        switch (message.getMessageSubType()){
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_MINE_READ:
                return;
            default:
                break;
        }
        message.setSq(sq);
        //  更新消息的状态为失败
        message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SEND_FAILED.getState());
        // 时间为0时补上当前时间
        if (message.getTimestamp() == 0) {
            message.setTimestamp(IMTime.currentTimeMillis());
        }
        // 更行消息
        try {
            MessageManager.get().createOrUpdateForNotify(message);
        } catch (SQLException ex) {
            LogManager.get().e(ex);
        }
        // The reported error uses errorInfo's code and message first. Otherwise it uses code
        // IM_1003 with the Throwable's message. If both are null it falls back to IM_1003's own
        // message. Example: errorInfo null and an exception whose message is "timeout" give code
        // IM_1003 and msg "timeout".
        ImListeners.builder().flowable(MessageListener.class).io().subscribe(listener -> {
            String code = ImResponseCode.IM_1003.getCode();
            String msg = ImResponseCode.IM_1003.getMsg();
            if (errorInfo != null) {
                code = String.valueOf(errorInfo.getCode());
                msg = errorInfo.getMsg();
            } else if (e != null) {
                msg = e.getMessage();
            }
            listener.sendFailed(message, code, msg);
        });
    }
    /**
     * 部分消息需要忽略
     *
     * @param message
     */
    private static boolean handleSentNoInDbMsg(IMMessage message,JsonObject msgObject) {
        try {
            // 删除消息
            switch (message.getMessageSubType()){
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL:
                    updateTargetRecallMsg(msgObject,message.getMessageSubType());
                    return true;
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
                    updateTargetRecallMsg(msgObject,message.getMessageSubType());
                    JsonObject body = GsonHelper.getJsonObject(msgObject,"body");
                    if (body != null && !body.has("files")) {
                        return true;
                    }
                    break;
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ:
                    return true;
                default:
                    break;
            }
            if(!message.getMessageSubType().isDisposable()){
                return true;
            }

        } catch (Exception e) {
            LogManager.get().e(e);
        }
        return false;
    }

    /**
     * Only MESSAGE_NOTIFICATION_NORMAL messages can be filtered. CANCEL2 is filtered only when
     * visible is 0; otherwise it is stored like any other message.
     */
    public static boolean filterNotificationMsg(IMMessage message) {
        if (message.getType() == MessageType.MESSAGE_NOTIFICATION_NORMAL.getTypeValue()) {
            switch (message.getMessageSubType()) {
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL:
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ:
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_MINE_READ:
                case MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE:
                case MESSAGE_NOTIFICATION_NORMAL_UNKNOWN:
                    return true;
                case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
                    return message.getVisible() == 0;
                default:
                    return false;
            }
        }
        return false;
    }


    /**
     * Applies a recall to every mid in the body's "mids" JSON array. Each non-empty id gets a
     * recall record with the current time, even if no stored message matches. Each stored match is
     * marked read by the current user, set to the recall delivery state and updated. Listeners
     * receive the updated list on the ui scheduler, even when it is empty.
     */
    private static void updateTargetRecallMsg(JsonObject msgObject, MessageType.SubType subType) throws SQLException {
        JsonObject jsonObject = GsonHelper.getJsonObject(msgObject, "body");
        if (jsonObject == null) {
            return;
        }
        String mids = GsonHelper.getString(jsonObject, "mids");
        String[] ids = new Gson().fromJson(mids, String[].class);
        List<IMMessage> list = new ArrayList<>();
        for (String id : ids) {
            if (!ImTextUtils.isEmpty(id)) {
                //记录撤回
                IUserHelper.get().getRecallMsgDao().insertRecallMsg(id, IMTime.currentTimeMillis());
                IMMessage msg = MessageManager.get().queryByMid(id);
                if (msg != null) {
                    msg.setIsAtMe(0);
                    msg.setIsLocalRead(1);
                    msg.addReadIds(MIMClient.getUsername(), MIMClient.getAppKey());
                    // Only CANCEL2 records who recalled the message, using the sender uid and name
                    // from the echo. It also sets flag bit 128 when the body carried files.
                    if (subType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2) {
                        msg.setLocalExtValue("extra_manager_recall_uid", GsonHelper.getString(msgObject, "fId"),
                                "extra_manager_recall_name", GsonHelper.getString(msgObject, "fName"));

                        if (jsonObject.has("files")) {
                            msg.addFlags(128);
                        }
                    }
                    if (MiXinManagerKt.isMiXinWithSid(msg.getSId())) {
                        // mixin 消息撤回后将其隐藏
                        msg.setVisible(0);
                    }
                    msg.setMsgDeliveryState(IMMessage.DeliveryState.MSG_RECALL.getState());
                    msg.update();
                    list.add(msg);
                }
            }
        }
        ImListeners.builder().flowable(MessageListener.class).ui()
                .subscribe(listener -> listener.recall(list));
    }
}
