/*
 * Builds chat and notification messages, sends them over the IM socket, and keeps local message
 * and session state in step with the results. Most operations (recall, read receipts, typing
 * notices, mine-read sync) assemble an IMMessage and pass it to sendMsg. sendMsg fills in the
 * session id, stores the message through prepareSendMsg on the IO executor, tells MessageListener
 * subscribers, then enqueues a SendMsgReq whose callback settles a SettableFuture. The
 * read-marking methods attach a listener to that future, so local at-me state and UI listeners
 * change only after the server accepts the receipt. markAsTodo and sendExtendMsg instead make
 * blocking requests on the caller's thread.
 */
package com.drarezo.im.impl;

import android.text.TextUtils;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.drarezo.im.Call;
import com.drarezo.im.Callback;
import com.drarezo.im.Response;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.listener.ExMessageListener;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.MessageBase;
import com.drarezo.im.api.type.ImResponseCode;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImConnect;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.ImSendMsg;
import com.drarezo.im.core.ImSidDelimiter;
import com.drarezo.im.core.RequestWrapper;
import com.drarezo.im.core.request.SendMsgReq;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.network.ImRequest;
import com.drarezo.im.network.ImResponse;
import com.drarezo.im.rest.ImRestHelper;
import com.drarezo.im.rest.ImResult;
import com.drarezo.log.MLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import kotlin.collections.ArraysKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.drarezo.im.api.type.MessageType.MESSAGE_CHAT;
import static com.drarezo.im.api.type.MessageType.MESSAGE_NOTIFICATION_NORMAL;
import static com.drarezo.im.api.type.MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_ADD_TODO;
import static com.drarezo.im.api.type.MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_INPUTTING;
import static com.drarezo.im.api.type.MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL;
import static com.drarezo.im.api.type.MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_MINE_READ;
import static com.drarezo.im.api.type.MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ;
import static com.drarezo.im.api.type.MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_REMOVE_TODO;

/**
 * Holds no fields; every call works through singletons such as MessageManager, SidManager,
 * SessionManager and ImConnect, so instances are interchangeable.
 */
public class ChatManagerImpl implements ChatManager {
    public ChatManagerImpl() {}

    @Override
    public ListenableFuture<Boolean> prepareSendMsg(final IMMessage message, final boolean executeCallback) {
        final SettableFuture<Boolean> future = SettableFuture.create();
        IUserHelper.get().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The write comes before beforeSend is dispatched, so listeners are only told
                    // about a message after it has been stored; the message becomes its session's last.
                    MessageManager.get().createOrUpdateForNotify(message);
                    if (executeCallback) {
                        ImListeners.builder()
                                .flowable(MessageListener.class)
                                .ui()
                                .subscribe(listener -> listener.beforeSend(message));
                    }
                    future.set(true);
                } catch (Throwable e) {
                    future.setException(e);
                }
            }
        });
        return future;
    }

    @Override
    public ListenableFuture<Boolean> sendMsg(final IMMessage message) {
        final SettableFuture<Boolean> future = SettableFuture.create();
        IUserHelper.get().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // When the caller left sId empty, it is derived from sender and recipient with
                // getChatSid. hasMineRead and the private markMessageAsRead rely on this because
                // they never set a session id themselves.
                if (ImTextUtils.isEmpty(message.getSId())) {
                    String sid = SidManager.get().getChatSid(message
                            .getFId(), message
                            .getToId());
                    message.setSId(sid);
                }
                // 单聊消息 设置atIds
                if (SidManager.get()
                        .getType(message.getSId()) == SidType.CONTACT && message.getMessageType() == MESSAGE_CHAT) {
                    // The recipient is written as a one-element JSON array string; for example
                    // toId u1 gives ["u1"]. The matching appkey array is set only when the message
                    // carries an app key.
                    String atIds = "[\"" + message.getToId() + "\"]";
                    message.setAtIds(atIds);
                    if (!ImTextUtils.isEmpty(message.getApp_key())) {
                        String atAppkeys = "[\"" + message.getApp_key() + "\"]";
                        message.setAtAppkeys(atAppkeys);
                    }
                }
                // The sending state is set before the message is stored, so the stored row already
                // shows it as in flight.
                message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                try {
                    // Notices that ImSendMsg never stores (read receipts, recalls, ...) are
                    // neither stored nor shown while in flight.
                    if (!ImSendMsg.filterNotificationMsg(message)) {
                        // 处理 createOrUpdate 异步问题，避免还未插入到数据库就开始发送消息
                        prepareSendMsg(message, false).get();
                        // sending is dispatched on the UI scheduler only after the blocking get()
                        // has returned, that is, after the row exists.
                        ImListeners.builder()
                                .flowable(MessageListener.class)
                                .ui()
                                .subscribe(listener -> listener.sending(message));
                    }

                    // SendMsgReq turns the message into a socket request; enqueue is asynchronous,
                    // so run() ends before any reply arrives and the callback settles the future
                    // later.
                    SendMsgReq sendMsgReq = new SendMsgReq(message);
                    ImConnect.getInstance()
                            .getSocketClient()
                            .newCall(sendMsgReq.build())
                            .enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) {
                                    if (response.isSuccessful()) {
                                        // onSendSuccess gets the reply's data object and the
                                        // call's sq. onSendFailed gets the server error for a
                                        // rejected reply, or the throwable for a transport
                                        // failure.
                                        ImSendMsg.onSendSuccess(message, call.sq(), response
                                                .getMsg()
                                                .getData()
                                                .getAsJsonObject());
                                        future.set(true);
                                    } else {
                                        ImSendMsg.onSendFailed(message, call.sq(), response.getMsg().getErr(), null);
                                        future.set(false);
                                    }
                                }

                                @Override public void onFailure(Call call, Throwable t) {
                                    ImSendMsg.onSendFailed(message, call.sq(), null, t);
                                    future.setException(t);
                                }
                            });
                } catch (Throwable e) {
                    // A throwable from storing or enqueueing is reported to listeners on the IO
                    // scheduler as sendFailed with code IM_1003 and the exception message.
                    ImListeners.builder()
                            .flowable(MessageListener.class)
                            .io()
                            .subscribe(listener -> listener.sendFailed(message, ImResponseCode
                                    .IM_1003
                                    .getCode(), e.getMessage()));
                    future.setException(e);
                }
            }
        });
        return future;
    }

    /**
     * Passes a response's raw data to every ExMessageListener on the UI scheduler; a null response
     * does nothing.
     */
    private void executeInterceptor(ImResponse imResponse) {
        if (imResponse == null) return;
        ImListeners.builder()
                .flowable(ExMessageListener.class)
                .ui()
                .subscribe(listener -> listener.onResult(imResponse.getRawDataObj()));
    }

    @Override
    public void sendGroupAssistantMsg(List<IMMessage> list) {
        // Each message gets flag bit 2 and is sent on its own; the returned futures are not kept,
        // so the caller gets no result.
        for (IMMessage message : list) {
            message.addFlags(MessageBase.FLAG_GROUP_ASSISTANT);
            sendMsg(message);
        }
    }

    @Override
    public Future<Boolean> forwardMsg(IMMessage sourceMessage) {
        // Resets the given object in place so that it is stored and sent as a new message. The id
        // becomes 0, a new local mid is generated, the sender app is the current app key, the read
        // and at lists are cleared, and it is made visible, marked locally read and stamped with
        // the current time. Flag bit 1 is added.
        sourceMessage.setId(0);
        sourceMessage.generateLocalMid();
        sourceMessage.addFlags(MessageBase.FLAG_FORWARD_MESSAGE);
        sourceMessage.setfApp(MIMClient.getAppKey());
        sourceMessage.setReadIds(null);
        sourceMessage.setReadAppkeys(null);
        sourceMessage.setVisible(1);
        sourceMessage.setAtIds(null);
        sourceMessage.setAtAppkeys(null);
        sourceMessage.setIsLocalRead(1);
        sourceMessage.setTimestamp(IMTime.currentTimeMillis());
        return sendMsg(sourceMessage);
    }

    @Override
    public String sendExtendMsg(BaseInfo<?> baseInfo) throws ImResponseException {
        if (baseInfo != null) {
            try {
                RequestWrapper requestWrapper = new RequestWrapper(baseInfo);
                ImResponse imResponse = requestWrapper.request();
                executeInterceptor(imResponse);
                return imResponse != null ? imResponse.getRawDataObj() : null;
            } catch (ImResponseException e) {
                if (e.getObject() instanceof ImResponse) {
                    executeInterceptor((ImResponse) e.getObject());
                    return ((ImResponse) e.getObject()).getRawDataObj();
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public Future<Boolean> recall(IMMessage message, String fName) {
        // Uses the cancel subtype as the default.
        return recall(message, fName, MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL);
    }

    @Override
    public Future<Boolean> recall(IMMessage message,
                                  String fName,
                                  MessageType.SubType subType) {
        // Recalls one message using its own session, scene, app key and recipient. Because files
        // is null, the notification is created invisible.
        return recall(message.getSId(), message
                .getScene(), Collections.singletonList(message.getMid()), null, fName, message
                .getApp_key(), message.getToId(), subType);
    }

    @Override
    public Future<Boolean> recall(String aid,
                                  String scene,
                                  List<String> mids,
                                  List<String> files,
                                  String fName,
                                  String appKey,
                                  String toId,
                                  MessageType.SubType subType) {
        // Builds one notification from the current user whose body lists the mids. For example,
        // mids m1,m2 with no files give {"mids":["m1","m2"]} and visible 0. With a files list the
        // body also carries "files" and visible is 1. The appkey is set only when it is non-empty,
        // and a JSONException is only logged before sendMsg runs.
        IMMessage imMessage = new IMMessage();
        JSONObject object = new JSONObject();
        try {
            JSONArray mArray = new JSONArray();
            for (String mid : mids) {
                mArray.put(mid);
            }
            object.put("mids", mArray);
            if (files != null) {
                imMessage.setVisible(1);
                JSONArray fArray = new JSONArray();
                for (String f : files) {
                    fArray.put(f);
                }
                object.put("files", fArray);
            } else {
                imMessage.setVisible(0);
            }
            imMessage.setBody(object.toString());
            imMessage.setFId(MIMClient.getUsername());
            imMessage.setFName(fName);
            imMessage.setSId(aid);
            imMessage.setScene(scene);
            imMessage.setTimestamp(IMTime.currentTimeMillis());
            imMessage.setToId(toId);
            imMessage.setType(MESSAGE_NOTIFICATION_NORMAL.getTypeValue());
            imMessage.setSubType(subType.getValue());
            if (!TextUtils.isEmpty(appKey)) {
                imMessage.setApp_key(appKey);
            }
        } catch (JSONException e) {
            LogManager.get().e(e);
        }
        return sendMsg(imMessage);
    }

    @Override
    public Callable<Boolean> hasMineRead(Set<String> sid, String fName) {
        // Returns a Callable, so nothing happens until call() and the caller picks the thread. It
        // sends a mine-read notice addressed to the user's own id with scene p2p_pc, marks those
        // sessions and their messages read locally, then refreshes unread counts. It returns false
        // for a null or empty set, or if any step throws.
        return () -> {
            if (sid != null && !sid.isEmpty()) {
                try {
                    IMMessage imMessage = new IMMessage();

                    JSONObject object = new JSONObject();
                    JSONArray sids = new JSONArray();
                    JSONArray appkeyArray = new JSONArray();
                    for (String aid : sid) {
                        // Each aid is split into its original sid and its cross-domain appkey in
                        // the same loop, so entry i of sids pairs with entry i of appkeys.
                        String theSid = SidManager.get().getOriginalSid(aid);
                        String theAppkey = SidManager.get().getCrossDomainAppkey(aid);

                        sids.put(theSid);
                        appkeyArray.put(theAppkey);
                    }
                    object.put("sids", sids);
                    if (appkeyArray.length() > 0) {
                        object.put("appkeys", appkeyArray);
                    }

                    imMessage.setBody(object.toString());
                    imMessage.setFId(MIMClient.getUsername());
                    imMessage.setFName(fName);
                    imMessage.setScene("p2p_pc");
                    imMessage.setTimestamp(IMTime.currentTimeMillis());
                    imMessage.setToId(MIMClient.getUsername());
                    imMessage.setType(MESSAGE_NOTIFICATION_NORMAL.getTypeValue());
                    imMessage.setSubType(MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_MINE_READ.getValue());
                    LogManager.get()
                            .i("hasMineRead send:" + IMMessage.getGson().toJson(sids));

                    // The send is not awaited; the local read marking below runs whatever the send
                    // outcome turns out to be.
                    sendMsg(imMessage);

                    String[] sidArray = sid.toArray(new String[0]);
                    SessionManager.get().hasReadBySids(sidArray);
                    MessageManager.get().hasReadBySids(sidArray);

                    // refresh
                    boolean groupRefresh = false;
                    boolean snRefresh = false;
                    boolean mixinRefresh = false;
                    // Each aid sets at most one flag, in the order group, SN, then mixin. Group
                    // sessions refresh category 1, SN sessions category 2 and mixin sessions
                    // category 3, and each category is refreshed once however many aids match it.
                    for (String aid : sidArray) {
                        if (SessionManager.get().inGroupAid(aid)) {
                            groupRefresh = true;
                        } else if (SessionManager.get().inSNAid(aid)) {
                            snRefresh = true;
                        } else if (MiXinManagerKt.isMiXinWithSid(aid)) {
                            mixinRefresh = true;
                        }
                        if (groupRefresh && snRefresh) {
                            break;// no need judge MiXinManager, just break;
                        }
                    }
                    if (groupRefresh)
                        SessionManager.get().refreshAidUnreadCount(1, false).call();
                    if (snRefresh)
                        SessionManager.get().refreshAidUnreadCount(2, false).call();
                    if (mixinRefresh)
                        SessionManager.get().refreshAidUnreadCount(3, false).call();
                    return true;
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            }
            return false;
        };
    }

    @Override
    public void hasMineRead(String sid, String fName, boolean shouldUpdateSession) {
        try {
            // Runs the set-based Callable synchronously on the caller's thread with a one-element
            // set and logs any exception.
            hasMineRead(Collections.singleton(sid), fName).call();
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    @Override
    public void hasRead(IMMessage message, String fName, String appKey) {
        // Only messages with a non-zero isAtMe produce a receipt. The receipt goes back to the
        // message's sender (toId is the message's fId) in the same session, with body
        // {"mids":[mid]}.
        if (message.getIsAtMe() != 0) {
            IMMessage imMessage = new IMMessage();
            JSONObject object = new JSONObject();
            String mid = message.getMid();
            try {
                JSONArray mids = new JSONArray();

                mids.put(mid);
                object.put("mids", mids);
                imMessage.setBody(object.toString());
                imMessage.setFId(MIMClient.getUsername());
                imMessage.setFName(fName);
                imMessage.setfApp(MIMClient.getAppKey());
                imMessage.setApp_key(appKey);
                imMessage.setSId(message.getSId());
                imMessage.setScene("p2p");
                imMessage.setTimestamp(IMTime.currentTimeMillis());
                imMessage.setToId(message.getFId());
                imMessage.setType(MESSAGE_NOTIFICATION_NORMAL.getTypeValue());
                imMessage.setSubType(MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ.getValue());
            } catch (JSONException e) {
                LogManager.get().e(e);
            }
            sendMsg(imMessage);
        }
    }

    @Override
    public ListenableFuture<Boolean> markC2CMessageAsRead(final String fromId,final String fromAppkey, final long timestamp) {
        // Runs on the IO executor. It collects the at-messages that queryAtMsgListUtil returns for
        // the one-to-one session with fromId, the timestamp and 50. It sends one receipt for all
        // of their mids, and only when the server accepts it marks them read locally and notifies
        // hasRead. The future is false when nothing matches or the receipt is rejected.
        final SettableFuture<Boolean> future = SettableFuture.create();
        IUserHelper.get().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String chatSid = SidManager.get().getChatSid(MIMClient.getUsername(), fromId);
                    List<IMMessage> c2cAtMsgList =  MessageManager.get().queryAtMsgListUtil(chatSid, timestamp, 50L);
                    // An empty result completes the future with false and sends nothing.
                    if (c2cAtMsgList.isEmpty()){
                        future.set(false);
                        return;
                    }
                    String[] mids = new String[c2cAtMsgList.size()];
                    for (int i = 0; i < c2cAtMsgList.size(); ++i) {
                        mids[i] = c2cAtMsgList.get(i).getMid();
                    }
                    // The receipt body takes its sid and scene from the first returned message.
                    ListenableFuture<Boolean> sendResult = markMessageAsRead(mids, fromId,fromAppkey, c2cAtMsgList.get(0).getSId(), c2cAtMsgList.get(0).getScene(), timestamp);
                    // This listener runs on the IO executor after the send future has completed,
                    // so get() returns at once. An exception from the send or from the local
                    // update becomes this future's exception.
                    sendResult.addListener(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (sendResult.get()) {
                                    MessageManager.get().markC2CMessageAsRead(fromId,fromAppkey, timestamp);
                                    ImListeners.builder()
                                            .flowable(MessageListener.class)
                                            .ui()
                                            .subscribe(listener -> listener.hasRead(mids));
                                    future.set(true);
                                } else {
                                    future.set(false);
                                }
                            } catch (Throwable e) {
                                future.setException(e);
                            }
                        }
                    }, IUserHelper.get().getIoExecutor());
                } catch (SQLException e) {
                    MLog.e(e);
                    future.setException(e);
                }
            }
        });
        return future;
    }

    @Override
    public ListenableFuture<Boolean> markMessageAsRead(final IMMessage message) {
        // Sends a receipt for one message to its sender. The timestamp 0 keeps "timestamp" out of
        // the body. When the server accepts, the mid's at-me state is cleared and hasRead
        // listeners are told.
        final SettableFuture<Boolean> future = SettableFuture.create();
        final String[] mids = {message.getMid()};
        final ListenableFuture<Boolean> sendResult = markMessageAsRead(mids, message
                .getFId(), message.getfApp(), message.getSId(), message.getScene(), 0L);
        sendResult.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sendResult.get()) {
                        MessageManager.get().changeAtMeState(false, mids);
                        ImListeners.builder()
                                .flowable(MessageListener.class)
                                .ui()
                                .subscribe(listener -> listener.hasRead(mids));

                        future.set(true);
                    } else {
                        future.set(false);
                    }
                } catch (Throwable e) {
                    future.setException(e);
                }
            }
        }, IUserHelper.get().getIoExecutor());
        return future;
    }

    /**
     * The body carries the mids, the scene and sId of the session being read, and a timestamp in
     * seconds only when it is positive. Integer division truncates, so 5999 ms gives 5. The
     * receipt is a p2p read notification from the current user, nickname and app key to toId, with
     * fromAppkey as the target app key.
     */
    private ListenableFuture<Boolean> markMessageAsRead(String[] mids,
                                                        String toId,
                                                        String fromAppkey,
                                                        String sid,
                                                        String scene,
                                                        long timestamp) {
        IMMessage imMessage = new IMMessage();
        JsonObject body = new JsonObject();
        JsonArray mArray = new JsonArray();
        for (String mid : mids) {
            mArray.add(mid);
        }
        body.add("mids", mArray);
        if (timestamp > 0) {
            body.addProperty("timestamp", timestamp/1000);
        }
        body.addProperty("scene", scene);
        body.addProperty("sId", sid);

        imMessage.setBody(body.toString());
        imMessage.setFId(MIMClient.getUsername());
        imMessage.setFName(MIMClient.getNickName());
        imMessage.setfApp(MIMClient.getAppKey());
        imMessage.setApp_key(fromAppkey);
        imMessage.setScene("p2p");
        imMessage.setTimestamp(IMTime.currentTimeMillis());
        imMessage.setToId(toId);
        imMessage.setType(MESSAGE_NOTIFICATION_NORMAL.getTypeValue());
        imMessage.setSubType(MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ.getValue());

        return sendMsg(imMessage);
    }

    @Override
    public void notifyInput(String sid, String fName) {
        SidManager sidManager = SidManager.get();
        String toId = sidManager.getToId(sid, ImSidDelimiter.getDelimiter());
        String toAppkey = sidManager.getCrossDomainAppkey(sid);
        IMMessage imMessage = new IMMessage();
        imMessage.setFId(MIMClient.getUsername());
        imMessage.setFName(fName);
        imMessage.setSId(sid);
        imMessage.setScene("p2p");
        imMessage.setTimestamp(IMTime.currentTimeMillis());
        imMessage.setToId(toId);
        imMessage.setType(MESSAGE_NOTIFICATION_NORMAL.getTypeValue());
        imMessage.setSubType(MESSAGE_NOTIFICATION_NORMAL_P2P_INPUTTING.getValue());
        imMessage.setApp_key(toAppkey);
        imMessage.setfApp(MIMClient.getAppKey());
        sendMsg(imMessage);
    }

    @Override
    public ImResponse markAsTodo(boolean add, IMMessage... messages)
            throws SQLException, ImResponseException {
        IMMessage imMessage = new IMMessage();
        List<String> stringList = new ArrayList<>();
        List<Object> objectList = new ArrayList<>();
        for (IMMessage m : messages) {
            stringList.add(m.getMid());
            // Adding serialises whole messages into the notification body; removing serialises
            // only their mids.
            if (add) {
                objectList.add(m);
            } else {
                objectList.add(m.getMid());
            }
        }

        try {
            Map<String, Object> map = new HashMap<>();
            map.put("mids", stringList);
            if (messages.length == 1) {
                map.put("sid", messages[0].getSId());
            }
            retrofit2.Response<ImResult<String>> response;
            if (add) {
                response = ImRestHelper.getInstance()
                        .getRestClient()
                        .addTodo(map)
                        .execute();
            } else {
                response = ImRestHelper.getInstance()
                        .getRestClient()
                        .deleteTodo(map)
                        .execute();
            }
            if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                return null;
            }
        } catch (Exception e) {
            MLog.d(e);
            return null;
        }

        imMessage.setBody(IMMessage.getGson().toJson(objectList));
        imMessage.setFId(MIMClient.getUsername());
        imMessage.setfApp(MIMClient.getAppKey());
        imMessage.setScene("p2p");
        imMessage.setTimestamp(IMTime.currentTimeMillis());
        imMessage.setToId(MIMClient.getUsername());
        imMessage.setType(MESSAGE_NOTIFICATION_NORMAL.getTypeValue());
        imMessage.setSubType(add ?
                MESSAGE_NOTIFICATION_NORMAL_ADD_TODO.getValue() :
                MESSAGE_NOTIFICATION_NORMAL_REMOVE_TODO.getValue());
        // prepareIMMessage(...).request() sends the notification synchronously; the response is
        // returned whether or not it succeeded.
        ImResponse response = ImRequest.prepareIMMessage(imMessage).request();
        // Local state changes only after the notification succeeds. Adding sets bit 0x10 and
        // records the add time as a local extra value. Removing clears bit 0x10, keeps visible
        // messages stored, and deletes invisible ones. Listeners then receive the notification and
        // the affected messages.
        if (response.isSuccess()) {
            if (add) {
                for (IMMessage m: messages) {
                    m.setFlags(m.getFlags() | 0x10);
                    m.setLocalExtValue("extra_add_todo_timestamp",
                            String.valueOf(IMTime.currentTimeMillis()));
                }
                MessageManager.get().createOrUpdate(ArraysKt.asList(messages));
            } else {
                List<IMMessage> needSaveList = new ArrayList<>();
                for (IMMessage m: messages) {
                    m.setFlags(m.getFlags() & ~0x10);
                    if (m.getVisible()==1) {
                        needSaveList.add(m);
                    }else {
                        MessageManager.get().remove(m);
                    }
                }
                MessageManager.get().createOrUpdate(needSaveList);
            }
            ImListeners.builder()
                    .flowable(MessageListener.class)
                    .ui()
                    .subscribe(listener -> listener.onReceiveTodoMsgNotice(imMessage,
                            Arrays.asList(messages)));
        }
        return response;
    }

}
