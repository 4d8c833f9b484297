/*
 * Helpers for MiXin messages and the aggregated mixin_aid session. The time limit is read from
 * default MMKV as a string of seconds, and hidden messages are marked invisible off the main
 * thread. updateMiXinAid mirrors the newest MiXin session into the mixin_aid session.
 * isShowEmptySubtitle and getLastTenMsg share one rule: they prefer the stored copy of a session's
 * last message, and when its read state from MiXinManager is 2 and it is not a tips message, they
 * look at ten messages of that session for a MiXin one.
 */
package com.drarezo.im.core

import android.annotation.SuppressLint
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.MiXinManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.getMiXInReadState
import com.drarezo.im.api.manager.isMiXinMsg
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.model.SessionBase
import com.drarezo.im.api.type.MessageType
import com.drarezo.log.MLog
import com.drarezo.util.MMKVExtension
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class MiXinHelper {
    companion object {
        const val DEFAULT_LIMIT = "30"
        const val MIXIN_TIME_LIMIT = "mixin_time_limit"
        const val MIXIN_SCREENSHOT_TIPS = "mixin_screenshot_tips_"

        fun getMiXinTimeLimit(): Long {
            // The value is stored in seconds, so the default "30" becomes 30,000 ms; a stored
            // value that is not a number makes toLong throw.
            val limit = MMKVExtension.defaultMMKV().getString(MIXIN_TIME_LIMIT, DEFAULT_LIMIT)!!.toLong()
            return limit * 1000L
        }

        @SuppressLint("CheckResult")
        fun setMessageGone(msg: IMMessage) {
            Observable.just(msg).subscribeOn(Schedulers.io()).subscribe({
                // Runs on the IO scheduler, and any error is only logged.
                MessageManager.get().updateVisible(msg.mid, 0)
            }, {
                MLog.e(it)
            })
        }

        /**
         * mixin helper会话：同步最近mixin会话的最后消息、扩展信息及未读数
         */
        fun updateMiXinAid() {
            val aid = SessionManager.get().query("mixin_aid")
            val list = SessionManager.get().getMiXinSession(1)
            if (list.isNotEmpty()) {
                val mid = IMSession.createIfNotExist(aid)
                val other = list[0]
                mid.sid = "mixin_aid"
                mid.last = other.last
                mid.extra = other.extra
                mid.unread = SessionManager.get().getMiXInUnRead()

                // Compares the whole flags value: 64 is removed only when it is the only flag set,
                // and in every other case addFlag is called.
                if (mid.flags == SessionBase.FLAG_MIXIN_MSG) {
                    mid.removeFlag(SessionBase.FLAG_MIXIN_MSG)
                } else {
                    mid.addFlag(SessionBase.FLAG_MIXIN_MSG)
                }

                // Nothing is written when no MiXin session exists, so mixin_aid keeps its previous
                // last message and unread count.
                SessionManager.get().createOrUpdate(mid)
            }
        }

        /**
         * 判断mixin消息会话是否展示空心消息文本
         */
        fun isShowEmptySubtitle(session: IMSession): Boolean {
            if (session.message != null) {
                var lastMessage = MessageManager.get().queryByMid(session.message.mid)
                if (null == lastMessage) {
                    lastMessage = session.message
                }
                var isEmpty = getMiXInReadState(MiXinManager.get().remainingTime(lastMessage)) == 2
                val isTips = lastMessage.messageSubType == MessageType.SubType.MESSAGE_MI_XIN_TIPS
                if (!isTips && isEmpty) {
                    // 最近10条消息中存在mixin消息则不展示空心
                    val msgs = MessageManager.get().query(lastMessage.sId, 10, 0)
                    for (msg in msgs) {
                        if (msg.isMiXinMsg) {
                            isEmpty = false
                            break
                        }
                    }
                }

                return isTips || isEmpty
            }
            // A session with no last message always shows the empty subtitle.
            return true
        }


        fun getLastTenMsg(session: IMSession): IMMessage {
            // Unlike isShowEmptySubtitle, this method does not check session.message for null, so
            // callers must pass a session that has a last message.
            var lastMessage = MessageManager.get().queryByMid(session.message.mid)
            if (null == lastMessage) {
                lastMessage = session.message
            }
            var isEmpty = getMiXInReadState(MiXinManager.get().remainingTime(lastMessage)) == 2
            val isTips = lastMessage.messageSubType == MessageType.SubType.MESSAGE_MI_XIN_TIPS
            // 取最近10条消息中的第一条mixin消息
            if (!isTips && isEmpty) {
                val msgs = MessageManager.get().query(lastMessage.sId, 10, 0)
                for (msg in msgs) {
                    if (msg.isMiXinMsg) {
                        lastMessage = msg
                        return lastMessage
                    }
                }
            }
            return lastMessage
        }
    }
}
