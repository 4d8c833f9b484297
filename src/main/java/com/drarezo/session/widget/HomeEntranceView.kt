package com.drarezo.session.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.drarezo.base.McLifecycleProvider
import com.drarezo.http.result.Result
import com.drarezo.im.api.listener.OnlineStatusListener
import com.drarezo.im.api.model.UserOnlineStatus
import com.drarezo.log.MLog
import com.drarezo.mam.MamSdk
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PSessionViewHomeEntrancesBinding
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.callback.MucAuthListener
import com.drarezo.muc.api.model.LoginInfo
import com.drarezo.util.MainThreadUtils
import com.branoro.bean.ModuleUIHelper
import com.branoro.events.RefreshModuleTaskCountEvent
import com.branoro.map.sdk.database.dao.ModuleDao
import com.branoro.map.sdk.model.ModuleInfo
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@SuppressLint("CheckResult")
class HomeEntranceView : ConstraintLayout, OnlineStatusListener, LifecycleObserver {
    private lateinit var layoutBinding: PSessionViewHomeEntrancesBinding
    /**
     * Assigned only in setData, and getTaskCount reads it, so calling getTaskCount before setData
     * throws on this uninitialized lateinit.
     */
    private lateinit var lifecycleProvider: LifecycleProvider<Lifecycle.Event>
    /**
     * The keys are fixed to three module identifiers. A value stays null until getWidgetEntrances
     * finds a visible module with that identifier, and a null value means no badge for that
     * entrance.
     */
    internal var moduleMap:MutableMap<String, ModuleInfo?> = mutableMapOf("com.branoro.mission.mail" to null,
            "com.production.todo" to null,"com.drarezo.portal.calendar" to null)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Binding happens here because the child views exist only after inflation, and refreshViews
     * needs layoutBinding.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }


    override fun change(status: UserOnlineStatus) {
        super<OnlineStatusListener>.change(status)
    }

    override fun pcChange(isOnline: Boolean) {
        super<OnlineStatusListener>.pcChange(isOnline)
    }

    private fun initViews() {
        // bind(this) uses this view as the binding root, so the entrance ids must be among this
        // view's own inflated children.
        layoutBinding = PSessionViewHomeEntrancesBinding.bind(this)
        layoutBinding.layoutBacklog.setOnClickListener(onClickListener)
        layoutBinding.layoutSchedule.setOnClickListener(onClickListener)
        layoutBinding.layoutEmail.setOnClickListener(onClickListener)
        refreshViews()
    }

    /**
     * 数字badge
     */
    fun refreshViews() {
        //待办
        layoutBinding.tvBacklog.text = "${context.getString(R.string.chat_activity_coco_todo)}${moduleMap["com.production.todo"]
                ?.run { getModuleFormatNum(taskCount) }?:""}"
        //日程
        layoutBinding.tvSchedule.text = "${context.getString(R.string.chat_activity_coco_schedule)}${moduleMap["com.drarezo.portal.calendar"]
                ?.run { getModuleFormatNum(taskCount) }?:""}"

        // The schedule icon is rebuilt on every refresh, and SRC_ATOP tints it with the theme
        // color while keeping the drawable's alpha.
        layoutBinding.scheduleIcon.setImageDrawable(ScheduleDrawable(context, ContextCompat.getDrawable(context, R.drawable.p_session_ic_schedule)!!).apply {
            colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.mc_common_t17), PorterDuff.Mode.SRC_ATOP)
        })

        //邮件
        layoutBinding.tvEmail.text = "${context.getString(R.string.p_contacts_vcard_label_mail)}${moduleMap["com.branoro.mission.mail"]
                ?.run { getModuleFormatNum(taskCount) }?:""}"
    }

    /**
     * 将任务数量进行格式化
     */
    private fun getModuleFormatNum(num: Int): String {
        // Examples: 0 or a negative count gives "", 5 gives "(5)", 99 gives "(99)" and 100 gives
        // "(99+)".
        return if (num > 0) {
            when {
                num > 99 -> "(99+)"
                else -> "($num)"
            }
        } else ""
    }

    private val onClickListener = object : OnClickListener {
        override fun onClick(v: View?) {
            if (v == null) return
            when (v.id) {
                R.id.layout_backlog -> {
                    moduleMap["com.production.todo"]?.let {
                        if (v.context is FragmentActivity) {
                            ModuleUIHelper.handleModuleClick(v.context as FragmentActivity, it)
                        }
                    }
                }
                R.id.layout_email -> {
                    // With no mail module found, the click falls back to openMail, so unlike the
                    // other two entrances mail always reacts to a click.
                    if (moduleMap["com.branoro.mission.mail"] == null) {
                        ModuleUIHelper.openMail(v.context)
                    } else {
                        moduleMap["com.branoro.mission.mail"]?.let {
                            if (v.context is FragmentActivity) {
                                ModuleUIHelper.handleModuleClick(v.context as FragmentActivity, it)
                            }
                        }
                    }
                }
                R.id.layout_schedule -> {
                    moduleMap["com.drarezo.portal.calendar"]?.let {
                        if (v.context is FragmentActivity) {
                            ModuleUIHelper.handleModuleClick(v.context as FragmentActivity, it)
                        }
                    }
                }
            }
        }
    }


    fun setData(provider: McLifecycleProvider) {
        // The cast is unchecked, so the provider must also implement
        // LifecycleProvider<Lifecycle.Event> or the cast throws ClassCastException.
        this.lifecycleProvider = provider as LifecycleProvider<Lifecycle.Event>
        // Observing the owner's lifecycle is what makes onResume refresh the counts each time the
        // owner resumes. An owner already resumed calls onResume at once, so the provider is set first.
        provider.lifecycle.addObserver(this)
        MucSdk.regAuthCallback(object : MucAuthListener {
            override fun onStartLogin(isAuto: Boolean) {

            }

            override fun onLoginSuccess(loginInfo: LoginInfo) {
                getWidgetEntrances()
            }

            override fun onLoginFail(throwable: Throwable) {
            }

            override fun onLogout() {
                //清除tip
                for (item in moduleMap.entries) {
                    // Counts are zeroed in place on the shared ModuleInfo objects, so the badges
                    // vanish on the next refresh, and null entries are skipped.
                    item.value?.taskCount = 0
                }
                // refreshViews touches views, so it is posted to the UI thread.
                MainThreadUtils.runOnUiThread {
                    refreshViews()
                }
            }

        }, provider.lifecycle)
        // The first load runs at once, whether or not a login callback ever fires.
        getWidgetEntrances()
    }


    @SuppressLint("CheckResult")
    internal fun getWidgetEntrances() {
        Observable.fromCallable {
            // Runs on the IO thread and writes moduleMap there. Hidden modules are skipped and
            // leave the earlier value in place, and a later record with the same identifier
            // overwrites an earlier one.
            ModuleDao.getInstance(context).queryAll().forEach {
                if (it.isHidden) {
                    return@forEach
                }
                if (TextUtils.equals("com.branoro.mission.mail", it.identifier)) {
                    moduleMap.put("com.branoro.mission.mail", it)
                } else if (TextUtils.equals("com.production.todo", it.identifier)) {
                    moduleMap.put("com.production.todo", it)
                } else if (TextUtils.equals("com.drarezo.portal.calendar", it.identifier)) {
                    moduleMap.put("com.drarezo.portal.calendar", it)
                }
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Once the map is filled, counts are fetched for every module that was found.
                    getTaskCount()
                }) {
                    MLog.e(it)
                }
    }

    /**
     * A non-empty identifier re-queries just that module from the database; null or empty
     * refreshes every non-null module in moduleMap.
     */
    fun getTaskCount(identifier: String? = null) {
        Observable.fromCallable {
            arrayListOf<ModuleInfo>().run {
                when {
                    !TextUtils.isEmpty(identifier) ->
                        add(ModuleDao.getInstance(context).queryForIdentifier(identifier))
                    else ->
                        moduleMap.forEach {
                            it.value?.let {
                                add(it)
                            }
                        }
                }
                this
            }
        }
                .subscribeOn(Schedulers.io())
                .concatMap {
                    // The list is flattened so that each module is fetched separately.
                    Observable.fromIterable(it)
                }
                .compose(GetTaskCount())
                .doOnNext {
                    // Each new count is saved to the database on the background thread before
                    // delivery.
                    ModuleDao.getInstance(context).updateBadgeCount(it.identifier, it.taskCount)
                }
                .compose(lifecycleProvider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe({
                    it.forEach {
                        // The lookup is by identifier, so a module outside the three keys has its
                        // count stored in the database but updates no badge.
                        moduleMap[it.identifier]?.taskCount = it.taskCount
                    }
                    refreshViews()
                }) {
                    MLog.e(it)
                }
    }

    inner class GetTaskCount : ObservableTransformer<ModuleInfo, ModuleInfo> {
        override fun apply(upstream: Observable<ModuleInfo>): ObservableSource<ModuleInfo> {
            val flatMap = upstream.filter {
                !TextUtils.isEmpty(it.taskCountUrl)
            }.flatMap {
                // The separator depends on the URL: "a/count" becomes "a/count?" and "a/count?x=1"
                // becomes "a/count?x=1&".
                val link = if (it.taskCountUrl.contains("?")) "&" else "?"
                val taskCountUrl = getTaskCountUrl(it.taskCountUrl, link)
                MamSdk.restClient().getFromUrl(taskCountUrl)
                        .onErrorResumeNext(Observable.just(Result.empty<LinkedHashMap<String, Any>>()))
                        .filter { result ->
                            MLog.i("GetTaskCount:${result}")
                            // Only results that report success, or have code 1 or 0, pass on; any
                            // other code drops that module from the update.
                            result.isSuccess || result.code == 1 || result.code == 0
                        }.map { result ->

                            val json = JSONObject(result.toString())
                            val optInt: Int
                            val optJSONObject = json.optJSONObject("data")
                            optInt = optJSONObject?.run {
                                if (has("count")) {
                                    optInt("count")
                                } else {
                                    optInt("data")
                                }
                            } ?: 0
                            // When all modules are refreshed, this changes the same ModuleInfo
                            // instance that moduleMap holds, and it happens on the background
                            // thread.
                            it.taskCount = optInt
                            it
                        }
            }
            return flatMap
        }
    }

    /**
     * 拼接任务数量 URL
     */
    internal fun getTaskCountUrl(taskCountUrl: String, link: String): String {
        // Only the separator is appended, with no parameters after it.
        return "$taskCountUrl${link}"
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshModuleTaskCountEvent) {
        // An event with a null or empty identifier refreshes all modules.
        getTaskCount(event.identifier)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        // Fires on every ON_RESUME of the owner registered in setData.
        getTaskCount()
    }
}
