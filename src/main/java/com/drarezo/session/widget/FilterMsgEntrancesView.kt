package com.drarezo.session.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.JsonObject
import com.drarezo.base.McLifecycleProvider
import com.drarezo.datatrace.TraceReport
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.ImTodoMsgSyncListener
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.listener.OnlineStatusListener
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.UserManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.UserOnlineStatus
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PSessionViewFilterMsgEntrancesBinding
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.callback.MucAuthListener
import com.drarezo.muc.api.model.LoginInfo
import com.drarezo.session.activity.AtMeListActivity
import com.drarezo.session.activity.MuteAlertsActivity
import com.drarezo.session.activity.ServerNoSessionListActivity
import com.drarezo.session.session.StarSessionListActivity
import com.drarezo.sysconfig.SysConfigClient
import com.drarezo.todo.TodoListNewActivity
import com.drarezo.util.MainThreadUtils
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Implements OnlineStatusListener so the IM client can deliver pcChange, and LifecycleObserver so
 * onResume runs on the host's ON_RESUME event.
 */
class FilterMsgEntrancesView : ConstraintLayout, OnlineStatusListener, LifecycleObserver {
    private lateinit var layoutBinding: PSessionViewFilterMsgEntrancesBinding
    /**
     * Both counts are written only in main-thread subscribe callbacks and reset to 0 when their
     * query fails, so a failure hides the badge.
     */
    private var atMeCount: Long = 0
    private var todoCount: Long = 0
    /**
     * Holds the last value pcChange received and is used only to skip redundant redraws; icon
     * visibility itself is read from UserManager.
     */
    private var isOnline = false
    private var lifecycleProvider: LifecycleProvider<Lifecycle.Event>? = null

    override fun change(status: UserOnlineStatus) {
        super.change(status)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The binding is created here because bind(this) needs the inflated children; calling
     * refreshViews before this point throws because layoutBinding is still uninitialized.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        layoutBinding = PSessionViewFilterMsgEntrancesBinding.bind(this)
        layoutBinding.ivPc.setOnClickListener(onClickListener)
        layoutBinding.tvAt.setOnClickListener(onClickListener)
        layoutBinding.tvLaterOn.setOnClickListener(onClickListener)
        layoutBinding.ivServerNo.setOnClickListener(onClickListener)
        layoutBinding.ivStar.setOnClickListener(onClickListener)
        refreshViews()
        refreshTodoMsgCount()
    }

    /**
     * Caps each badge: 150 shows "99+", 42 shows "42", and 0 shows an empty string so the badge
     * looks blank; the PC icon and its divider always share the same visibility.
     */
    internal fun refreshViews() {
        layoutBinding.ivPc.visibility = if (UserManager.get().isPcOnline) View.VISIBLE else View.GONE
        layoutBinding.viewDividerPc.visibility = if (UserManager.get().isPcOnline) View.VISIBLE else View.GONE
        // The branch yields either a String or a Long, so toString unifies the result for setText.
        layoutBinding.tvAt.text = atMeCount.run { if (atMeCount > 99L) "99+" else if (atMeCount > 0L) atMeCount else "" }.toString()
        layoutBinding.tvLaterOn.text = todoCount.run { if (todoCount > 99L) "99+" else if (todoCount > 0L) todoCount else "" }.toString()
    }

    /**
     * Registers a new set of listeners on every call, so calling it twice doubles them; the
     * provider must also be a LifecycleProvider<Lifecycle.Event>, or the cast below throws.
     */
    fun setData(provider: McLifecycleProvider) {
        provider.lifecycle.addObserver(this)
        lifecycleProvider = provider as LifecycleProvider<Lifecycle.Event>
        // The @ count's time window comes from system config, so every config emission recomputes
        // it; LiveData also delivers the current value once the owner is active, which gives the
        // first @ count.
        SysConfigClient.configs.observe(provider.lifecycleOwner, Observer<Map<String, JsonObject>> {
            refreshAtMeCount()
        })
        MIMClient.registerListener(provider.lifecycle, imTodoMsgSyncListener)
        // Registers this view as the online-status listener, which is how pcChange gets called.
        MIMClient.listener(this)
                .lifecycle(provider.lifecycle)
                .register()
        MIMClient.registerListener(provider.lifecycle, object : MessageListener {
            override fun recall(list: MutableList<IMMessage>?) {
                refreshAtMeCount()
            }

            override fun avNotice(imMessage: IMMessage?) {
                refreshAtMeCount()
            }

            override fun notify(imMessage: IMMessage?) {
                refreshAtMeCount()
            }

            override fun delete(imMessage: IMMessage?) {
                refreshAtMeCount()
            }

            override fun mineRead(mids: Array<out String>?, sids: Array<out String>?) {
                refreshAtMeCount()
            }

            override fun clear(sid: String) {
                refreshAtMeCount()
            }

            override fun received(list: MutableList<IMMessage>?) {
                refreshAtMeCount()
            }

            override fun readStatusChange(imMessage: IMMessage?) {
                refreshAtMeCount()
            }

            override fun onReceiveTodoMsgNotice(notice: IMMessage, list: MutableList<IMMessage>?) {
                refreshTodoMsgCount()
            }

            override fun unhandled(list: MutableList<IMMessage>?) {
                refreshAtMeCount()
            }

            override fun hasRead(vararg mid: String) {
                refreshAtMeCount()
            }

            override fun syncOffMsgDone() {
                refreshAtMeCount()
            }

            override fun roamingSyncDone() {
                refreshAtMeCount()
            }
        })
        // Only logout matters here: the view redraws so the PC icon follows UserManager again, and
        // the call is posted to the UI thread because views may only be touched there. Counts are
        // not reset.
        MucSdk.regAuthCallback(object : MucAuthListener {
            override fun onLoginFail(throwable: Throwable) {
            }

            override fun onStartLogin(auto: Boolean) {

            }

            override fun onLogout() {
                MainThreadUtils.runOnUiThread {
                    refreshViews()
                }
            }

            override fun onLoginSuccess(loginInfo: LoginInfo) {
            }

        }, provider.lifecycle)

    }

    /**
     * Counts @ messages newer than a cutoff. With interval "86400", aliveTime is 86,400,000 ms and
     * the cutoff is now minus one day. A missing value (NPE from !!) or a non-numeric one
     * (NumberFormatException) falls back to three days, 259,200,000 ms.
     */
    private fun refreshAtMeCount() {
        Observable.fromCallable {
            var aliveTime: Long
            val DAYS3 = 3 * 24 * 60 * 60 * 1000L
            // Only @ messages newer than the configured interval (in seconds) are counted
            try {
                val config = SysConfigClient.configs.getSysConfigValue("clearAtMsgInterval", "interval")
                aliveTime = config!!.toLong() * 1000
            } catch (e: java.lang.Exception) {
                MLog.d(e)
                aliveTime = DAYS3
            }
            // Math.max keeps the cutoff at 0 or above when the configured interval is longer than
            // the current epoch time.
            MessageManager.get().queryAtMsgCount(false, Math.max(0L, System.currentTimeMillis() - aliveTime))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    this.atMeCount = it
                    refreshViews()
                }, Consumer {
                    this.atMeCount = 0
                    refreshViews()
                })
    }

    internal fun refreshTodoMsgCount() {
        Observable.fromCallable {
            MessageManager.get().getTodoMsgCount(0)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    this.todoCount = it
                    refreshViews()
                }, Consumer {
                    this.todoCount = 0
                    refreshViews()
                })
    }

    /**
     * Redraws only when the flag actually flips, so repeated identical notifications cost nothing.
     */
    override fun pcChange(isOnline: Boolean) {
        if (this.isOnline != isOnline) {
            this.isOnline = isOnline
            refreshViews()
        }
    }

    private val imTodoMsgSyncListener: ImTodoMsgSyncListener = object : ImTodoMsgSyncListener {
        override fun success(statuses: MutableList<IMMessage>?) {
            super.success(statuses)
            refreshTodoMsgCount()
        }
    }

    /**
     * One shared listener dispatches on view id. Each branch opens its screen first and then
     * reports a trace event with fixed labels; a null view matches no branch and does nothing.
     */
    private val onClickListener = OnClickListener { v ->
        when (v?.id) {
            R.id.iv_pc -> {
                val instance = Intent(v.context, MuteAlertsActivity::class.java)
                v.context.startActivity(instance)
                val map = Bundle()
                map.putString("module", "消息频道")
                map.putString("sub_module", "会话列表")
                map.putString("page_name", "消息频道_会话列表")
                map.putString("card_content", "桌面端登录通知图标")
                TraceReport.report("card_click", map)
            }
            R.id.tv_at -> {
                val intent = Intent(v.context, AtMeListActivity::class.java)
                v.context.startActivity(intent)
                val map = Bundle()
                map.putString("module_name1", "消息")
                map.putString("module_name2", "会话筛选")
                map.putString("page_name", "消息")
                map.putString("page_eng_name", "page_message")
                map.putString("element_id", "click_button_mymessage")
                map.putString("element_content", "@我消息")
                map.putString("unique_id", "10000039")
                TraceReport.report("user_behavior_event", map)
            }
            R.id.tv_later_on -> {
                TodoListNewActivity.start(v.context)
                val map = Bundle()
                map.putString("module_name1", "消息")
                map.putString("module_name2", "会话筛选")
                map.putString("page_name", "消息")
                map.putString("page_eng_name", "page_message")
                map.putString("element_id", "click_button_laterhandle")
                map.putString("element_content", "稍后处理")
                map.putString("unique_id", "10000050")
                TraceReport.report("user_behavior_event", map)
            }
            R.id.iv_server_no -> {
                val instance = Intent(v.context, ServerNoSessionListActivity::class.java)
                v.context.startActivity(instance)
                val map = Bundle()
                map.putString("module_name1", "消息")
                map.putString("module_name2", "会话筛选")
                map.putString("page_name", "消息")
                map.putString("page_eng_name", "page_message")
                map.putString("element_id", "click_button_subscription")
                map.putString("element_content", "服务号")
                map.putString("unique_id", "10000075")
                TraceReport.report("user_behavior_event", map)
            }
            R.id.iv_star -> {
                val instance = Intent(v.context, StarSessionListActivity::class.java)
                v.context.startActivity(instance)
                val map = Bundle()
                map.putString("module_name1", "消息")
                map.putString("module_name2", "会话筛选")
                map.putString("page_name", "消息")
                map.putString("page_eng_name", "page_message")
                map.putString("element_id", "click_button_starmark")
                map.putString("element_content", "星标会话")
                map.putString("unique_id", "10000062")
                TraceReport.report("user_behavior_event", map)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        refreshAtMeCount()
    }
}
