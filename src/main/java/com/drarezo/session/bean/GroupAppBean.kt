/*
 * Connects group-chat app lists to the chat and group-setting screens, and keeps process-wide
 * caches of the app data they show. A GroupAppBean is made with create and given a session id
 * through sid. bind then picks a layout by the activity's type, wires a RecyclerView and adapter,
 * and starts refreshInChatAndSetting for that sid. The companion maps are shared by every instance
 * and read by the adapters. EventBus events redraw the list from shownData, clear caches when the
 * language changes, or hide the chat list while the keyboard is up. ON_DESTROY in the bound
 * activity's lifecycle calls release, which drops the views and the layout listener.
 */
package com.drarezo.session.bean

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.http.result.Result
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.Member
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.callback.MucAuthListener
import com.drarezo.muc.api.model.LoginInfo
import com.drarezo.sdk.MxApplication
import com.drarezo.session.activity.GroupAppActivity
import com.drarezo.session.activity.GroupAppSearchActivity
import com.drarezo.session.adapter.GroupAppAdapter
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.session.setting.GroupSettingActivity
import com.drarezo.session.widget.SettingOptionTextView
import com.drarezo.util.BuildConfigHelper
import com.drarezo.widget.kpswitch.widget.KPSwitchPanelFrameLayout
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.event.MdEvent
import com.branoro.map.sdk.model.GroupAdminApps
import com.branoro.map.sdk.model.GroupAppInfo
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.utils.AppUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from create, and each one registers with
 * EventBus and the login callbacks as soon as it is built.
 */
class GroupAppBean private constructor(var from: From) : LifecycleObserver {

    /**
     * Key into shownData; while it is blank, isValid rejects every bind.
     */
    private var sid = ""
    private var listInChat: RecyclerView? = null
    private var listInSetting: RecyclerView? = null
    private var adapter: GroupAppAdapter? = null
    private var chatPanelRootListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var chatPanelRoot: KPSwitchPanelFrameLayout? = null
    /**
     * Last state from KeyboardEvent; while it is true, the layout listener keeps the chat list
     * hidden whatever the panel's visibility.
     */
    private var chatKeyboardshown = false

    init {
        // Registered in every construction, so every live instance receives refresh, language and
        // keyboard events.
        EventBus.getDefault().register(this)
        if (!authCallbackRegistered) {
        authCallbackRegistered = true
        MucSdk.regAuthCallback(object :MucAuthListener{
            override fun onLogout() {
                // Logout drops the user app lists and module details; shownData and cacheAdminData
                // are left untouched.
                userAppsData.clear()
                cacheModules.clear()
            }

            override fun onStartLogin(isAuto: Boolean) {

            }

            override fun onLoginFail(throwable: Throwable) {

            }

            override fun onLoginSuccess(loginInfo: LoginInfo) {
            }

        }, null)
        }
    }

    /**
     * Must be called before bind, because isValid and the new adapter read this value; null
     * becomes the empty string, which fails isValid.
     */
    fun sid(sid: String?): GroupAppBean {
        this.sid = sid ?: ""
        return this
    }

    fun bind(activity: FragmentActivity): GroupAppBean {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Nothing is bound when the feature flag is off, the activity is null or finishing, or the
        // sid is not a group chat; any other activity type matches no branch and nothing happens.
        if (isValid(activity)) {
            when (activity) {
                is V5ChatActivity -> bindInChat(activity)
                is GroupSettingActivity -> bindInSetting(activity)
                is GroupAppActivity -> bindInManage(activity)
                is GroupAppSearchActivity -> bindInSearch(activity)
            }
        }
        return this
    }

    private fun bindInManage(activity: FragmentActivity) {
    }

    private fun bindInSearch(activity: FragmentActivity) {

    }

    private fun bindInChat(activity: FragmentActivity) {
        // Observing the lifecycle lets onDestroy call release when the chat screen is destroyed.
        activity.lifecycle.addObserver(this)
        listInChat = activity.findViewById(R.id.group_app_list)
        listInChat?.visibility = View.VISIBLE
        listInChat?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        listInChat?.addItemDecoration(BindInChatItemDecoration(activity))
        adapter = GroupAppAdapter(activity, 0, sid)
        listInChat?.adapter = adapter
        // Shows the list already cached for this sid straight away, before the network refresh
        // below completes.
        adapter?.refresh(shownData[sid])
        chatPanelRoot = activity.findViewById(R.id.chat_panel_root)
        // Hide the app list while the keyboard or the chat panel is showing
        chatPanelRootListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // For example, keyboard hidden with the panel root VISIBLE gives GONE, keyboard
                // hidden with the panel GONE gives VISIBLE, and keyboard shown always gives GONE.
                if (chatKeyboardshown) {
                    listInChat?.visibility = View.GONE
                } else {
                    if (chatPanelRoot?.visibility == View.VISIBLE) {
                        listInChat?.visibility = View.GONE
                    } else {
                        listInChat?.visibility = View.VISIBLE
                    }
                }
            }
        }
        // The listener is kept in a field so that release can remove the same object from this
        // view tree observer.
        chatPanelRoot?.viewTreeObserver?.addOnGlobalLayoutListener(chatPanelRootListener)
        // Starts the background request for this sid with roleAuth true, after the cached list has
        // already been shown.
        refreshInChatAndSetting(activity, sid, true)

    }

    private fun bindInSetting(activity: FragmentActivity) {
        val layout = activity.findViewById<RelativeLayout>(R.id.group_app_layout)
        layout.visibility = View.VISIBLE
        activity.getLifecycle().addObserver(this)
        listInSetting = activity.findViewById<RecyclerView>(R.id.group_app_list)
        adapter = GroupAppAdapter(activity, 1, sid)
        // Five columns per row on the settings page, compared with a single horizontal row in
        // chat.
        val manager = GridLayoutManager(activity, 5)
        listInSetting?.layoutManager = manager
        listInSetting?.adapter = adapter
        // Turned off so the grid does not scroll on its own inside the settings page.
        listInSetting?.isNestedScrollingEnabled = false
        adapter?.refresh(shownData[sid])
        refreshInChatAndSetting(activity, sid, true)
    }

    fun refreshMemberInSetting(activity: FragmentActivity?, member: Member) {
        if (isValid(activity)) {
            // Stored in the companion, so refreshInGroupAppPage later reads this member's role no
            // matter which instance set it.
            GroupAppBean.member = member
            val view = activity?.findViewById<SettingOptionTextView>(R.id.group_app_manage)
            view?.let {
                it.visibility = View.VISIBLE
                // throttleFirst passes only the first click in each 500 ms window, so a double tap
                // reaches the consumer once.
                RxView.clicks(it)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .doOnNext(MemberSettingClickConsumer(it, this))
                        .subscribe()
            }
        }
    }

    private fun isValid(activity: FragmentActivity?): Boolean {
        return (BuildConfigHelper.fGroupApp()
                && activity != null
                && !activity.isFinishing
                && sid.isNotBlank()
                && SidManager.get().isGroupChat(sid))
    }

    private fun refreshAdapter() {
        // Only on the chat page: if the chat list has lost its adapter, the current one is
        // attached again before the refresh.
        if (from == From.CHAT_PAGE && listInChat?.adapter == null) {
            listInChat?.adapter = adapter
        }
        // The lookup uses the adapter's own sid; if adapter is null, the whole call is skipped.
        adapter?.refresh(shownData[adapter?.sid])
    }

    fun release() {
        listInSetting = null
        listInChat = null
        adapter?.onDestroy()
        adapter = null
        sid = ""
        // Removes the same listener object that bindInChat added.
        chatPanelRoot?.viewTreeObserver?.removeOnGlobalLayoutListener(chatPanelRootListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs when the observed chat or settings activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        // Every registered instance redraws from shownData on the main thread whenever any
        // RefreshEvent is posted.
        refreshAdapter()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MdEvent.RefreshLanguageEvent) {
        // A language change drops the user app lists, lets refreshCacheModules request the cached
        // module ids, then drops the old module details.
        userAppsData.clear()
        refreshCacheModules()
        cacheModules.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: KeyboardEvent) {
        // Remembered so that the global layout listener keeps the list hidden while the keyboard
        // is up, even if the panel closes.
        chatKeyboardshown = event.isShown
        if (event.isShown) {
            listInChat?.visibility = View.GONE
        } else {
            listInChat?.visibility = View.VISIBLE
        }
    }

    /**
     * Chosen at create; within this class, only CHAT_PAGE changes behaviour, in refreshAdapter.
     */
    enum class From {
        /**
         * 聊天页
         */
        CHAT_PAGE,
        /**
         * 设置页
         */
        SETTING_PAGE,
        /**
         * 管理页
         */
        MANAGE_PAGE,
        /**
         * 搜索页
         */
        SEARCH_PAGE
    }

    companion object {

        const val EXTRA_SID = "sid"
        const val EXTRA_IS_EDIT_MODE = "isEditMode"
        const val EXTRA_SEARCH_ALL_DATA = "extra_search_all_data"
        const val EXTRA_SEARCH_ADD_DATA = "extra_search_add_data"

        const val GROUP_APP_SEARCH_HISTORY = "group_app_search_history"

        /**
         * App lists keyed by sid, shared by all instances and read by bind and refreshAdapter.
         */
        val shownData = HashMap<String, List<GroupAppInfo>>()
        /**
         * Cleared on logout and on language change.
         */
        val userAppsData = HashMap<String, List<GroupAppInfo>>()
        val cacheAdminData = HashMap<String, GroupAdminApps>()
        /**
         * 群应用的详情数据
         */
        val cacheModules = HashMap<String, ModuleInfo>()
        /**
         * Set by refreshMemberInSetting; null counts as a group member in refreshInGroupAppPage.
         */
        var member: Member? = null

        private var authCallbackRegistered = false

        @JvmStatic
        fun create(from: From): GroupAppBean {
            return GroupAppBean(from)
        }

        fun refreshInChatAndSetting(context: Context, sid: String, roleAuth: Boolean) {
            // The work is subscribed on the app pool and no observeOn is applied, so results are
            // not moved to the main thread.
            MapSDK.provideGroupAppRestClient(context)
                    .get(sid, roleAuth)
                    .doOnNext(RefreshChatSettingConsumer(sid))
                    .flatMap (RefreshChatSettingMapper)
                    .subscribeOn(AppUtil.appPool())
                    .doFinally(RefreshChatSettingFinally)
                    .subscribe(RefreshChatSettingSuccess, RefreshChatSettingError)
        }


        fun refreshInGroupAppPage(context: Context, sid: String) {
            // The condition is true when member is null or is a group member; those users get an
            // empty GroupAdminApps wrapped in a Result, and only known non-members fetch admin
            // apps.
            val adminApps = if (member?.isGroupMember != false) {
                val result = Result<GroupAdminApps>()
                result.data = GroupAdminApps()
                Observable.just(result)
            } else {
                MapSDK.provideGroupAppRestClient(context).getAdminApps(sid)
            }
            // zip waits for all three sources and pairs their first items, so the zipper sees the
            // app list, admin apps and user apps together; an error in any of them fails the whole
            // chain.
            Observable.zip(MapSDK.provideGroupAppRestClient(context).get(sid, true),
                    adminApps,
                    MapSDK.provideGroupAppRestClient(context).getUserApps(sid),
                    GroupAppPageZipper(sid))
                    .flatMap(GroupAppPageMapper)
                    .doOnNext(GroupAppPageConsumer)
                    .subscribeOn(AppUtil.appPool())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(GroupAppPageFinally)
                    .subscribe(GroupAppPageSuccess(sid), GroupAppPageError)
        }

        fun getModule(context: Context, widgetId: String?): Observable<ModuleInfo> {
            // Wraps widgetId so that the lookup in GetModuleFlatMap runs on the chat pool, with
            // the result delivered on the main thread.
            return Observable.just(widgetId)
                    .flatMap(GetModuleFlatMap(widgetId, context))
                    .subscribeOn(AppUtil.chatPool())
                    .observeOn(AndroidSchedulers.mainThread())

        }

        private fun refreshCacheModules() {
            // Requests details for every widget id currently in cacheModules in one call, on the
            // chat pool.
            MapSDK.provideGroupAppRestClient(MxApplication.getInstance() as Context).getWidgetByIds(*cacheModules.keys.distinct().toTypedArray())
                    .subscribeOn(AppUtil.chatPool())
                    .subscribe(RefreshCacheModulesSuccess, RefreshCacheModulesError)
        }

        fun save(context: Context, groupId: String, list: List<GroupAppInfo>): Observable<Result<Any>> {
            val request = GroupAppInfo.SaveRequest()//保存
            request.groupId = groupId
            request.rels = ArrayList()
            // Apps with a null widgetId are skipped; those whose module is cached take its
            // identifier before they are turned into a save rel.
            list.forEach {appInfo->
                appInfo.widgetId?.let{widgetId->
                    cacheModules[widgetId]?.let{
                        appInfo.identifier = it.identifier
                    }
                    (request.rels as ArrayList<GroupAppInfo.SaveRels>).add(appInfo.toSaveRel())
                }
            }
            // SaveResultConsumer sees the response before the caller, which receives it on the
            // main thread.
            return MapSDK.provideGroupAppRestClient(context)
                    .save(request)
                    .doOnNext(SaveResultConsumer(context, groupId))
                    .subscribeOn(AppUtil.chatPool())
                    .observeOn(AndroidSchedulers.mainThread())
        }

        fun search(keyword: String, data: List<GroupAppInfo>): List<GroupAppInfo> {
            val list = mutableListOf<GroupAppInfo>()
            // A blank keyword returns an empty list, not all of the data.
            if (keyword.isNotBlank()) {
                data.forEach {
                    // Only apps whose module is cached can match, using a case-sensitive substring
                    // test on name or summary: the keyword "Cal" matches the name "Calendar" but
                    // not "calendar".
                    cacheModules[it.widgetId]?.let{itInfo->
                        if (itInfo.name.contains(keyword) || itInfo.summary.contains(keyword)) {
                            list.add(it)
                        }
                    }
                }

            }
            return list
        }

        fun hasRight(widgetId: String?): Boolean {
            // True only when the id is non-blank and cacheModules holds a non-null module for it.
            return !widgetId.isNullOrBlank()
                    && cacheModules.containsKey(widgetId)
                    && cacheModules[widgetId] != null
        }

        /**
         * Carries no data; each post makes every registered instance call refreshAdapter.
         */
        class RefreshEvent

        /**
         * When isShown is true, onEvent hides the chat list; when it is false, onEvent shows the
         * list again.
         */
        class KeyboardEvent(var isShown: Boolean)
    }


}
