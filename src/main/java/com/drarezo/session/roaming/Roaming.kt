/*
 * Runs roaming (server-history) message sync for one chat session and records its progress. A
 * preferences store, opened per user, keeps a per-session start message id, and a local notice
 * message stores the sync status as JSON under "status". The sync entry points call
 * MessageManager.syncRoamingMessage on the io scheduler and save the last fetched mid as the next
 * start. When a sync ends they update the notice, call roamingSyncDone on every MessageListener
 * from MIMClient and refresh the session's latest message. Read the preferences through
 * getPreferences so that they follow the current uid.
 */
package com.drarezo.session.roaming

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.drarezo.base.McLifecycleProvider
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.exception.RemoteMsgSyncDoneException
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.ImBizMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.type.SessionInitExtraType
import com.drarezo.im.rest.ImResult
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.McPreferences
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.sql.SQLException

object Roaming{
    /**
     * Joined with the uid to name the store, so each user keeps separate sync state.
     */
    private const val PREF_NAME_PREFIX = "pref_msg_sync_"
    private const val PREF_KEY_UID = "pref_msg_sync_uid"
    /**
     * Base key for the mid the next day-based sync starts from; getSidPrefKey makes it per
     * session, e.g. "pref_msg_sync_begin_id_abc" for sid "abc".
     */
    private const val PREF_KEY_BEGIN_ID = "pref_msg_sync_begin_id"
    /**
     * Cached store; valid only while its PREF_KEY_UID value equals the current uid, which
     * getPreferences checks.
     */
    private var preferences: McPreferences?=null
    const val EXTRA_NAME = "name"
    const val EXTRA_SID = "sid"
    const val EXTRA_SEARCH = "search"
    const val EXTRA_UID = "uid"
    /**
     * Written into the notice body's "status" field; getLocalSyncNotificationSpan turns each value
     * into text.
     */
    const val STATUS_AUTO_SYNC_FAILED = 0
    const val STATUS_AUTO_SYNC_DONE = 1
    const val STATUS_SYNC_FAILED = 2
    const val STATUS_SYNC_DONE = 3

    /**
     * 重置配置
     * @param sid String
     */
    @JvmStatic
    fun resetConfig(sid: String){
        // Calls getPreferences first so the field matches the current user, then removes every key
        // ending in "_" plus sid, which is the shape getSidPrefKey produces.
        getPreferences().allKeys()?.forEach {
            if(it.endsWith("_$sid")){
                preferences?.remove(it)
            }
        }
    }

    @JvmStatic
    fun getPreferences(): McPreferences {
        // Locked so that callers racing on a uid change don't each open and stamp a separate
        // store.
        synchronized(this) {
            val uid = MucSdk.uid()
            // Reopens the store when none is cached or its stamped uid differs, e.g. after an
            // account switch it opens "pref_msg_sync_" plus the new uid and stamps that uid into
            // it.
            if(preferences==null||preferences?.getString(PREF_KEY_UID, null)!= uid){
                preferences = McPreferences.newInstance(PREF_NAME_PREFIX+ uid)
                preferences?.putString(PREF_KEY_UID, uid)
            }
        }
        // The field is never reset to null, so it is non-null once the block has run.
        return preferences!!
    }

    /**
     * 同步结果
     * 1. [STATUS_AUTO_SYNC_FAILED]
     * 2. [STATUS_AUTO_SYNC_DONE]
     * 3. [STATUS_SYNC_FAILED]
     * 4. [STATUS_SYNC_DONE]
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SyncStatus
    /**
     * 生成会话级别的配置 key
     * @param key String
     * @param sid String
     * @return String
     */
    @JvmStatic
    fun getSidPrefKey(key: String, sid: String): String {
        // For key "k" and sid "s" this yields "k_s".
        return "${key}_$sid"
    }
    /**
     * 需要显示的消息子类型
     */
    @JvmStatic
    fun getFilterSubType(): IntArray{
        // Passed as the vararg to the sid-only syncRoamingMessage overload in syncRecent30.
        return intArrayOf(
            MessageType.SubType.MESSAGE_CHAT_ZOOM_CONFERENCE.value,
            MessageType.SubType.MESSAGE_CHAT_ZOOM_CONFERENCE_END.value,
            MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_END.value,
            MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE.value,
            MessageType.SubType.MESSAGE_CHAT_NON_TRACE_TEXT.value,
            MessageType.SubType.MESSAGE_CHAT_NON_TRACE_STICKER.value,
        )
    }
    /**
     * 屏蔽的消息子类型
     */
    @JvmStatic
    fun getExcludeSubType(): IntArray{
        // Same list as getFilterSubType plus MESSAGE_CHAT_UNKNOWN; passed to the day-based and
        // count-based sync calls.
        return intArrayOf(
            MessageType.SubType.MESSAGE_CHAT_UNKNOWN.value,
            MessageType.SubType.MESSAGE_CHAT_ZOOM_CONFERENCE.value,
            MessageType.SubType.MESSAGE_CHAT_ZOOM_CONFERENCE_END.value,
            MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_END.value,
            MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE.value,
            MessageType.SubType.MESSAGE_CHAT_NON_TRACE_TEXT.value,
            MessageType.SubType.MESSAGE_CHAT_NON_TRACE_STICKER.value,
        )
    }
    /**
     * 添加本地同步消息提示
     */
    @JvmStatic
    fun addLocalSyncNotification(sid: String, @SyncStatus status: Int){
        // Any failure is logged and swallowed, so callers get no signal that the notice was not
        // added.
        try {
            val manager = ChatManager.get()
            val notification = IMMessage()
            notification.sId = sid
            // Type and subtype come from the same enum constant, so they always agree.
            notification.type = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_SYNC_MSG.mainType
            notification.subType = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_SYNC_MSG.value
            // A fresh object, so the body holds only the status, e.g. {"status":1}.
            notification.body = generateStatusBody(JsonObject(), status)
            // Sender and receiver are both the current user and app.
            notification.fId = MucSdk.uid()
            notification.setfApp(MucSdk.appKey())
            notification.toId = MucSdk.uid()
            notification.app_key = MucSdk.appKey()
            notification.timestamp = System.currentTimeMillis()
            // get() blocks until prepareSendMsg's result is ready; syncRecentByCount calls this
            // from doOnNext, off the main thread.
            manager.prepareSendMsg(notification, false).get()
        } catch (e: Throwable) {
            MLog.e(e)
        }
    }
    /**
     * 更新本地同步通知消息
     * @param message IMMessage
     * @param status Int
     */
    @JvmStatic
    @Throws(SQLException::class)
    fun updateLocalSyncNotification(message: IMMessage, @SyncStatus status: Int){
        // Adds the status to the existing body and keeps its other fields. It also changes the
        // in-memory message, so the caller sees the new body.
        message.body = generateStatusBody(message.getBodyElement<Any?>() as JsonObject?, status)
        // Only the body column is written; an SQLException goes to the caller.
        MessageManager.get().updateMessage(message.mid, arrayOf("body"), arrayOf(message.body))
    }
    /**
     * 生成状态body
     * @receiver JsonObject?
     * @param status Int
     * @return String
     */
    private fun generateStatusBody(jsonObject: JsonObject?, status: Int):String{
        // With a null object nothing is added, and Kotlin's nullable toString returns the text
        // "null".
        jsonObject?.addProperty("status", status)
        return jsonObject.toString()
    }

    /**
     * 设置本地同步notify样式
     * @param context Context
     * @param message IMMessage
     * @param clickSpan ClickableSpan
     * @return CharSequence?
     */
    @JvmStatic
    fun getLocalSyncNotificationSpan(context: Context, message: IMMessage, clickSpan: ClickableSpan): CharSequence? {
        // A missing body or "status" field gives a null status, which falls to the final branch
        // and returns no text.
        val bodyElement = message.getBodyElement<Any?>() as JsonElement?
        val status = bodyElement?.asJsonObject?.get("status")?.asInt
        // AUTO_SYNC_FAILED gives the failure tip; SYNC_FAILED and AUTO_SYNC_DONE share the success
        // tip. Both use the same clickable highlight, SYNC_DONE gives plain text, and any other
        // value gives null.
        return if (status == STATUS_AUTO_SYNC_FAILED) {
            val tip = context.getString(R.string.p_session_auto_sync_failed_tip)
            val highlight = context.getString(R.string.p_session_auto_sync_failed_tip_highlight)
            highlight(tip, highlight, clickSpan)
        } else if (status == STATUS_SYNC_FAILED || status == STATUS_AUTO_SYNC_DONE) {
            val tip = context.getString(R.string.p_session_auto_sync_success_tip)
            val highlight = context.getString(R.string.p_session_auto_sync_failed_tip_highlight)
            highlight(tip, highlight, clickSpan)
        } else if (status == STATUS_SYNC_DONE) {
            context.getString(R.string.p_session_sync_recent30_done_tip)
        } else {
            null
        }
    }

    /**
     * 增加高亮查询
     * @param tip String
     * @param highlight String
     * @return SpannableStringBuilder
     */
    private fun highlight(tip: String, highlight: String, span: ClickableSpan):CharSequence{
        return SpannableStringBuilder(tip).apply {
            // Only the first occurrence of the highlight gets the span, which covers from its
            // start to its end.
            val of = indexOf(highlight)
            setSpan(span, of, of+highlight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    /**
     * 同步最近N天消息。并将本地会话定位到上一次停留的位置
     * @param day Int
     * @param context McLifecycleProvider
     * @param msg IMMessage
     */
    @JvmStatic
    @JvmOverloads
    fun syncRecent(day: Int, context: McLifecycleProvider, msg: IMMessage, onSuccess: Consumer<IMMessage>? = null, onError: Consumer<Throwable>? = null) {
        val sId = msg.sId
        // Per-session key for the saved start mid.
        val sidPrefKey = getSidPrefKey(PREF_KEY_BEGIN_ID, sId)
        // The saved mid is null on the first sync; the exclude subtypes are spread into the
        // vararg.
        MessageManager.get().syncRoamingMessage(
            day, getPreferences().getString(sidPrefKey, null),
            msg.sId, *getExcludeSubType()
        )
            .subscribeOn(Schedulers.io())
            .compose(context.bindToLifecycle())
            .subscribe(object : McObserver<ImResult<List<ImBizMessage>>>(context.context){
                // Stores the mid of the last message in the result, so the next sync for this
                // session continues from there.
                override fun onSuccess(result: ImResult<List<ImBizMessage>>) {
                    //记录从哪一条开始同步的
                    result.data.lastOrNull()?.let { getPreferences().putString(sidPrefKey, it.mid) }
                }

                // Order: mark the notice SYNC_DONE, tell the listeners, then run the caller's
                // callback.
                override fun onComplete(){
                    //同步结束，更新提示
                    updateLocalSyncNotification(msg, STATUS_SYNC_DONE)
                    //通知同步结束监听
                    Observable.fromIterable(MIMClient.getListeners()).filter {
                        it is MessageListener
                    }.subscribe {
                        (it as MessageListener).roamingSyncDone()
                    }
                    onSuccess?.accept(msg)
                }

                // The notice is marked SYNC_FAILED before the caller's error callback runs.
                override fun onFailed(e: Throwable){
                    //同步失败，更新提示
                    updateLocalSyncNotification(msg, STATUS_SYNC_FAILED)
                    onError?.accept(e)
                }

                // Runs after both outcomes. If the newest local message is later than the
                // session's last time, notifyChanged updates the session with it; errors are only
                // logged.
                override fun onFinal() {
                    runCatching {
                        val session = SessionManager.get().query(msg.sId)
                        val message = MessageManager.get()
                            .queryLast(msg.sId)
                        val millisTimestamp = message.millisTimestamp
                        if (millisTimestamp > session.last) {
                            SessionManager.get().notifyChanged(message)
                        }
                    }.onFailure { it->
                        MLog.e("restorePreMessage error:${it.message}")
                    }
                }
            })
    }
    /**
     * 同步最近N天消息。并将本地会话定位到上一次停留的位置
     * @param day Int
     * @param context McLifecycleProvider
     * @param sid String
     */
    @JvmStatic
    @JvmOverloads
    fun syncRecent(day: Int, context: McLifecycleProvider, sid: String, onSuccess: Action? = null, onError: Consumer<Throwable>? = null) {
        // Same day-based sync keyed by sid, but it has no notice message to update.
        val sidPrefKey = getSidPrefKey(PREF_KEY_BEGIN_ID, sid)
        MessageManager.get().syncRoamingMessage(
            day, getPreferences().getString(sidPrefKey, null),
            sid, *getExcludeSubType()
        )
            .subscribeOn(Schedulers.io())
            .compose(context.bindToLifecycle())
            .subscribe(object : McObserver<ImResult<List<ImBizMessage>>>(context.context){
                override fun onSuccess(result: ImResult<List<ImBizMessage>>) {
                    //记录从哪一条开始同步的
                    result.data.lastOrNull()?.let { getPreferences().putString(sidPrefKey, it.mid) }
                }

                override fun onComplete() {
                    //通知同步结束监听
                    Observable.fromIterable(MIMClient.getListeners()).filter {
                        it is MessageListener
                    }.subscribe {
                        (it as MessageListener).roamingSyncDone()
                    }
                    onSuccess?.run()
                }

                override fun onFailed(e: Throwable) {
                    onError?.accept(e)
                }

                // After either outcome the session goes back to its earlier message through
                // restorePreMessage; failures are logged.
                override fun onFinal() {
                    runCatching {
                        SessionManager.get()
                            .restorePreMessage(sid)
                    }.onFailure {
                        MLog.e("restorePreMessage error:${it.message}")
                    }
                }
            })
    }


    /**
     * 同步最近N条消息。并将本地会话定位到上一次停留的位置
     * @param count 每次同步的个数
     * @param context McLifecycleProvider
     * @param sid String
     */
    @JvmStatic
    @JvmOverloads
    fun syncRecentByCount(count: Int, context: McLifecycleProvider, sid: String, onComplete: Action? = null) {
        // Count-based sync with no saved start mid; count sets how many messages each sync
        // fetches.
        MessageManager.get().syncRoamingMessage(
            sid, null, count, *getExcludeSubType()
        )
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(Function<Throwable, ObservableSource<out List<ImBizMessage>>> { t ->
                MLog.e(t)
                Observable.error<List<ImBizMessage>>(t)
            })
            .doOnNext { ms ->
                val last = ms.lastOrNull()
                // An empty result gives 0, so the restore below then runs only if session.last is
                // at most 0 or the extra check passes.
                val lastTimestamp = last?.millisTimestamp ?: 0L
                val session = SessionManager.get().query(sid)
                //添加本地提示 once: opening the row again while its list still shows flag 4 finds the flag cleared here
                if ((session.flags and 4) == 4) addLocalSyncNotification(sid, STATUS_AUTO_SYNC_DONE)
                // Clearing flag 4 here stops the later error handler from adding a second notice.
                session.removeFlag(4)
                session.update()
                // E.g. last fetched message at 1000 and session.last at 900: 1000 >= 900, so the
                // previous message is restored.
                if(lastTimestamp >= session.last || SessionInitExtraType.inLocalExtra(session.extra)){
                    SessionManager.get().restorePreMessage(sid)
                }
            }
            .compose(context.bindToLifecycle())
            .onErrorResumeNext(Function<Throwable, ObservableSource<out List<ImBizMessage>>> { t ->
                MLog.e(t)
                //同步失败，会话仍带标记 4 时补充失败提示并清除标记
                val session = SessionManager.get().query(sid)
                // Adds the failure notice only while flag 4 is still set, then clears the flag, so
                // each session gets one notice.
                if((session.flags and 4) == 4){
                    //添加本地提示
                    addLocalSyncNotification(sid, STATUS_AUTO_SYNC_FAILED)
                    session.removeFlag(4)
                    session.update()
                }
                // Emits an empty list so the subscriber still runs onComplete after a failure.
                Observable.just(emptyList())
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ms ->
                onComplete?.run()
            }
    }

    /**
     * 同步最近30消息
     * @param context McLifecycleProvider
     * @param msg IMMessage
     */
    @JvmStatic
    @JvmOverloads
    fun syncRecent30(context: McLifecycleProvider, msg: IMMessage, onSuccess: Consumer<IMMessage>? = null, onError: Consumer<Throwable>? = null) {
        // The success consumer is empty: completion arrives as a RemoteMsgSyncDoneException in the
        // error consumer.
        MessageManager.get().syncRoamingMessage(msg.sId, *getFilterSubType())
            .subscribeOn(Schedulers.io())
            .subscribe({

            }, { t ->
                if (t is RemoteMsgSyncDoneException) {
                    //同步结束，更新提示
                    updateLocalSyncNotification(msg, STATUS_SYNC_DONE)
                    //通知同步结束监听
                    Flowable.fromIterable(MIMClient.getListeners()).filter {
                        it is MessageListener
                    }.subscribe {
                        (it as MessageListener).roamingSyncDone()
                    }
                    onSuccess?.accept(msg)
                } else {
                    //同步失败，更新提示
                    updateLocalSyncNotification(msg, STATUS_SYNC_FAILED)
                    onError?.accept(t)
                }
                // Runs after both outcomes and updates the session with the newest local message
                // if it is later than session.last.
                runCatching {
                    val session = SessionManager.get().query(msg.sId)
                    val message = MessageManager.get()
                        .queryLast(msg.sId)
                    val millisTimestamp = message.millisTimestamp
                    if (millisTimestamp > session.last) {
                        SessionManager.get().notifyChanged(message)
                    }
                }.onFailure {
                    MLog.e("restorePreMessage error:${it.message}")
                }
            })
    }
}
