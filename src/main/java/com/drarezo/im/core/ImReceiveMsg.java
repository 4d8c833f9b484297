/*
 * Turns one server response of pushed or offline messages into stored and dispatched messages.
 * Each JSON message is parsed into an IMMessage and run through the filter chain; the survivors
 * are sorted by timestamp and routed by type into lists to persist, post to listeners or report as
 * unhandled. Group, normal and other notices get their own helpers, and their callbacks fire at
 * fixed points. The batch's tids are acknowledged through TidManager after persistence, and
 * meeting start and end notifications reach MeetingListener last.
 */
package com.drarezo.im.core;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MeetingListener;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.manager.TidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.filter.DownloadedMsgFilter;
import com.drarezo.im.filter.DuplicateGroupApplyFilter;
import com.drarezo.im.filter.IMTimeFixHandler;
import com.drarezo.im.filter.ImConsoleFilter;
import com.drarezo.im.filter.MiXinFilter;
import com.drarezo.im.filter.MsgFilter;
import com.drarezo.im.filter.NonTraceFilter;
import com.drarezo.im.filter.OnLineFileSenderFilter;
import com.drarezo.im.filter.TeamDismissHandler;
import com.drarezo.im.model.TidInfo;
import com.drarezo.im.network.ImResponse;
import com.drarezo.im.utils.GsonHelper;
import com.drarezo.im.utils.ImLogUtil;
import com.drarezo.log.MLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ImReceiveMsg {
    private final List<MsgFilter> mFilters = new ArrayList<>();
    private static volatile ImReceiveMsg imReceiveMsg;

    /**
     * Double-checked locking on the volatile field builds one instance even when first called from
     * several threads.
     */
    public static ImReceiveMsg getInstance() {
        if (imReceiveMsg == null) {
            synchronized (ImReceiveMsg.class) {
                if (imReceiveMsg == null) {
                    imReceiveMsg = new ImReceiveMsg();
                }
            }
        }
        return imReceiveMsg;
    }

    /**
     * Order matters: the first filter that returns true drops the message, so later filters never
     * see it. IMTimeFixHandler always runs first.
     */
    ImReceiveMsg() {
        mFilters.add(new IMTimeFixHandler());
        mFilters.add(new OnLineFileSenderFilter());
        mFilters.add(new DownloadedMsgFilter());
        mFilters.add(new TeamDismissHandler());
        mFilters.add(new NonTraceFilter());
        mFilters.add(new MiXinFilter());
        mFilters.add(new ImConsoleFilter());
        mFilters.add(new DuplicateGroupApplyFilter());
    }

    /**
     * Returns the live list, so changes made by callers affect every later batch.
     */
    public List<MsgFilter> getMsgFilters() {
        return mFilters;
    }

    void parseResponse(ImResponse imResponse) throws SQLException {
        JsonObject body = imResponse.getData();
        // A cid of "offMsg" marks an offline sync batch; the flag is carried into every parsed
        // message.
        boolean offMsg = ImTextUtils.equals(imResponse.getCid(), "offMsg") ;
        if (body != null) {
            JsonArray msgs = GsonHelper.getJsonArray(body, "msgs");
            if (msgs != null && msgs.size() > 0) {
                JsonArray tids = GsonHelper.getJsonArray(body, "tids");
                handleReceiveMsg(msgs, tids, imResponse.getSq(), offMsg);
            }
            // The sync-done signal fires only when the body yields no "msgs" array at all. A
            // non-empty array is handled above without the signal, and an empty one does neither.
            if (offMsg && null == msgs) {
                ImListeners.builder().flowable(MessageListener.class).io().subscribe(learner -> ((MessageListener) learner).syncOffMsgDone());
            }
        }
    }

    private void handleReceiveMsg(JsonArray msgs, JsonArray tids, int sq, boolean offMsg) throws SQLException {
        ImLogUtil.getInstance().startTime(" sq: " + (Integer.valueOf(sq)) + " Received msg");
        LogManager.get().i(" sq: " + (Integer.valueOf(sq)) + " Received msg");
        if (offMsg)
            LogManager.get().i("sq: " + sq + " isOffMsg start ," + "count :" + (null == msgs ? 0 : msgs.size()));
        // Tids are parsed first but acknowledged only near the end, after the messages are stored.
        TidInfo info = handleTidInfo(sq, tids);
        // postList goes to MessageListener.received and the session core; insertList is persisted;
        // unhandledList goes to MessageListener.unhandled. The LinkedHashMap keeps normal notices
        // in arrival order, and receiveIds holds the mids of every message that passed the
        // filters.
        final List<IMMessage> postList = new ArrayList<>();
        final List<IMMessage> unhandledList = new ArrayList<>();
        final List<IMMessage> insertList = new ArrayList<>();
        final LinkedHashMap<String, IMMessage> normalMap = new LinkedHashMap<>();
        final List<IMMessage> sortList = new ArrayList<>();
        final Set<String> receiveIds = new HashSet<>();
        parseMessageList(msgs, offMsg, sortList, receiveIds);
        sortReceiveList(sortList);
        ImOtherNotice imOtherNotice = new ImOtherNotice();
        ImGroupNotice imGroupNotice = new ImGroupNotice();
        ImNormalNotice imNormalNotice = new ImNormalNotice();
        for (IMMessage message : sortList) {
            message.setOffline(offMsg);
            MessageType type = message.getMessageType();
            MessageType.SubType subType = message.getMessageSubType();
            // Unknown types, subtypes that are not disposable and messages without a mid are only
            // reported as unhandled. They are never stored or posted.
            if (type == MessageType.MESSAGE_UNKNOWN
                    || !subType.isDisposable()
                    || ImTextUtils.isEmpty(message.getMid())) {
                unhandledList.add(message);
                continue;
            }
            switch (message.getMessageType()) {
                case MESSAGE_CHAT:
                case MESSAGE_MIXIN_CHAT:
                    postList.add(message);
                    // AV chat messages are always posted. They are stored unless the operation is
                    // HAS_REFUSE or HAS_ACCEPT, and a body that is not valid JSON also leaves them
                    // unstored.
                    if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AV_CHAT) {
                        try {
                            JSONObject bodyJo = new JSONObject(message.getBody());
                            String operation = bodyJo.optString("operation");
                            if (!TextUtils.equals(operation, "HAS_REFUSE") && !TextUtils.equals(operation, "HAS_ACCEPT")) {
                                insertList.add(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        insertList.add(message);
                    }
                    break;
                case MESSAGE_NOTIFICATION_NORMAL:
                    imNormalNotice.category(normalMap, message);
                    break;
                case MESSAGE_NOTIFICATION_GROUP:
                    imGroupNotice.handle(message, postList, insertList);
                    break;
                case MESSAGE_SYSTEM_NOTIFICATION:
                    // System notifications are stored hidden and never posted. Meeting start and
                    // end among them are dispatched at the end by handleSystemNotification.
                    message.setVisible(0);
                    insertList.add(message);
                    break;
                case MESSAGE_OTHER:
                    // Always true, so every MESSAGE_OTHER message is posted, stored and also
                    // delivered in bulk through serviceNo.
                    if (imOtherNotice.handle(message)) {
                        postList.add(message);
                        insertList.add(message);
                    }
                    break;
            }
        }
        // These notice callbacks fire before normal notices are handled and before anything is
        // persisted.
        imOtherNotice.executeCallback();
        imGroupNotice.executeTeamNoticeCallback();

        try {
            LogManager.get().i("sq: " + sq + " handle normalNotice");
            // A failure here is logged and does not stop persistence, tid receipt or posting.
            imNormalNotice.handle(normalMap.values(), sortList, receiveIds, postList, insertList);
        } catch (Exception e) {
            MLog.e(e);
        }

        boolean stored = true;
        if (!insertList.isEmpty()) {
            LogManager.get().i("sq: " + sq + " handle insertList");
            try {
                // A storage failure is logged and leaves the tids unacknowledged; messages are
                // still posted.
                MessageManager.get().createIfNotExists(insertList);
            } catch (Exception e) {
                stored = false;
                LogManager.get().e(e);
            }
        }

        if (!unhandledList.isEmpty()) {
            LogManager.get().i("sq: " + sq + " post unhandledList");
            ImListeners.builder().flowable(MessageListener.class).io().subscribe(learner -> ((MessageListener) learner).unhandled(unhandledList));
        }
        LogManager.get().i("sq: " + sq + " receipt tids");
        if (stored && !info.getTids().isEmpty()) {
            TidManager.get().add(info);
            TidManager.get().receipt();
        }
        if (!postList.isEmpty()) {
            LogManager.get().i("sq: " + sq + " handle postList");
            ImListeners.builder().flowable(MessageListener.class).io().subscribe(learner -> ((MessageListener) learner).received(postList));
            // The same postList also goes to the session core, whose result then notifies its
            // loaders.
            ImSessionCore.getInstance().handleMessages(postList, imNormalNotice, false).notifyLoaders();
        }
        imNormalNotice.executeCallback();
        // Only system notifications that reached insertList can trigger meeting callbacks.
        handleSystemNotification(insertList);
        if (offMsg)
            LogManager.get().i("sq: " + sq + " isOffMsg end");
        ImLogUtil.getInstance().endTime(" sq: " + (Integer.valueOf(sq)) + " Received msg");
    }

    /**
     * 将系统通知中的视频会议开始/结束消息通知给会议监听者
     */
    private void handleSystemNotification(List<IMMessage> insertList) {
        if (insertList != null && !insertList.isEmpty()) {
            for (IMMessage msg : insertList) {
                if (msg != null && msg.getMessageType() == MessageType.MESSAGE_SYSTEM_NOTIFICATION) {
                    if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_SYSTEM_NOTIFICATION_VIDEO_MEETING_STARTED)
                        ImListeners.builder().flowable(MeetingListener.class).ui().subscribe(learner -> ((MeetingListener) learner).start(msg));
                    else if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_SYSTEM_NOTIFICATION_VIDEO_MEETING_END)
                        ImListeners.builder().flowable(MeetingListener.class).ui().subscribe(learner -> ((MeetingListener) learner).end(msg));
                }
            }
        }
    }

    /**
     * 按照timestamp进行排序
     */
    private void sortReceiveList(List<IMMessage> sortList) {
        if (sortList != null && !sortList.isEmpty()) {
            // Compares the signs of the differences rather than returning them, so long timestamps
            // need no int cast. For example, 1700 against 1500 gives 1. Collections.sort is
            // stable, so equal timestamps keep their server order.
            Collections.sort(sortList, (o1, o2) -> {
                return o1.getTimestamp() - o2.getTimestamp() > 0 ? 1 : (o1.getTimestamp() - o2.getTimestamp() < 0 ? -1 : 0);
            });
        }
    }
    private TidInfo handleTidInfo(final int sq, final JsonArray tids) {
        // A null tids array leaves tids unset on the info. Null or empty entries are skipped.
        TidInfo info = new TidInfo(sq);
        if (tids != null) {
            int count = tids.size();
            List<String> tList = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                String tid = GsonHelper.getString(tids.get(i));
                if (!ImTextUtils.isEmpty(tid))
                    tList.add(tid);
            }
            info.setTids(tList);
        }
        return info;
    }


    /**
     * 解析消息，对消息使用过滤器，去掉不想要的消息，加入消息list.
     *
     * @param isOffline true为离线消息.
     */
    private void parseMessageList(JsonArray msgs, boolean isOffline, final List<IMMessage> sortList, final Set<String> receiveIds) {
        // A null array counts as zero messages.
        int count = null == msgs ? 0 : msgs.size();

        for (int i = 0; i < count; i++) {
            IMMessage receiveMsg = parseMessage(msgs.get(i).getAsJsonObject(),isOffline);
            // A message whose sId, already rebuilt by createUniqueSid, is empty is dropped
            // silently before any filter runs.
            if (!TextUtils.isEmpty(receiveMsg.getSId())) {
                boolean mark = false;
                for (MsgFilter filter : getMsgFilters()) {
                    mark = filter.filter(receiveMsg);
                    if (mark) {
                        LogManager.get().i("message(mid:%s,type:%d,subType:%d) has been filtered", receiveMsg.getMid(), receiveMsg.getType(), receiveMsg.getSubType());
                        break;
                    }
                }
                if (!mark) {
                    // Kept messages are collected in parse order; sortReceiveList reorders them
                    // afterwards.
                    sortList.add(receiveMsg);
                    receiveIds.add(receiveMsg.getMid());
                }
            }
        }
    }

    private IMMessage parseMessage(JsonObject msg,boolean isOffline) {
        int type =GsonHelper.getInt(msg,"type");
      int  subType  = GsonHelper.getInt(msg,"subType");
        IMMessage receiveMsg = new IMMessage();
        receiveMsg.setIsLocalRead(0);
        receiveMsg.setOffline(isOffline);
        receiveMsg.setBody(GsonHelper.getString(msg,"body"));
        receiveMsg.setFId(GsonHelper.getString(msg,"fId"));
        receiveMsg.setFName(GsonHelper.getString(msg,"fName"));
        receiveMsg.setMid(GsonHelper.getString(msg,"mid"));
        receiveMsg.setScene(GsonHelper.getString(msg,"scene"));
        receiveMsg.setSetting(GsonHelper.getString(msg,"setting"));
        receiveMsg.setSubType(subType);
        // The raw timestamp and timestamp_u are both set before getMillisTimestamp reads them. Its
        // result then replaces the timestamp, so these three lines must stay in this order.
        receiveMsg.setTimestamp(GsonHelper.getLong(msg,"timestamp"));
        receiveMsg.setTimestamp_u(GsonHelper.getLong(msg,"timestamp_u"));
        receiveMsg.setTimestamp(receiveMsg.getMillisTimestamp());
        receiveMsg.setToId(GsonHelper.getString(msg,"toId"));
        receiveMsg.setType(type);
        receiveMsg.setPush(GsonHelper.getString(msg,"push"));
        receiveMsg.setReadIds(GsonHelper.getString(msg,"readIds"));
        receiveMsg.setReadAppkeys(GsonHelper.getString(msg,"readAppkeys"));
        receiveMsg.setAtIds(GsonHelper.getString(msg,"atIds"));
        receiveMsg.setAtAppkeys(GsonHelper.getString(msg,"atAppkeys"));
        receiveMsg.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SEND_SUCCESS.getState());
        receiveMsg.setSId(GsonHelper.getString(msg,"sId"));
        String fApp = GsonHelper.getString(msg,"fApp");
        String app_key = GsonHelper.getString(msg,"app_key");
        // Replaces the raw sId set just above with one built from the raw sId, fApp and app_key.
        receiveMsg.setSId(SidManager.get().createUniqueSid( GsonHelper.getString(msg,"sId"), fApp, app_key));
        receiveMsg.setfApp(fApp);
        receiveMsg.setApp_key(app_key);
        receiveMsg.setRemoteExt(GsonHelper.getString(msg,"remoteExt"));
        //音视频通话消息：接收方收到取消或未接听时为未读，其余为已读
        if (receiveMsg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AV_CHAT) {
            MLog.d("receive av chat message");
            try {
                JSONObject bodyJo = new JSONObject(receiveMsg.getBody());
                String operation = bodyJo.optString("operation");
                MLog.d("operation=" + operation);
                // START, ACCEPT, TRANSFORM, HAS_REFUSE and HAS_ACCEPT hide the message. Read state
                // follows the operation: a received CANCEL or NOTACCEPT stays unread as a missed
                // call, and any other operation is read. A body that fails to parse keeps the
                // defaults, visible as left by IMMessage and unread.
                if (TextUtils.equals(operation, "START") || TextUtils.equals(operation, "ACCEPT") || TextUtils.equals(operation, "TRANSFORM")
                        || TextUtils.equals(operation, "HAS_REFUSE") || TextUtils.equals(operation, "HAS_ACCEPT")) {
                    receiveMsg.setVisible(0);
                }
                if (receiveMsg.isSender() || (!TextUtils.equals(operation, "CANCEL") && !TextUtils.equals(operation, "NOTACCEPT")))
                    receiveMsg.setIsLocalRead(1);
                else
                    receiveMsg.setIsLocalRead(0);
            } catch (Exception e) {

            }
        }

        // Runs after the AV branch and overrides its read flag for the sender. The sender's own
        // member-removed, dismissed and member-added group notices stay unread, and everything
        // else it sent is read.
        if (receiveMsg.isSender()) {
            //sender
            switch (receiveMsg.getMessageSubType()) {
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_REMOVED:
                case MESSAGE_NOTIFICATION_GROUP_DISMISSED:
                case MESSAGE_NOTIFICATION_GROUP_MEMBER_ADDED:
                    receiveMsg.setIsLocalRead(0);
                    break;
                default:
                    receiveMsg.setIsLocalRead(1);
                    break;
            }
        } else {
            //receiver
            switch (receiveMsg.getMessageSubType()){
                case MESSAGE_CHAT_AUDIO:
                    // Received audio starts as unplayed, stored as "0" under extra_audio_played.
                    receiveMsg.setLocalExtValue("extra_audio_played","0");
                    break;

            }
        }
        // The raw atIds string is searched with contains, so any occurrence of the current
        // username in it marks the message as mentioning this user.
        if (receiveMsg.getAtIds() != null && receiveMsg.getAtIds().contains(MIMClient.getUsername())) {
            receiveMsg.setIsAtMe(1);
        }

        return receiveMsg;
    }
}
