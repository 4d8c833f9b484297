/*
 * Turns a batch of roaming messages into a displayable list. filterTheRoamData sorts the batch by
 * time and drops excluded or filter-claimed messages. Through recoverMsgStatus it also rewrites
 * each kept message's sid, at-me, recall, timestamp and read state in place. getItemPosition and
 * dealTheMergeMessage are separate helpers over the resulting lists.
 */
package com.drarezo.search.searchUtils

import android.text.TextUtils
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.ImBizMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.core.ImReceiveMsg
import com.drarezo.im.database.IUserHelper
import com.drarezo.log.MLog
import com.drarezo.session.roaming.Roaming
import org.json.JSONObject
import java.util.Collections

object RoamDataUtils {

    /**
     * 过滤数据源
     *
     * @param list
     * @return
     */
    fun filterTheRoamData(list: MutableList<ImBizMessage>): List<IMMessage> {

        // Sorts the caller's list in place, ascending by timestamp with timestamp_u breaking ties,
        // so (5,u2),(5,u1),(3) becomes (3),(5,u1),(5,u2); this reads timestamp before
        // recoverMsgStatus replaces it.
        if (!list.isEmpty()) {
            //时间戳排序
            Collections.sort(list, Comparator { o1, o2 ->
                ((if (o1.timestamp == o2.timestamp) o1.timestamp_u else o1.timestamp) - if (o1.timestamp == o2.timestamp) o2.timestamp_u else o2.timestamp).toInt()
            })
        }

        var imMessages: MutableList<IMMessage> = arrayListOf()
        for (imMessage: ImBizMessage in list) {
            if (Roaming.getFilterSubType().contains(imMessage.subType)) {
                continue
            }

            // Only subtypes whose isDisposable() is true are kept, and any message claimed by a
            // registered receive filter is dropped.
            if (imMessage.messageSubType.isDisposable()) {
                val isFilter = ImReceiveMsg.getInstance().msgFilters
                        .any { it.filter(imMessage) }
                if (!isFilter) {
                    // Runs before the AV-chat branch, which may overwrite the local-read flag that
                    // recoverMsgStatus sets to 1.
                    recoverMsgStatus(imMessage)
                    if (imMessage.messageSubType == MessageType.SubType.MESSAGE_CHAT_AV_CHAT) {
                        MLog.d("receive av chat message")
                        try {
                            // A body that fails to parse throws, and the catch below drops the
                            // message.
                            val operation = JSONObject(imMessage.body).optString("operation")
                            MLog.d("operation=$operation")
                            if (TextUtils.equals(operation, "START")
                                    || TextUtils.equals(operation, "ACCEPT")
                                    || TextUtils.equals(operation, "TRANSFORM")
                                    || TextUtils.equals(operation, "HAS_REFUSE")
                                    || TextUtils.equals(operation, "HAS_ACCEPT")) {
                                imMessage.setVisible(0)
                            }

                            // Read is 1 for messages this user sent and for any operation except
                            // CANCEL and NOTACCEPT, so a received CANCEL stays unread.
                            if (imMessage.isSender() || !TextUtils.equals(operation, "CANCEL") && !TextUtils.equals(
                                            operation,
                                            "NOTACCEPT"
                                    )
                            ) {
                                imMessage.setIsLocalRead(1)
                            } else {
                                imMessage.setIsLocalRead(0)
                            }

                            // These two operations are still fully processed above but never reach
                            // the result list.
                            if (TextUtils.equals(operation, "HAS_REFUSE")
                                    || TextUtils.equals(operation, "HAS_ACCEPT")
                            ) {
                                continue
                            }
                        } catch (e: Exception) {
                            continue
                        }
                    }
                    imMessages.add(imMessage)
                }
            }
        }
        return imMessages
    }

    /**
     * 恢复消息状态
     *
     * @param imMessage
     */
    private fun recoverMsgStatus(imMessage: ImBizMessage) {
        imMessage.setSId(SidManager.get().createUniqueSid(imMessage.sId, imMessage.getfApp(), imMessage.app_key))
        if (imMessage.emotionReply) {
            imMessage.addFlags(131328)
        }

        //判断过的消息（包括历史消息）是否和@自己相关
        if (imMessage.getAtIds() != null && imMessage.getAtIds().contains(MIMClient.getUsername())
                && imMessage.getAtAppkeys() != null && imMessage.getAtAppkeys().contains(MIMClient.getAppKey()!!)
        ) {
            //if群组消息没有在读人，或者在读人没有his,则说明没有读过，则说明是@自己的未读消息
            if (imMessage.getReadIds() != null && imMessage.getReadAppkeys() != null) {
                // Marked only when neither the username nor the app key is in the read lists; if
                // either read list is null the message counts as unread.
                if (!imMessage.getReadIds().contains(MIMClient.getUsername())
                        && !imMessage.getReadAppkeys().contains(MIMClient.getAppKey()!!)
                ) {
                    //至此,判断是@自己的未读消息
                    imMessage.setIsAtMe(1)
                }
            } else {
                //至此,判断是@自己的未读消息
                imMessage.setIsAtMe(1)
            }
        }

        // A recalled message gets the recall delivery state and a recall record keyed by mid and
        // millisecond timestamp; a failing insert is only logged and the remaining updates still
        // run.
        if (imMessage.isCancel) {
            imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_RECALL.state)
            try {
                IUserHelper.get().recallMsgDao.insertRecallMsg(
                        imMessage.getMid(),
                        imMessage.getMillisTimestamp()
                )
            } catch (throwable: Throwable) {
                LogManager.get().e(throwable)
            }

        }

        // Every kept message ends with a millisecond timestamp, local and remote read set to 1,
        // and state "3".
        imMessage.setTimestamp(imMessage.getMillisTimestamp())
        imMessage.setIsLocalRead(1)
        imMessage.setMsgIsRemoteRead(1)
        imMessage.setMsgState("3")
    }

    /**
     * 找到当前点击的item在自己数据list中的具体位置
     *
     * @return position
     */
    fun getItemPosition(targetMessage: IMMessage, resultList: List<IMMessage>): Int {
        // Returns the index of the first message whose mid matches the target's; with no match the
        // result is 0, the same as a match at the head.
        var position = 0
        for ((count, imMessage: IMMessage) in resultList.withIndex()) {
            if (targetMessage.mid == imMessage.mid) {
                position = count
                break
            }
        }
        return position
    }

    /**
     * 处理合并消息
     * @param data List<IMMessage>
     */
    fun dealTheMergeMessage(data: List<IMMessage>?): ArrayList<IMMessage> {
        // A message is kept only when its mid differs from the previous kept one, so just adjacent
        // repeats collapse: mids A,A,B,A give A,B,A; null input gives an empty list.
        var messageId = ""
        var messages = arrayListOf<IMMessage>()
        if (null != data) {
            for (message: IMMessage in data) {
                if (messageId != message.mid) {
                    messages.add(message)
                    messageId = message.mid
                }
            }
        }
        return messages
    }
}
