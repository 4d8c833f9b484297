/*
 * Shows the user's workplace tags as tabs over a pager of card pages. The tag list comes from the
 * network when the device is connected and from a stored JSON copy otherwise. lazyLoad checks
 * connectivity and calls initData, which fetches the page config (configId and whether editing is
 * allowed); handleData then fetches the tags, stores them and passes them to loadData, and any
 * failure falls back to loadCache. loadData keeps tags, widgetIds and the identifier-to-position
 * map in the same order, and initView builds the pager only after both the tag list and a
 * RefreshModuleEvent have arrived, in either order.
 */
package com.drarezo.app.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.app.activity.TagEditActivityCustom
import com.drarezo.app.adapter.WorkCenterFragmentItemAdapter
import com.drarezo.app.utlis.FragmentUtils
import com.drarezo.app.utlis.GestureListenerUtils
import com.drarezo.app.utlis.TabAnimator
import com.drarezo.base.StatusBarUtil
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.muc.rx.Retry
import com.drarezo.sdk.MxApplication
import com.drarezo.sdk.MxManager
import com.drarezo.search.V5SearchActivity
import com.drarezo.util.NetworkUtils
import com.drarezo.mobile.sdk.R
import com.branoro.bean.ConfigBean
import com.branoro.commonui.widget.ExtendTabLayout
import com.branoro.events.ConnectionChangeEvent
import com.branoro.fragment.McLazyFragment
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.event.MdEvent
import com.branoro.map.sdk.model.UserTagInfo
import com.branoro.map.sdk.model.WorkplaceTagInfo

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.p_app_workplace_new_card.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkCenterFragmentCustom : McLazyFragment(), ExtendTabLayout.TabSelectedListener, GestureListenerUtils.GestureListener {

    /**
     * Id from widgetIds of the tab to reselect when the pager is rebuilt; initView resets it to
     * the first id when that id is gone.
     */
    private var selectedTagId: String? = null
    /**
     * Position of the selected tab; setUserVisibleHint reads it to look up the selected tag's
     * type.
     */
    private var selectedTagIndex = 0
    private var bottomState = true
    /**
     * Sent to the tag editor and then cleared, so only the first open after a load or an edit
     * result carries true.
     */
    var isFirstEditTag = true
    /**
     * Stays true until the first RefreshModuleEvent arrives; while true, loadData stores tags
     * without building the pager and leaves that to the event handler.
     */
    private var isFirstLoadData = true
    /**
     * Returned by the page-info request; it is passed to the tag request, the editor and the pager
     * adapter.
     */
    private var configId: String? = null
    private var isPageEdit: Int = 0 // 0：普通，1：支持编辑
    /**
     * Maps a tag's tagIdentifier to its index in tags, widgetIds and the tab layout, so those
     * three must be changed together.
     */
    private val userTagInfoMap = HashMap<String, Int>() // resourceId:position
    private var myTouchListener: FragmentUtils.MyTouchListener? = null
    private var mWorkplaceFragmentNewAdapter: WorkCenterFragmentItemAdapter? = null
    /**
     * Parallel to widgetIds: entry i of each describes the same tag and tab i.
     */
    private val tags = ArrayList<UserTagInfo>()
    /**
     * Holds true while the device is connected (set from NetworkUtils.isConnected and from
     * ConnectionChangeEvent), so false sends loading to the cache.
     */
    private var netWorkError = true
    /**
     * Fixed key sent with the page-info request and used as the suffix of every ConfigBean key
     * this class reads or writes.
     */
    private val pageCode = "550d13ac-bafb-435a-acd8-82897475dff2"
    private val widgetIds = ArrayList<String>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.p_app_workplace_new_card, container, false)
    }

    override fun lazyLoad() {
        // Runs before initData so that netWorkError reflects the current connection when initData
        // picks network or cache.
        checkNetWork()
        app_title_tv?.setOnClickListener {

        }

        // throttleFirst drops repeated taps within one second, so a double tap opens the editor
        // only once.
        RxView.clicks(edit_app_img).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent(activity, TagEditActivityCustom::class.java)
            intent.putExtra("configId", configId)
            intent.putStringArrayListExtra("widgetIds", widgetIds)
            intent.putExtra("isFirstEditTag", isFirstEditTag)
            isFirstEditTag = false
            // Request code 144 is also used by the empty view's button; onActivityResult handles
            // both the same way.
            startActivityForResult(intent, 144)
        }

        RxView.clicks(btn_search).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            V5SearchActivity.IntentBuilder(context)
                    .showShortcut(true)
                    .comeFromType(64)
                    .start()
        }


        // false means a full reload: loadData clears existing tabs and tags instead of reconciling
        // with them. Offline, checkNetWork has already loaded the cache.
        if (netWorkError) {
            initData(false)
        }
    }

    private fun initData(isTagEdit: Boolean) {
        loading_tv.visibility = View.VISIBLE
        // The tab bar stays hidden during a full reload and remains visible while tags are being
        // edited.
        tab_relative.visibility = if (isTagEdit) View.VISIBLE else View.GONE
        // Offline, the stored tags are shown straight away and no request is made.
        if (!netWorkError) {
            loadCache(false)
        } else {
            //获取页面信息 pageCode 获取 configId
            MapSDK.provideMapRestClient(context).getPageInfo(MxManager.appKey(), pageCode)
                    .subscribeOn(Schedulers.io())
                    .compose(Retry())
                    .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result.isSuccess) {
                            val data = result.data
                            // The page id returned here is required by handleData's getUserTags
                            // call, so handleData runs only after it is set.
                            configId = data.id
                            isPageEdit = data.isPageEdit
                            // isPageEdit is persisted so that loadCache can restore the edit icon
                            // when offline.
                            ConfigBean.getInstance().config("isPageEdit_" + pageCode, isPageEdit.toString(), true)
                            if (isPageEdit == 1) {
                                edit_app_img.visibility = View.VISIBLE
                            } else {
                                edit_app_img.visibility = View.GONE
                            }

                            handleData(isTagEdit)
                        } else {
                            // An unsuccessful result is not treated as an error: the cache is
                            // loaded with isThrowable false, so an empty cache shows the plain
                            // empty view.
                            loadCache(false)
                        }
                    }) {
                        // An exception passes isThrowable true, so an empty cache shows the
                        // server-error view instead of the empty view.
                        loadCache(true)
                        MLog.e(it.message)
                    }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MdEvent.RefreshModuleEvent) {
        MLog.i("getWidgets onEvent:" + System.currentTimeMillis())
        // Together with the check in loadData, this makes the pager build once, whichever of the
        // tag list and this event arrives second; later events are ignored until a reload resets
        // the flag.
        if (isFirstLoadData) {
            isFirstLoadData = false
            if (tags.size > 0) {
                initView(tags)
            }
        }
    }

    private fun handleData(isTagEdit: Boolean) {
        // Each successful tag list is saved as JSON under the page key before it is shown, and
        // this saved copy is what loadCache reads later.
        MapSDK.provideMapRestClient(context).getUserTags(configId)
                .subscribeOn(Schedulers.io())
                .compose(Retry())
                .flatMap<List<UserTagInfo>>(Function<Result<WorkplaceTagInfo<UserTagInfo>>, ObservableSource<out List<UserTagInfo>?>> { result ->
                    MLog.e(result.msg)
                    if (result.isSuccess) {
                        // Only a successful response overwrites the stored copy, so a failed
                        // request leaves the last good list in place.
                        ConfigBean.getInstance().config("userTagInfo_" + pageCode, Gson().toJson(result.data.tags), true)
                        Observable.just(result.data.tags)
                    } else {
                        Observable.just(emptyList<UserTagInfo>())

                    }
                })
                .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally({ loading_tv?.visibility = View.GONE })
                .subscribe({ userTagInfos ->
                    loadData(userTagInfos, isTagEdit, false)
                }) {
                    // Errors here also fall back to the stored list and report through the
                    // server-error path if it is empty.
                    loadCache(true)
                    MLog.e(it.message)
                }
    }

    //读缓存
    private fun loadCache(isThrowable: Boolean) {
        // Parsing runs on an io thread, and bindToLifecycle ties the subscription to this
        // fragment's lifecycle.
        Observable.fromCallable<List<UserTagInfo>> {
            val json = ConfigBean.getInstance().get("userTagInfo_" + pageCode, "", true)
            val result: MutableList<UserTagInfo>
            if (!TextUtils.isEmpty(json)) {
                val objects = Gson().fromJson(json, Array<UserTagInfo>::class.java)
                result = objects.toMutableList()
            } else {
                // A missing or empty stored value gives an empty list, which loadData turns into
                // the empty or error view.
                result = ArrayList()
            }
            result
        }.subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { userTagInfos ->
                    isPageEdit = ConfigBean.getInstance().get("isPageEdit_" + pageCode, "0", true).toInt()
                    if (isPageEdit == 1) {
                        edit_app_img.visibility = View.VISIBLE
                    } else {
                        edit_app_img.visibility = View.GONE
                    }
                    // Cached tags use edit mode whenever the page allows editing, so known tags
                    // are kept and reordered rather than cleared.
                    loadData(userTagInfos, isPageEdit == 1, isThrowable)
                }
    }

    private fun loadData(userTagInfos: List<UserTagInfo>?, isTagEdit: Boolean, isThrowable: Boolean) {

        // The empty-list message is chosen in order: offline first, then a thrown error, then the
        // plain empty view.
        if (userTagInfos == null || userTagInfos.isEmpty()) {
            //提示语
            if (!netWorkError) {
                networkErrorView(R.string.p_app_tag_network_error, R.drawable.p_app_network_error)
            } else if (isThrowable) {
                networkErrorView(R.string.p_app_tag_server_error, R.drawable.p_app_server_error)
            } else {
                emptyView(true)
            }

        } else {

            // A full reload starts from empty tabs, tags and widgetIds; in edit mode the current
            // ones are kept and reconciled below.
            if (!isTagEdit) {
                tab_layout.removeAllTabs()
                tags?.clear()
                widgetIds?.clear()
                userTagInfoMap.clear()
            }

            // Tags whose identifiers are in the map but not in the incoming list have been
            // deleted, so they are removed from every parallel list and from the tabs.
            if (userTagInfoMap.size > 0) {
                val removeList = ArrayList<String>()
                removeList?.addAll(userTagInfoMap?.keys!!)
                userTagInfos?.forEach { item ->
                    removeList.remove(item.tagIdentifier)
                }

                removeList?.forEach { resourceId ->
                    val index = userTagInfoMap.get(resourceId)
                    if (index != null) {
                        tags?.removeAt(index)
                        widgetIds?.removeAt(index)
                        userTagInfoMap.remove(resourceId)
                        tags.forEachIndexed { pos, t -> userTagInfoMap[t.tagIdentifier] = pos }
                        tab_layout.removeTabAt(index)
                        if (TextUtils.equals(selectedTagId, resourceId)) {
                            // When the removed tag was the selected one, the pager goes back to
                            // the first page.
                            viewpager.currentItem = 0
                        }
                    }
                }

            }

            // showType is derived per tag: tagType 0 gives 0, otherwise platform 4 gives 1, and
            // any other platform gives 2 with showUrl copied from foreignUrl.
            userTagInfos.forEachIndexed { index, userTagInfo ->
                if (userTagInfo.tagType == 0) {
                    userTagInfo.showType = 0
                } else if (userTagInfo.platform == 4) {
                    userTagInfo.showType = 1
                } else {
                    userTagInfo.showType = 2
                    userTagInfo.showUrl = userTagInfo.foreignUrl
                }

                // A tag already known in edit mode is moved to its new position rather than added
                // again. For example, with widgetIds [a, b] and incoming order [b, a], at index 0
                // b is found at 1 and the entries swap to [b, a].
                if (userTagInfoMap.containsKey(userTagInfo.tagIdentifier) && isTagEdit) {
                    val i = widgetIds.indexOf(userTagInfo.id)
                    if (i != index) {
                        if (i != -1) {
                            tab_layout.setScrollPosition(index, 0f, true)
                            Collections.swap(tags, i, index)
                            Collections.swap(widgetIds, i, index)
                        }
                        userTagInfoMap[userTagInfo.tagIdentifier!!] = index
                    }
                } else {
                    // A tag that is new, or any tag during a full reload, is appended to both
                    // parallel lists and its position is recorded.
                    userTagInfoMap[userTagInfo.tagIdentifier!!] = index
                    widgetIds.add(userTagInfo.id)
                    tags.add(userTagInfo)
                }


                val newTab = tab_layout.newTab()
                newTab.text = userTagInfo.name.trim()
                tab_layout.addTab(newTab, index)

                MLog.i(Gson().toJson(tags))
            }

            // The pager is built here only after the first RefreshModuleEvent; before that, the
            // event handler builds it from tags.
            if (!isFirstLoadData) {
                initView(tags)
            }
        }
    }

    /**
     * With true, it shows the empty-tag tip and hides the pager. initView calls it with false to
     * show the pager while reusing the same visibility setup.
     */
    private fun emptyView(isEmpty: Boolean) {
        loading_tv.visibility = View.GONE
        unRegisterTouchListener()
        tips_tv.text = getText(R.string.p_app_tag_empty_tips)
        tag_tips_img.setImageResource(R.drawable.p_app_empty_tag_img)
        viewpager.visibility = if (isEmpty) View.GONE else View.VISIBLE
        card_relative_layout.visibility = if (isEmpty) View.GONE else View.VISIBLE
        tag_empty_tip.visibility = if (isEmpty) View.VISIBLE else View.GONE
        card_btn_linear.visibility = View.VISIBLE
        tag_reload_tv.visibility = View.GONE

        // Offers the tag editor with the same extras and request code as the edit icon, so
        // onActivityResult handles both alike.
        card_btn_linear.setOnClickListener {
            val intent = Intent(activity, TagEditActivityCustom::class.java)
            intent.putExtra("configId", configId)
            intent.putStringArrayListExtra("widgetIds", widgetIds)
            intent.putExtra("isFirstEditTag", isFirstEditTag)
            startActivityForResult(intent, 144)
            isFirstEditTag = false
        }
    }


    private fun networkErrorView(errorMsgId: Int, drawableResId: Int) {
        // Posted to the UI thread because it rewrites views and tabs.
        activity?.runOnUiThread {
            unRegisterTouchListener()
            viewpager.visibility = View.GONE
            tag_empty_tip.visibility = View.VISIBLE
            card_relative_layout.visibility = View.VISIBLE
            card_btn_linear.visibility = View.GONE
            // Reload is offered for the network-error message but not for the server-error one.
            tag_reload_tv.visibility = if (errorMsgId != R.string.p_app_tag_server_error) View.VISIBLE else View.GONE
            loading_tv.visibility = View.GONE
            tag_reload_tv.setOnClickListener {
                tag_empty_tip.visibility = View.GONE
                card_relative_layout.visibility = View.GONE
                tag_reload_tv.visibility = View.GONE
                // When connected, the flag is reset so that the next RefreshModuleEvent rebuilds
                // the pager; offline, the cache is read again.
                if (netWorkError) {
                    isFirstLoadData = true
                    ModuleBean.getInstance(context).getWidgetsWithCardInfo()
                    initData(false)
                } else {
                    loadCache(false)
                }
            }

            tab_relative.visibility = View.VISIBLE
            tips_tv.text = getString(errorMsgId)
            tag_tips_img.setImageResource(drawableResId)
            // The real tabs are replaced by one selected loading tab while the error is shown.
            tab_layout.removeAllTabs()
            val loadingTab = tab_layout.newTab()
            loadingTab.text = getText(R.string.p_app_tag_loading)
            tab_layout.addTab(loadingTab, 0, true)
        }
    }

    private fun initView(userTagInfos: List<UserTagInfo>) {
        emptyView(false)

        // Clears the selected state on the previously selected tab's custom view before the tabs
        // are rebound.
        tab_layout.getTabAt(selectedTagIndex)?.customView?.isSelected = false

        tab_relative.setPadding(0, StatusBarUtil.getStatusBarHeight(requireActivity()), 0, 0)
        tab_relative.visibility = View.VISIBLE

        viewpager.setLocked(true)
        // The adapter is created once and then updated with setNewData, so the pager keeps its
        // child fragments across reloads.
        if (mWorkplaceFragmentNewAdapter == null) {
            mWorkplaceFragmentNewAdapter = WorkCenterFragmentItemAdapter(childFragmentManager, viewpager, userTagInfos, configId)
            viewpager.adapter = mWorkplaceFragmentNewAdapter
        } else {
            mWorkplaceFragmentNewAdapter?.setNewData(userTagInfos)
        }

        tab_layout.setupWithViewPager(viewpager)

        // Restores the previously selected tag by id, because its position may have changed after
        // reordering or removals.
        if (!TextUtils.isEmpty(selectedTagId)) {
            val currentIndex: Int
            if (widgetIds.contains(selectedTagId)) {
                currentIndex = widgetIds.indexOf(selectedTagId!!)
                viewpager.currentItem = currentIndex
            } else {
                selectedTagId = widgetIds[0]
                currentIndex = 0
            }
            selectedTagIndex = currentIndex
        }

        // Setting the offscreen limit to the tag count keeps every page alive, so switching tabs
        // does not recreate them.
        viewpager.offscreenPageLimit = userTagInfos.size
    }


    override fun selected(pos: Int) {

    }

    override fun clickTabItemSelf(pos: Int) {

    }

    override fun onFling(motion: Boolean) {

    }

    override fun fetchData() {

    }


    private fun controllerBottom(result: Boolean) {
        if (bottomState != result) {
            if (!result) {
                app_title_tv.isClickable = true
                work_place_title_rl.visibility = View.GONE
                activity?.let { TabAnimator.hideTop(tab_relative, tag_title, app_title_tv, it) }
            } else {
                app_title_tv.isClickable = false
                work_place_title_rl.visibility = View.VISIBLE
                activity?.let { TabAnimator.showTop(tab_relative, tag_title, it) }
            }
            bottomState = result
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles results from the tag editor, which both the edit icon and the empty view's
        // button open with request code 144.
        if (requestCode == 144) {
            if (resultCode == 153) {
                if (data != null) {
                    // Ids in myCardIds are removed from tags, widgetIds, the map and the tabs
                    // before reloading, so the reload in edit mode only reorders and adds.
                    val myCardIds = data.getStringArrayListExtra("myCardIds")
                    if (myCardIds != null && myCardIds.size > 0) {
                        for (widgetId in myCardIds) {
                            val index = widgetIds.indexOf(widgetId)
                            val info = tags[index]
                            tags.removeAt(index)
                            widgetIds.removeAt(index)
                            userTagInfoMap.remove(info.tagIdentifier)
                            tags.forEachIndexed { pos, t -> userTagInfoMap[t.tagIdentifier] = pos }
                            tab_layout.removeTabAt(index)
                            if (TextUtils.equals(selectedTagId, widgetId)) {
                                viewpager.currentItem = 0
                            }
                        }
                    }
                    // After a result with data, the next editor launch is flagged as a first edit
                    // again.
                    isFirstEditTag = true
                    // true keeps the current tabs and reconciles them with the new list; without
                    // data a full reload runs instead.
                    initData(true)
                } else {
                    initData(false)
                }
            } else if (resultCode == 152) {
                // Result code 152 turns editing off for this session and hides the edit icon,
                // without changing the stored value.
                isPageEdit = 0
                edit_app_img.visibility = View.GONE
            }
        }
    }


    override fun releaseSelect(pos: Int) {
        unRegisterTouchListener()
    }


    private fun initTouchListener() {
    }

    private fun unRegisterTouchListener() {
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterTouchListener()
        myTouchListener = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // While this page is visible the host's action bar is hidden, and it is shown again when
        // the page is hidden.
        if (activity is AppCompatActivity) {
            if (isVisibleToUser) {
                (activity as AppCompatActivity).supportActionBar?.hide()
            } else {
                (activity as AppCompatActivity).supportActionBar?.show()
            }
        }
        // Hiding the page detaches the tab-selection listener; showing it attaches this fragment
        // again.
        if (!isVisibleToUser) {
            unRegisterTouchListener()
            if (tab_layout != null) {
                tab_layout?.unRegisterSelectedListener()
            }
            myTouchListener = null
        } else {
            if (tags.size > selectedTagIndex && tags[selectedTagIndex].tagType != 0) {
                initTouchListener()
            }
            tab_layout?.setTabSelectedListener(this@WorkCenterFragmentCustom)
            // Forwards visibility to the current child page when it is an AppFragmentCustom.
            if (mWorkplaceFragmentNewAdapter != null) {
                val fragment = mWorkplaceFragmentNewAdapter?.getCurrentFragmentItem()
                if (fragment != null && fragment is AppFragmentCustom) {
                    fragment.setUserVisibleHint(true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectionChangeEvent) {
        // Any connection event type other than -1 counts as connected.
        netWorkError = event.type != -1
    }

    private fun checkNetWork() {
        // isConnected writes true into netWorkError, and offline the stored tags are shown at
        // once.
        netWorkError = NetworkUtils.isConnected(context!!)
        if (!netWorkError) {
            loadCache(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here lets the MdEvent and ConnectionChangeEvent handlers receive events. The
        // widget request follows right after, and its result may post the RefreshModuleEvent that
        // onEvent waits for.
        EventBus.getDefault().register(this)
        ModuleBean.getInstance(MxApplication.getInstance()).getWidgetsWithCardInfo()
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the existing menu items before inflating so that only this fragment's menu is
        // shown.
        menu.clear()
        inflater.inflate(R.menu.p_contacts_menu_workplace, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens search at tab position 6, with a different source type than the in-page search
        // button.
        if (item.itemId == R.id.action_search) {
            V5SearchActivity.IntentBuilder(context)
                    .tabPosition(6)
                    .comeFromType(8)
                    .start()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
