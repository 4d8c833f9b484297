/*
 * Message operations: preparing, sending and forwarding messages, read receipts, input
 * notifications, to-do marking, recall and extended content. Most calls return a future, so the
 * caller decides whether to block with get or attach a listener to the Guava ListenableFuture.
 */
package com.drarezo.im.api.manager;

import com.google.common.util.concurrent.ListenableFuture;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.network.ImResponse;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface ChatManager {

    static ChatManager get() {
        return MIMClient.getManager(ChatManager.class);
    }

    ListenableFuture<Boolean> prepareSendMsg(IMMessage IMMessage, boolean saveToDB);

    ListenableFuture<Boolean> sendMsg(IMMessage IMMessage);



    Future<Boolean> forwardMsg(IMMessage imMessage);


    ListenableFuture<Boolean> markMessageAsRead(IMMessage IMMessage);

    ListenableFuture<Boolean> markC2CMessageAsRead(String sessionId,String userId,long sequence);

    void hasRead(IMMessage msg, String sessionId, String uid);

    void notifyInput(String msg, String type);

    @Deprecated
    void hasMineRead(String sessionId, String uid, boolean isC2c);

    /**
     * Returns a Callable rather than running the work, so nothing happens until the caller invokes
     * call or submits it to an executor.
     */
    Callable<Boolean> hasMineRead(Set<String> c2cReadList, String groupId);

    /**
     * Unlike most methods here this runs synchronously and reports failure by throwing
     * SQLException or ImResponseException; the delete flag comes with any number of messages.
     */
    ImResponse markAsTodo(boolean delete, IMMessage... messages) throws SQLException, ImResponseException;

    Future<Boolean> recall(IMMessage toRecall, String opDesc);

    Future<Boolean> recall(IMMessage toRecall, String opDesc, MessageType.SubType subType);

    void sendGroupAssistantMsg(List<IMMessage> messageList);

    Future<Boolean> recall(String msgId, String opDesc, List<String> mentionedList,
                           List<String> content, String myRealId,
                           String toCid, String uuid, MessageType.SubType subType);

    String sendExtendMsg(BaseInfo<?> content) throws ImResponseException;
}
