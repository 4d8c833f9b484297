/*
 * Buffers reply-sticker and reply-sticker-recall notifications pulled from unhandled IM messages,
 * then flushes them in a background task that stores the stickers, flags the affected messages and
 * sessions, notifies UI listeners and deletes recalled stickers from storage. The buffers are
 * shared by the message callbacks, the flush task and mineRead, and changes to them are made under
 * a lock on the class object. Online notifications flush at once. Offline ones stay buffered until
 * syncOffMsgDone or a team-loaded success calls batchExecute.
 */
package com.drarezo.im.biz

import com.drarezo.im.api.model.bodyElement
import com.google.gson.JsonElement
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.listener.TeamLoadedListener
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.core.ImListeners
import com.drarezo.im.utils.GsonHelper
import com.drarezo.log.MLog
import com.drarezo.muc.api.MucSdk
import com.drarezo.session.bean.V5SessionBean
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.model.ReplySticker
import com.drarezo.util.ThreadUtils
import com.branoro.utils.AppUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ReplyStickerNoticeListener : MessageListener, TeamLoadedListener {

    /**
     * Stickers waiting to be inserted. The list is cleared after every flush, even when the insert
     * fails, so a failed batch is dropped rather than retried.
     */
    private val replyStickerList: MutableList<ReplySticker> by lazy { mutableListOf<ReplySticker>() }
    /**
     * Mids of messages that got a reply sticker. A non-empty set is what starts the insert phase
     * of batchExecute, and as a set it flags each message once per flush even if several stickers
     * arrive for it.
     */
    private val midSet: MutableSet<String> by lazy { mutableSetOf<String>() }
    /**
     * Sessions that should get session flag 16. These are only replies to the current user's
     * messages, sent by someone else, in a session that is not open.
     */
    private val sidSet: MutableSet<String> by lazy { mutableSetOf<String>() }


    /**
     * EmoticonIds of recalls whose sticker was no longer in the pending list, so they must be
     * deleted from storage on the next flush.
     */
    private val recallReplyStickerList: MutableList<Long> by lazy { mutableListOf<Long>() }

    override fun unhandled(list: MutableList<IMMessage>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        list.forEach {
            // Only these two notification subtypes are handled; every other message is ignored.
            if (it.messageSubType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_REPLY_STICKER) {
                this.onReceiveReplySticker(it)
            } else if (it.messageSubType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_RECALL_REPLY_STICKER) {
                this.onRecallReplySticker(it)
            }
        }
    }

    private fun onReceiveReplySticker(msg: IMMessage) {
        runCatching {
            val json = msg.bodyElement as JsonElement?
            val body = json?.asJsonObject
            val stickerId = GsonHelper.getString(body, "stickerId")
            val mid = GsonHelper.getString(body, "mid")
            val srcSenderId = GsonHelper.getString(body, "srcSenderId")
            val srcSenderApp = GsonHelper.getString(body, "srcSenderApp")
            val emoticonId = GsonHelper.getLong(body, "emoticonId")
            // The lock is the class object, so it is shared by every instance of this listener.
            synchronized(ReplyStickerNoticeListener::class.java) {
                val replySticker = ReplySticker()
                replySticker.stickerId = stickerId
                replySticker.mid = mid

                replySticker.senderName = msg.fName
                replySticker.senderAppKey = msg.getfApp()
                replySticker.senderId = msg.fId

                replySticker.timestamp = msg.millisTimestamp
                replySticker.emoticonId = emoticonId

                replyStickerList.add(replySticker)
                midSet.add(mid)
                // Example: another user reacts to my message in session X. If X is not the open
                // session, X goes into sidSet; if X is open, it is skipped here and marked read
                // below instead.
                if (srcSenderId == MucSdk.uid() && srcSenderApp == MucSdk.appKey()) {
                    //这种情况属于自己的
                    if (msg.fId != MucSdk.uid() || msg.getfApp() != MucSdk.appKey()) {
                        //不是自己发给自己的消息
                        if (msg.sId != V5SessionBean.getInstance().openSessionSid) {
                            //会话列表界面
                            sidSet.add(msg.sId)
                        }
                    }
                }
            }
            //拉取的离线消息通知不用触发
            if (!msg.isOffline) {
                // The user is viewing the session, so the reaction is reported as read rather than
                // shown as a session flag.
                if (srcSenderId == MucSdk.uid() && srcSenderApp == MucSdk.appKey() && msg.sId == V5SessionBean.getInstance().openSessionSid) {
                    //这种情况属于自己的
                    Observable.fromCallable(ChatManager.get().hasMineRead(setOf(msg.sId), MucSdk.curUserInfo().name))
                        .subscribeOn(AppUtil.chatPool())
                        .subscribe()
                }
                //批量执行
                batchExecute()
            }
        }.onFailure {
            // Any failure, such as a body that is not a JSON object, is only logged, and no flush
            // is started.
            MLog.e(it)
        }
    }

    private fun onRecallReplySticker(msg: IMMessage) {
        runCatching {
            val body = msg.bodyElement as JsonElement?
            val jsonObj = body?.asJsonObject
            val emoticonId = GsonHelper.getLong(jsonObj, "emoticonId")
            synchronized(ReplyStickerNoticeListener::class.java) {
                //删除列表中的回复表情
                var findDelete = false
                val iterator = replyStickerList.iterator()
                while (iterator.hasNext()) {
                    val replySticker: ReplySticker = iterator.next()
                    // Only the first pending sticker with this emoticonId is removed. If it was
                    // still pending, dropping it from memory is enough; otherwise the id is queued
                    // for deletion from storage.
                    if (replySticker.emoticonId != null && replySticker.emoticonId == emoticonId) {
                        iterator.remove()
                        findDelete = true
                        break
                    }
                }
                if (!findDelete) {
                    recallReplyStickerList.add(emoticonId)
                }
            }
            //拉取的离线消息通知不用触发
            if (!msg.isOffline) {
                batchExecute()
            }
        }.onFailure {
            MLog.e(it)
        }
        StickerCore.getInstance().deleteReplySticker()
    }

    /**
     * Clears reply-sticker flag 16 for the sessions just read, on a background thread. Example:
     * sIds [A, B] with sidSet {A}: A is dropped from the set, and both A and B have their stored
     * flag removed.
     */
    override fun mineRead(mids: Array<out String>?, sIds: Array<out String>?) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                sIds?.let {
                    if (sidSet.isNotEmpty()){
                        val removeAfter = mutableListOf<String>()
                        synchronized(ReplyStickerNoticeListener::class.java) {
                            it.forEach { sid ->
                                sidSet.remove(sid)
                                removeAfter.add(sid)
                            }
                        }
                        // Listeners are notified once per cleared session here, but only once in
                        // total in the branch below.
                        removeAfter.forEach { sid->
                            //会话的回复表情标记
                            SessionManager.get().removeSessionFlag(sid, 16)
                            SessionManager.get().notifyChanged()
                        }
                    }else{
                        it.forEach { sid ->
                            SessionManager.get().removeSessionFlag(sid, 16)
                        }
                        SessionManager.get().notifyChanged()
                    }

                }
                return true
            }

            override fun onSuccess(result: Boolean) {

            }
        })
    }

    /**
     * Offline notifications were held back until the sync finished, so flush them now.
     */
    override fun syncOffMsgDone() {
        batchExecute()
    }

    override fun success(list: MutableList<TeamInfo>?) {
        batchExecute()
    }

    /**
     * Runs two independent phases on a cached thread: inserting pending stickers with their
     * message and session flags, then deleting recalled stickers. Each phase holds the class lock
     * and empties its buffers when it ends.
     */
    private fun batchExecute() {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                if (midSet.isNotEmpty()) {
                    synchronized(ReplyStickerNoticeListener::class.java) {
                        runCatching {
                            StickerCore.getInstance().insertReplySticker(replyStickerList)
                            //对应的消息添加标记
                            midSet.forEach {
                                MessageManager.get().addMsgFlag(it, 256)
                            }
                            // The messages are queried again after flag 256 is added, so listeners
                            // receive the stored copies.
                            val cacheMsgs: MutableList<IMMessage> = MessageManager.get().queryByMid(*midSet.toTypedArray())

                            //通知刷新UI
                            ImListeners.builder().flowable(MessageListener::class.java).ui().subscribe(Consumer{
                                cacheMsgs.forEach { msg ->
                                    it.onReceiveReplyStickerNotice(msg)
                                }
                            })


                            //会话列表设置标记
                            sidSet.forEach {
                                SessionManager.get().addSessionFlag(it, 16)
                                SessionManager.get().notifyChanged()
                            }
                        }.onFailure {
                            MLog.e(it)
                        }

                        //完成后清理
                        replyStickerList.clear()
                        midSet.clear()
                        sidSet.clear()

                    }
                }
                if (recallReplyStickerList.isNotEmpty()) {
                    synchronized(ReplyStickerNoticeListener::class.java) {
                        runCatching {
                            // All queued recalls are deleted in one call, and the queue is cleared
                            // whether or not the delete succeeds.
                            StickerCore.getInstance().deleteReplySticker(*recallReplyStickerList.toLongArray())
                        }.onFailure {
                            MLog.e(it)
                        }

                        //完成后清理
                        recallReplyStickerList.clear()
                    }
                }
                return true
            }

            override fun onSuccess(result: Boolean) {

            }
        })
    }


}
