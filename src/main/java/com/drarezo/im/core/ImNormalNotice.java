package com.drarezo.im.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.listener.SessionListener;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.ElementMaskAsRead;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.MessageBase;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.utils.ArrayUtils;
import com.drarezo.im.utils.GsonHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.DatabaseConnection;
import com.drarezo.log.MLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public class ImNormalNotice {

    /**
     * Deferred listener dispatches queued by handleP2pNormal and run in insertion order by
     * executeCallback; entries are only ever appended in this class.
     */
    private final List<ListenerCallback> callbacks = new ArrayList<>();
    /**
     * Keyed by the notice's sId, so when several messages of one session change read state only
     * the last one stays; read back through getReadStatusChangeMap by
     * ImSessionCore.checkReadStatusChange.
     */
    private final Map<String, IMMessage> readStatusChangeMap = new HashMap<>();
    /**
     * Sids reported read on another device; executeCallback sends them together with
     * mineReadMidSet in one mineRead call.
     */
    private final Set<String> mineReadSidSet = new HashSet<>();
    private final Set<String> mineReadMidSet = new HashSet<>();

    /**
     * Null or empty input does nothing. More than 512 notices (for example 600) go through one
     * transaction, while 512 or fewer are handled one by one with each write committed on its own.
     * The four collections are shared out-parameters that every notice in the batch reads or
     * appends to.
     */
    void handle(Collection<IMMessage> mappingMessages, List<IMMessage> offlineMessageList, Set<String> midSet, List<IMMessage> refreshSortList, List<IMMessage> refreshSessions) throws SQLException {
        if (mappingMessages != null && !mappingMessages.isEmpty()) {
            if (mappingMessages.size() > 512) {
                handleIMTransaction(mappingMessages, offlineMessageList, midSet, refreshSortList, refreshSessions);
            } else {
                for (IMMessage imMessage : mappingMessages) {
                    handleP2pNormal(imMessage, offlineMessageList, midSet, refreshSortList, refreshSessions);
                }
            }
        }
    }

    /**
     * Any exception thrown while handling a notice rolls back every write of the batch, drops the
     * listener calls queued for it, is logged and is rethrown to the caller. Most cases below catch
     * their own errors, so a
     * rollback is rarer than a per-notice failure.
     */
    private void handleIMTransaction(Collection<IMMessage> mappingMessages, List<IMMessage> offlineMessageList, Set<String> midSet, List<IMMessage> refreshSortList, List<IMMessage> refreshSessions) throws SQLException {
        Dao<IMMessage, Integer> dao = IUserHelper.get().getMessageDao();
        // Taken before the try, so a failure to get the connection is thrown to the caller as
        // SQLException.
        DatabaseConnection con = dao.startThreadConnection();
        boolean needCommit = false;
        try {
            if (!mappingMessages.isEmpty()) {
                LogManager.get().i("Im notice createOrUpdate transaction");
                // With autocommit off, every write made by the handleP2pNormal calls lands in the
                // single commit below.
                dao.setAutoCommit(con, false);
                needCommit = true;
                for (IMMessage imMessage : mappingMessages) {
                    handleP2pNormal(imMessage, offlineMessageList, midSet, refreshSortList, refreshSessions);
                }
                dao.commit(con);
            }
        } catch (Exception e) {
            LogManager.get().e("Im notice createOrUpdate error:" + e.getMessage());
            if (needCommit) {
                try {
                    dao.rollBack(con);
                } catch (SQLException e1) {
                    LogManager.get().e("ImNormalNotice handle rollback error:" + e1.getMessage());
                }
            }
            // The batch's writes are gone, so the listener calls queued for them must not run.
            callbacks.clear();
            readStatusChangeMap.clear();
            mineReadSidSet.clear();
            mineReadMidSet.clear();
            throw e;
        } finally {
            // needCommit is true only once autocommit was switched off, and the thread connection
            // is released only in that case.
            if (needCommit)
                dao.endThreadConnection(con);
        }
    }


    /**
     * Dispatches one notice by its subtype. Depending on the case it appends to refreshSessions
     * and refreshSortList, changes entries of the pending offline batch in place, writes to the
     * message store and queues entries in callbacks. Subtypes without a case fall to the empty
     * default and only get serial() called.
     */
    private void handleP2pNormal(IMMessage imMessage, final List<IMMessage> offlineMessageList,
                                 final Set<String> midSet,
                                 final List<IMMessage> refreshSortList,
                                 final List<IMMessage> refreshSessions) {
        MessageType.SubType subType = imMessage.getMessageSubType();
        // Runs for every notice before the switch, including notices the default branch ignores.
        imMessage.serial();
        switch (subType) {
            // A file tip only needs its session refreshed and re-sorted; nothing is written here.
            case MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP: {
                refreshSessions.add(imMessage);
                refreshSortList.add(imMessage);
                break;
            }
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ: {//e2e已读

                final String id = imMessage.getFId();

                ElementMaskAsRead elementMaskAsRead = (ElementMaskAsRead) imMessage.getBodyElement();
                if (elementMaskAsRead == null) {
                    return;
                }
                // Session-wide p2p form. The timestamp is compared against
                // getMillisTimestamp()/1000, so it is in seconds. With timestamp 1700, offline
                // entries of that sid up to millis 1700999 lose their at-me mark, and
                // markC2CMessageAsRead receives 1701000, which covers the whole of second 1700.
                if (!ImTextUtils.isEmpty(elementMaskAsRead.getSId()) && ImTextUtils.equals(elementMaskAsRead.getScene(), "p2p") && elementMaskAsRead.getTimestamp() > 0) {
                    try {
                        if (imMessage.isOffline()) {
                            for (IMMessage message : offlineMessageList) {
                                if (message.getSId().equals(elementMaskAsRead.getSId()) && (message.getMillisTimestamp() / 1000L) <= elementMaskAsRead.getTimestamp()) {
                                    message.setIsAtMe(0);
                                }
                            }
                        }
                        MessageManager.get().markC2CMessageAsRead(imMessage.getFId(), imMessage.getfApp(), (elementMaskAsRead.getTimestamp() + 1) * 1000L);
                        // Only a live notice queues the C2C read listener call; offline notices
                        // change state without one.
                        if (!imMessage.isOffline()) {
                            callbacks.add(() -> ImListeners.builder()
                                    .flowable(MessageListener.class)
                                    .ui()
                                    .subscribe(listener -> listener.onC2CReadStatusChange(id, imMessage.getfApp(), elementMaskAsRead.getTimestamp())));
                        }
                    } catch (SQLException e) {
                        LogManager.get().e(e);
                    }
                    // The session-wide form ends here and never reaches the per-mid handling
                    // below.
                    return;
                }
                Set<String> mids = elementMaskAsRead.getMids();
                LogManager.get().i("@read notice mid:" + imMessage.getMid());
                if (mids == null || mids.isEmpty()) {
                    return;
                }

                // The local mineReadMidSet shadows the field of the same name. Mids whose message
                // is in this batch are moved out of mids, so they are marked read on the offline
                // entries in place and the query below only looks up the rest.
                if (imMessage.isOffline()) {
                    Set<String> mineReadMidSet = new HashSet<>();
                    for (Iterator<String> iterator = mids.iterator(); iterator.hasNext(); ) {
                        String mid = iterator.next();
                        if (midSet.contains(mid)) {
                            // This removes from the set held by elementMaskAsRead itself.
                            iterator.remove();
                            mineReadMidSet.add(mid);
                        }
                    }
                    // The in-place marking runs only when the offline list holds more than one
                    // entry.
                    if (offlineMessageList != null && offlineMessageList.size() > 1) {
                        for (IMMessage message : offlineMessageList) {
                            if (mineReadMidSet.contains(message.getMid())) {
                                message.addReadIds(id, imMessage.getfApp());
                                message.setIsAtMe(0);
                                message.setIsLocalRead(1);
                            }
                        }
                    }
                }

                List<IMMessage> messages = null;
                // When every mid was found in the batch, no query runs and messages stays null, so
                // the loop below does nothing.
                if (!mids.isEmpty()) {
                    messages = MessageManager.get().queryByMid(mids.toArray(new String[0]));
                }

                // A live receipt whose messages are not stored yet is kept in ImSendMsg.msgReadMap
                // under the key mid plus "_id" for readers and mid plus "_key" for app keys. For
                // mid m1, reader u2 and app a, m1_id gains u2 and m1_key gains a. The class lock
                // guards the read-modify-put of both sets.
                if (!imMessage.isOffline() && (messages == null || messages.isEmpty())) {
                    LogManager.get().i("@read notice not target:" + imMessage.getMid());
                    synchronized (ImNormalNotice.class) {
                        for (String m : mids) {
                            Set<String> wIds = ImSendMsg.msgReadMap.get(m + "_id");
                            Set<String> appKeys = ImSendMsg.msgReadMap.get(m + "_key");
                            if (wIds == null) {
                                wIds = new HashSet<>();
                            }
                            if (appKeys == null) {
                                appKeys = new HashSet<>();
                            }
                            wIds.add(id);
                            appKeys.add(imMessage.getfApp());
                            ImSendMsg.msgReadMap.put(m + "_id", wIds);
                            ImSendMsg.msgReadMap.put(m + "_key", appKeys);
                        }
                    }
                }
                for (int i = 0; messages != null && i < messages.size(); i++) {
                    final IMMessage message = messages.get(i);
                    // addReadIds is the first operand, so it always runs; short-circuiting skips
                    // only the flag checks. A row is rewritten only if its read ids changed or it
                    // was still at-me or unread.
                    boolean needUpdate = message.addReadIds(id, imMessage.getfApp()) || message.getIsAtMe() == 1 || message.getIsLocalRead() == 0;
                    if (needUpdate) {
                        message.setIsAtMe(0);
                        message.setIsLocalRead(1);
                        try {
                            MessageManager.get().createOrUpdate(message);
                        } catch (SQLException e) {
                            // A failed write is only logged; the message is still recorded in
                            // readStatusChangeMap and still notified.
                            LogManager.get().e("Msg createOrUpdate error:" + e.getMessage());
                        }
                        readStatusChangeMap.put(imMessage.getSId(), message);
                        if (!imMessage.isOffline()) {
                            callbacks.add(() -> ImListeners.builder()
                                    .flowable(MessageListener.class)
                                    .ui()
                                    .subscribe(listener -> listener.readStatusChange(message)));
                        }
                    }
                }

                break;
            }
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3: {
                // Three recall variants share this path. They differ in the extra local values and
                // flags each one sets.
                JsonElement msgCancel = (JsonElement) imMessage.getBodyElement();
                LogManager.get().i("recall notice mid:" + imMessage.getMid());
                if (msgCancel != null && msgCancel.isJsonObject()) {
                    JsonObject r = msgCancel.getAsJsonObject();
                    List<String> mids = new Gson().fromJson(r.getAsJsonArray("mids"), new TypeToken<List<String>>() {
                    }.getType());
                    if (mids.isEmpty()) {
                        return;
                    }
                    // Offline batch entries that are being recalled get the same state changes as
                    // stored ones, but only when the list has more than one entry. CANCEL2 also
                    // records the recalling user's id and name.
                    if (imMessage.isOffline() && offlineMessageList != null && offlineMessageList.size() > 1) {
                        for (IMMessage message : offlineMessageList) {
                            if (message != null && mids.contains(message.getMid())) {
                                message.setIsAtMe(0);
                                message.setIsLocalRead(1);
                                message.addReadIds(MIMClient.getUsername(), null);
                                message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_RECALL.getState());
                                if (subType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2) {
                                    message.setLocalExtValue("extra_manager_recall_uid", imMessage.getFId(), "extra_manager_recall_name", imMessage.getFName());
                                    if (r.has("files")) {
                                        message.addFlags(128);
                                    }
                                } else if (subType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3) {
                                    message.addFlags(MessageBase.FLAG_CONSOLE_RECALL);
                                }

                            }
                        }
                    }
                    // The recall notice itself counts as read.
                    imMessage.setIsLocalRead(1);
                    try {
                        List<IMMessage> messages = new ArrayList<>(mids.size());

                        // Every non-empty mid is written to the recall table with the notice's
                        // timestamp, even when no stored message matches. Only matching stored
                        // messages are updated and collected for the listener.
                        for (String mid : mids) {
                            if (ImTextUtils.isEmpty(mid)) {
                                continue;
                            }
                            IUserHelper.get().getRecallMsgDao().insertRecallMsg(mid, imMessage.getMillisTimestamp());
                            IMMessage msg = MessageManager.get().queryByMid(mid);
                            if (msg != null) {
                                msg.setIsAtMe(0);
                                msg.setIsLocalRead(1);
                                msg.addReadIds(MIMClient.getUsername(), MIMClient.getAppKey());
                                msg.setMsgDeliveryState(IMMessage.DeliveryState.MSG_RECALL.getState());
                                if (subType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2) {
                                    msg.setLocalExtValue("extra_manager_recall_uid", imMessage.getFId(), "extra_manager_recall_name", imMessage.getFName());
                                    if (r.has("files")) {
                                        msg.addFlags(128);
                                    }
                                } else if (subType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3) {
                                    msg.addFlags(MessageBase.FLAG_CONSOLE_RECALL);
                                }
                                // Messages in a session that isMiXinWithSid accepts are also
                                // hidden.
                                if (MiXinManagerKt.isMiXinWithSid(msg.getSId())) {
                                    msg.setVisible(0);
                                }
                                msg.update();
                                messages.add(msg);
                            }
                        }

                        // A CANCEL2 carrying files is itself stored and sorted. It is read only
                        // when the current user sent it.
                        if (imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2 && r.has("files")) {
                            imMessage.setIsLocalRead(imMessage.isSender() ? 1 : 0);
                            MessageManager.get().createOrUpdate(imMessage);
                            refreshSortList.add(imMessage);
                        }

                        // Queued for live and offline notices alike; the list may be empty when no
                        // mid matched a stored message.
                        callbacks.add(() -> ImListeners.builder()
                                .flowable(MessageListener.class)
                                .ui()
                                .subscribe(listener -> listener.recall(messages)));
                    } catch (Exception e) {
                        LogManager.get().e("handle MSG_CANCEL error:" + e.getMessage());
                    }
                }
                break;
            }
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_MINE_READ:
                try {
                    JsonElement msdMineReadJson = (JsonElement) imMessage.getBodyElement();

                    if (msdMineReadJson != null && msdMineReadJson.isJsonObject()) {
                        // Two body forms: a non-empty "sids" array marks whole sessions read, and
                        // otherwise a "mids" array marks single messages read.
                        JsonArray sids = msdMineReadJson.getAsJsonObject().getAsJsonArray("sids");
                        if (sids != null && sids.size() > 0) {
                            // The batch loop below tests each entry's sid for an exact match in
                            // sidsArr.
                            String[] sidsArr = IMMessage.getGson().fromJson(sids, String[].class);
                            MessageManager.get().hasReadBySids(sidsArr);
                            SessionManager.get().hasReadBySids(sidsArr, imMessage.getMillisTimestamp());
                            LogManager.get().i("其他端已读sids: " + Arrays.toString(sidsArr));
                            mineReadSidSet.addAll(Arrays.asList(sidsArr));

                            // The loop stops at the notice itself, so only batch entries that come
                            // before it in the list are marked. Messages that arrive after the
                            // read notice keep their unread state.
                            if (imMessage.isOffline() && offlineMessageList != null && offlineMessageList.size() > 1) {
                                for (IMMessage message : offlineMessageList) {
                                    if (ArrayUtils.contain(sidsArr, message.getSId())) {
                                        message.setIsLocalRead(1);
                                    }
                                    if (message == imMessage) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Only reached when "sids" is missing or empty.
                            JsonArray mids = msdMineReadJson.getAsJsonObject().getAsJsonArray("mids");
                            if (mids != null && mids.size() > 0) {
                                String[] midsArr = new Gson().fromJson(mids, String[].class);
                                List<IMMessage> messages = MessageManager.get().queryByMid(midsArr);

                                //将他端已读的消息标记为本地已读
                                int len = messages != null ? messages.size() : 0;
                                LogManager.get().i("其他端已读mids: " + Arrays.toString(midsArr) + " || messages.len() = " + len + "|| mids.len()=" + midsArr.length);
                                Set<String> sidSet = new HashSet<>();
                                for (int i = 0; i < len; i++) {
                                    IMMessage message = messages.get(i);
                                    message.setIsLocalRead(1);
                                    MessageManager.get().createOrUpdate(message);
                                    sidSet.add(message.getSId());
                                    mineReadMidSet.add(message.getMid());
                                    mineReadSidSet.add(message.getSId());
                                }
                                // Sessions that owned a matched message get their unread counts
                                // recomputed.
                                String[] sidsArr = sidSet.toArray(new String[0]);
                                SessionManager.get().updateUnreadBySids(sidsArr);

                                // Unlike the sids form, this batch pass is not limited to offline
                                // notices; it still stops at the notice itself.
                                if (offlineMessageList != null && offlineMessageList.size() > 1) {
                                    for (IMMessage message : offlineMessageList) {
                                        if (ArrayUtils.contain(midsArr, message.getMid())) {
                                            message.setIsLocalRead(1);
                                        }
                                        if (message == imMessage) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogManager.get().e("handle MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_MINE_READ error:" + e.getMessage());
                }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP:
                try {
                    // The body must hold a "sid" string. If it is missing, an exception is thrown
                    // and logged, and the tip is neither re-keyed nor queued for refresh.
                    JsonElement redPacketJson = new JsonParser().parse(imMessage.getBody());
                    if (redPacketJson != null && redPacketJson.isJsonObject()) {
                        imMessage.setSId(redPacketJson.getAsJsonObject().get("sid").getAsString());
                        imMessage.setIsLocalRead(1);
                        refreshSessions.add(imMessage);
                        refreshSortList.add(imMessage);
                    }
                } catch (Exception e) {
                    LogManager.get().e("handle MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP error:" + e.getMessage());
                }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_NON_TRACE: {
                // Hidden before being queued, so the session refresh sees it as invisible.
                imMessage.setVisible(0);
                refreshSessions.add(imMessage);
                break;
            }
            case MESSAGE_NOTIFICATION_NORMAL_ADD_TODO:
                try {
                    List<IMMessage> messages = IMMessage.getGson().fromJson(
                            imMessage.getBody(), new TypeToken<List<IMMessage>>() {
                            }.getType());
                    //如果是离线消息通知，需要把离线消息列表里的消息也要赋上时间戳
                    if (messages != null && messages.size() > 0) {
                        //获取todo消息的mid
                        Set<String> mids = new HashSet<>();
                        // The body is a JSON list of messages. messageMap starts with these parsed
                        // copies; offline batch matches are flagged in place and removed from both
                        // mids and messageMap. Stored rows then replace the parsed copies for the
                        // remaining mids. For body m1, m2, m3 with m1 in the batch and only m2
                        // stored, m1 is changed in place and the list becomes the stored m2 plus
                        // the parsed m3.
                        Map<String, IMMessage> messageMap = new HashMap<>();
                        for (IMMessage msg : messages) {
                            mids.add(msg.getMid());
                            messageMap.put(msg.getMid(), msg);
                        }

                        if (imMessage.isOffline() && offlineMessageList != null && offlineMessageList.size() > 1) {
                            for (IMMessage message : offlineMessageList) {
                                //如果离线消息中有跟待办消息id一样的
                                if (mids.remove(message.getMid())) {
                                    //删除添加
                                    messageMap.remove(message.getMid());
                                    //给添加待办消息标记
                                    message.setFlags(message.getFlags() | 0x10);

                                    //给添加待办消息打上添加时间戳，缓存添加时间戳
                                    message.setLocalExtValue("extra_add_todo_timestamp", String.valueOf(IMTime.currentTimeMillis()));
                                }
                                // Only batch entries up to the notice itself are matched.
                                if (message == imMessage) {
                                    break;
                                }
                            }
                        }

                        //没有离线消息的才从数据库里获取
                        List<IMMessage> messagesList = MessageManager.get().queryByMid(mids.toArray(new String[0]));
                        if (messagesList != null) {
                            for (IMMessage msg : messagesList) {
                                messageMap.put(msg.getMid(), msg);
                            }
                        }

                        //给所有的待办消息标记，加时间戳，缓存时间戳
                        for (IMMessage msg : messageMap.values()) {
                            // OR sets bit 0x10 and keeps the other flag bits.
                            msg.setFlags(msg.getFlags() | 0x10);
                            msg.setLocalExtValue("extra_add_todo_timestamp", String.valueOf(IMTime.currentTimeMillis()));
                        }

                        List<IMMessage> messageList = new ArrayList<>(messageMap.values());

                        // The batch entries flagged above are not in messageList; only the
                        // collected messages are written and sent to the listener.
                        MessageManager.get().createOrUpdate(messageList);
                        callbacks.add(() -> ImListeners.builder()
                                .flowable(MessageListener.class)
                                .ui()
                                .subscribe(listener -> listener.onReceiveTodoMsgNotice(imMessage, messageList)));
                    }
                } catch (Exception e) {
                    LogManager.get().e("handle MESSAGE_NOTIFICATION_NORMAL_ADD_TODO error:" + e.getMessage());
                }
                break;
            // The body is a JSON set of mids. A mid found earlier in the offline batch is
            // dropped from the set and that entry gets bit 0x10 cleared. Stored messages for the
            // remaining mids get bit 0x10 cleared with AND-NOT.
            case MESSAGE_NOTIFICATION_NORMAL_REMOVE_TODO:
                try {
                    Set<String> mids = IMMessage.getGson().fromJson(
                            imMessage.getBody(), new TypeToken<HashSet<String>>() {
                            }.getType());
                    //如果是离线消息通知 在离线消息列表里去掉id重复的消息
                    if (imMessage.isOffline() && offlineMessageList != null && offlineMessageList.size() > 1) {
                        for (IMMessage message : offlineMessageList) {
                            //如果删除待办消息id在离线消息列表里，需要去掉，相当于取消添加待办的操作
                            if (mids.remove(message.getMid())) {
                                message.setFlags(message.getFlags() & ~0x10);
                            }
                            // As with adding, only entries up to the notice itself are considered.
                            if (message == imMessage) {
                                break;
                            }
                        }
                    }

                    if (mids != null && mids.size() > 0) {
                        //通过id查消息数据库 修改todo的标志
                        List<IMMessage> messageList = MessageManager.get().queryByMid(mids.toArray(new String[0]));
                        if (messageList != null && messageList.size() > 0) {
                            for (IMMessage msg : messageList) {
                                msg.setFlags(msg.getFlags() & ~0x10);
                            }
                            MessageManager.get().createOrUpdate(messageList);
                            callbacks.add(() -> ImListeners.builder()
                                    .flowable(MessageListener.class)
                                    .ui()
                                    .subscribe(listener -> listener.onReceiveTodoMsgNotice(imMessage, messageList)));
                        }
                    }
                } catch (Exception e) {
                    LogManager.get().e("handle MESSAGE_NOTIFICATION_NORMAL_REMOVE_TODO error:" + e.getMessage());
                }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_TEXT_URL_INFO: {
                // The body names the target by its "mid".
                JsonObject jsonObject = ((JsonElement) imMessage.getBodyElement()).getAsJsonObject();
                String mid = GsonHelper.getString(jsonObject, "mid");
                IMMessage urlMessage = null;
                // An offline notice in a batch of more than one is matched only against the batch;
                // otherwise, including an offline batch of one, the target is read from the store.
                if (imMessage.isOffline() && offlineMessageList != null && offlineMessageList.size() > 1) {
                    for (IMMessage message : offlineMessageList) {
                        if (ImTextUtils.equals(message.getMid(), mid)) {
                            urlMessage = message;
                            break;
                        }
                    }
                } else {
                    urlMessage = MessageManager.get().queryByMid(mid);
                }
                if (urlMessage != null) {
                    // The whole notice body is stored in the target's local ext under the
                    // subtype's name.
                    urlMessage.setLocalExtValue(new Pair<>(MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_TEXT_URL_INFO.name(), imMessage.getBody()));
                    // The effectively final copy lets the lambda below capture the target.
                    IMMessage message = urlMessage;
                    try {
                        // Only the msgLocalExt column is written, so other fields of the row are
                        // left as stored.
                        MessageManager.get().updateMessage(urlMessage.getMid(), new String[]{"msgLocalExt"},
                                new Object[]{urlMessage.getMsgLocalExt()});
                    } catch (SQLException e) {
                        MLog.e("ImNormalNotice", e);
                    }
                    callbacks.add(() -> ImListeners.builder()
                            .flowable(MessageListener.class)
                            .ui()
                            .subscribe(listener -> listener.notify(message)));
                }
                break;
            }
            case MESSAGE_NOTIFICATION_NORMAL_DEL_SESSION:
                // Session deletion from the server is only acted on when the client builder
                // enables isDelSessionSync; otherwise the notice is ignored.
                if (!MIMClient.getBuilder().isDelSessionSync) {
                    break;
                }
                try {
                    JsonElement sessionSIds = new JsonParser().parse(imMessage.getBody());
                    if (sessionSIds != null && sessionSIds.isJsonObject()) {
                        // The "sId" array is turned into strings and passed to
                        // SessionListener.delSessionFromServer; nothing is written here.
                        JsonArray sIdArray = new JsonParser().parse(imMessage.getBody()).getAsJsonObject().get("sId").getAsJsonArray();

                        List<String> sIdList = new ArrayList<>();
                        for (JsonElement jsonElement : sIdArray) {
                            sIdList.add(jsonElement.getAsString());
                        }

                        callbacks.add(() -> ImListeners.builder()
                                .flowable(SessionListener.class)
                                .ui()
                                .subscribe(listener -> listener.delSessionFromServer(sIdList.toArray(new String[0]))));
                    }
                } catch (Exception e) {
                    LogManager.get().e("handle MESSAGE_NOTIFICATION_NORMAL_DEL_SESSION error:" + e.getMessage());
                }
                break;
            default:
        }
    }


    private void p2pMsgRead() {

    }

    /**
     * Dispatches in a fixed order: loaders are refreshed if ImSessionCore reports read-status
     * changes, then one mineRead call is made, then the queued callbacks run. None of the
     * collections are cleared here.
     */
    void executeCallback() {
        if (ImSessionCore.getInstance().checkReadStatusChange(this) > 0) {
            ImSessionCore.getInstance().notifyLoaders();
        }
        if (!mineReadSidSet.isEmpty() || !mineReadMidSet.isEmpty()) {
            LogManager.get().i("execute mineReadSidSet");
            // Arrays are taken before subscribing, so the listener gets fixed snapshots of the two
            // sets.
            String[] mids = mineReadMidSet.toArray(new String[0]);
            String[] sids = mineReadSidSet.toArray(new String[0]);
            ImListeners.builder()
                    .flowable(MessageListener.class)
                    .ui()
                    .subscribe(listener -> listener.mineRead(mids, sids));
        }
        if (!callbacks.isEmpty()) {
            LogManager.get().i("execute ImNotice callbacks");
            for (ListenerCallback callback : callbacks) {
                callback.onResult();
            }
        }
    }

    private void p2pMsgMineRead() {

    }

    /**
     * Returns the live map, not a copy; ImSessionCore reads it through checkReadStatusChange.
     */
    public Map<String, IMMessage> getReadStatusChangeMap() {
        return readStatusChangeMap;
    }

    /**
     * Chooses the key under which a notice goes into imMessages; a later notice with the same key
     * replaces the earlier one. Most notices use their mid. A single-sid MINE_READ uses the sid,
     * so repeated read notices for one session collapse to the last. A p2p timestamp READ uses the
     * subtype name plus sId. A MINE_READ that cannot be parsed falls back to its mid.
     */
    public void category(Map<String, IMMessage> imMessages, IMMessage imMessage) {

        if (imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_MINE_READ) {
            try {
                // offline notices covering several sessions are split into one message per sid
                JsonObject msgBody = ((JsonElement) imMessage.getBodyElement()).getAsJsonObject();
                JsonArray sids = msgBody.getAsJsonArray("sids");
                // An offline notice with sids a and b becomes two deep clones whose bodies carry
                // only a or only b. Each clone is keyed by its own body text, so the split notices
                // never replace each other. A live notice with several sids stays whole and is
                // keyed by its mid.
                if (sids.size() > 1) {
                    if (imMessage.isOffline()) {
                        for (JsonElement jsonElement : sids) {
                            // Each clone gets its own body, so rewriting it leaves the original
                            // notice untouched.
                            IMMessage message = imMessage.deepClone();
                            JsonArray array = new JsonArray();
                            array.add(jsonElement);
                            JsonObject rr = msgBody.deepCopy();
                            rr.add("sids", array);
                            String body = rr.toString();
                            message.setBody(body);
                            LogManager.get().i("receive offline 3-3 with multi sid mid:%s,sid:%s", imMessage.getMid(), body);
                            imMessages.put(body, message);
                        }
                    } else {
                        LogManager.get().i("receive 3-3 with multi sid mid:%s,sids:%s", imMessage.getMid(), sids.toString());
                        imMessages.put(imMessage.getMid(), imMessage);
                    }
                } else if (sids.size() > 0) {
                    String sid = sids.get(0).getAsString();
                    LogManager.get().i("receive 3-3 mid:%s,sid:%s", imMessage.getMid(), sid);
                    imMessages.put(sid, imMessage);
                }
            } catch (Exception e) {
                LogManager.get().e(e);
                imMessages.put(imMessage.getMid(), imMessage);
            }
            return;
        }

        if (imMessage.getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_READ) {
            ElementMaskAsRead elementMaskAsRead = (ElementMaskAsRead) imMessage.getBodyElement();
            if (elementMaskAsRead != null && ImTextUtils.equals(elementMaskAsRead.getScene(), "p2p") && elementMaskAsRead.getTimestamp() > 0) {
                // Only the session-wide p2p form is keyed by session; the per-mid form falls
                // through to the mid key below.
                imMessages.put(imMessage.getMessageSubType().name() + imMessage.getSId(), imMessage);
                return;
            }
        }

        imMessages.put(imMessage.getMid(), imMessage);
    }

    /**
     * A deferred listener dispatch queued in callbacks during handle and invoked by
     * executeCallback.
     */
    private interface ListenerCallback {
        void onResult();
    }
}
