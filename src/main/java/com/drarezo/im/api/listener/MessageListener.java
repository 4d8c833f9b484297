/*
 * Receives message events from the IM client: arrival, recall, read receipts, deletion, clearing,
 * each stage of sending, notices and the end of roaming and offline sync. Every method is an empty
 * default, so an implementer overrides only what it needs, and nothing here dispatches or filters
 * events; when and on which thread they are called is decided by the code that notifies listeners.
 */
package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;

import java.util.List;

public interface MessageListener extends ImListener {

    /**
     * 当有新消息到来时回调该接口。
     *
     * @param message
     */
    default void received(List<IMMessage> message) {

    }

    /**
     * @param messageList
     */
    default void unhandled(List<IMMessage> messageList) {

    }

    /**
     * @param messageList
     */
    default void serviceNo(List<IMMessage> messageList) {

    }


    /**
     * 当消息的状态发生变化时回调该接口，如：读取状态变化，发送状态变化等。
     *
     * @param message
     */
    default void readStatusChange(IMMessage message) {

    }

    /**
     * List form of readStatusChange, carrying several messages in one call; overriding one does
     * not route to the other, since each has its own empty default.
     */
    default void readStatusChange4Session(List<IMMessage> messages) {

    }

    /**
     * 收到撤回的消息
     *
     * @param message
     */
    default void recall(List<IMMessage> message) {

    }


    /**
     * 接收到当前用户的会话回执
     *
     * @param messageIds
     */
    default void hasRead(String... messageIds) {

    }

    /**
     * C2C消息已读状态变化
     *
     * @param fromId 消息发送方Id
     * @param toId   消息接收方Id
     * @param time
     */
    default void onC2CReadStatusChange(String fromId, String toId, long time) {

    }

    /**
     * 接收到其他客户端的数据同步通知
     *
     * @param messageIds
     */
    default void mineRead(String[] messageIds, String[] sessionIds) {

    }

    /**
     * 清空该user的会话消息
     */
    default void clear(String friendId) {

    }

    /**
     * Takes a single message, unlike received and recall which take lists; with the empty default
     * an implementer that does not override it ignores deletes.
     */
    default void delete(IMMessage message) {

    }

    /**
     * 在发送消息前回调该接口。
     *
     * @param message
     */
    default void beforeSend(IMMessage message) {

    }

    /**
     * 消息发送中时回调该接口。
     *
     * @param message
     */
    default void sending(IMMessage message) {

    }

    /**
     * 消息发送成功时回调
     */
    default void sendSuccess(IMMessage message) {

    }

    /**
     * 消息发送失败时回调该接口
     *
     * @param message 消息内容
     * @param code    错误码
     */
    default void sendFailed(IMMessage message, String code, String errorMsg) {

    }

    /**
     * @param message 消息内容
     */
    default void notify(IMMessage message) {

    }

    /**
     * @param message 消息内容
     */
    default void onReceiveReplyStickerNotice(IMMessage message) {

    }

    /**
     * @param message 消息内容
     */
    default void avNotice(IMMessage message) {

    }

    /**
     * 收到待办消息
     *
     * @param message 消息内容
     * @param list
     */
    default void onReceiveTodoMsgNotice(IMMessage message, List<IMMessage> list) {

    }

    /**
     * 漫游同步完成
     */
    default void roamingSyncDone(){

    }

    /**
     * 离线同步完成
     */
    default void syncOffMsgDone(){

    }
}
