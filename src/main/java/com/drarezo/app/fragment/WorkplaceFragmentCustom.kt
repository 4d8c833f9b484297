/*
 * Shows the workplace page as a row of tag tabs over a locked ViewPager, with one adapter page per
 * user tag. On first view it checks connectivity and then, once the main queue is idle, fetches
 * page info and user tags over the network, caching both in ConfigBean. When offline or on failure
 * it rebuilds from that cache. loadData keeps three structures in step by index (tags, widgetIds,
 * tab_layout tabs) plus a tagIdentifier-to-index map. The pager is only built after both the tag
 * data and the first RefreshModuleEvent have arrived, in either order, which isFirstLoadData
 * coordinates.
 */
package com.drarezo.app.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle

import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.app.activity.TagEditActivityCustom
import com.drarezo.app.adapter.WorkplaceFragmentItemAdapter
import com.drarezo.app.utlis.FragmentUtils
import com.drarezo.app.utlis.GestureListenerUtils
import com.drarezo.app.utlis.TabAnimator
import com.drarezo.datatrace.TraceReport
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.rx.Retry
import com.drarezo.sdk.MxApplication
import com.drarezo.sdk.MxManager
import com.drarezo.search.V5SearchActivity
import com.drarezo.util.NetworkUtils
import com.branoro.bean.ConfigBean
import com.branoro.commonui.widget.ExtendTabLayout
import com.branoro.events.ConnectionChangeEvent
import com.branoro.fragment.McLazyFragment
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.event.MdEvent
import com.branoro.map.sdk.model.UserTagInfo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.p_app_workplace_new_card.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tab, gesture and touch callbacks are mostly empty bodies; tab selection is wired in
 * setUserVisibleHint and touch handling is reduced to no-op stubs.
 */
class WorkplaceFragmentCustom : McLazyFragment(), ExtendTabLayout.TabSelectedListener, GestureListenerUtils.GestureListener {
    /**
     * Created on the first initView call and reused afterwards through setNewData, so the pager
     * keeps one adapter instance.
     */
    private var mWorkplaceFragmentNewAdapter: WorkplaceFragmentItemAdapter? = null
    /**
     * Last title state applied by controllerBottom, starting as shown; it lets repeated calls with
     * the same value return early.
     */
    private var bottomState: Boolean = true

    /**
     * 第一次加载数据
     */
    private var isFirstLoadData = true
    /**
     * 当前选中的Tag的Id
     */
    private var selectedTagId: String? = null
    /**
     * 第一次编辑tag
     */
    var isFirstEditTag: Boolean = true

    /**
     * Position of the selected tag in tags/widgetIds, recomputed in initView from selectedTagId.
     */
    private var selectedTagIndex: Int = 0
    /**
     * 网络是否已连接
     */
    private var netWorkError = true

    /**
     * Page config id from getPageInfo; it is passed to the user-tag request, the tag editor and
     * the adapter, and stays null when only the cache was loaded.
     */
    private var configId: String? = null
    /**
     * 1 means the edit button is shown; it is persisted per pageCode so loadCache can restore it
     * offline, defaulting to 0.
     */
    private var isPageEdit = 0
    /**
     * 工作台页面code
     */
    private val pageCode = "001"

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.p_app_workplace_new_card, container, false)
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        checkNetWork()
        app_title_tv?.setOnClickListener { }
        // throttleFirst drops further taps for one second after a tap, so a double tap cannot open
        // the editor twice.
        RxView.clicks(edit_app_img).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent(activity, TagEditActivityCustom::class.java)
            intent.putExtra("configId", configId)
            intent.putStringArrayListExtra("widgetIds", widgetIds)
            intent.putExtra("isFirstEditTag", isFirstEditTag)
            // Only the first launch of the editor passes true; a REMOVE result sets it back to
            // true.
            isFirstEditTag = false
            startActivityForResult(intent, EDIT_REQUEST_CODE)
        }
        // Defers the network load until the main message queue is idle; returning false removes
        // the handler, so it runs once per view creation.
        Looper.myQueue().addIdleHandler {
            if (netWorkError) {
                initData(false)
            }
            false
        }
    }

    /**
     * isTagEdit true keeps the existing tabs and merges the new list into them; false rebuilds
     * from scratch. Server success goes on to handleData, an unsuccessful response falls back to
     * the cache quietly, and a thrown error falls back with isThrowable so an empty cache shows
     * the server-error view.
     */
    private fun initData(isTagEdit: Boolean) {
        loading_tv.visibility = View.VISIBLE
        // The tab row is shown immediately only for an edit refresh; otherwise it stays hidden
        // until data arrives.
        tab_relative.visibility = if (isTagEdit) View.VISIBLE else View.GONE
        // netWorkError is true when connected, so this branch is the offline path.
        if (!netWorkError) {
            loadCache(false)
            return
        }
        MapSDK.provideMapRestClient(context)
                .getPageInfo(MxManager.appKey(), pageCode).subscribeOn(Schedulers.io())
                .compose(Retry())
                .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pageInfo ->
                    if (pageInfo.isSuccess) {
                        configId = pageInfo.data.id
                        isPageEdit = pageInfo.data.isPageEdit
                        // Persisted so loadCache can restore the edit-button state when the
                        // network is unavailable.
                        ConfigBean.getInstance().config("isPageEdit_$pageCode", isPageEdit.toString(), true)
                        if (isPageEdit == 1) {
                            edit_app_img.visibility = View.VISIBLE
                        } else {
                            edit_app_img.visibility = View.GONE
                        }
                        handleData(isTagEdit)
                    } else {
                        loadCache(false)
                    }
                },
                        { e ->
                            loadCache(true)
                            MLog.e(e.message)
                        })
    }

    /**
     * Only the first event after isFirstLoadData was set matters; if tags are already loaded it
     * builds the pager now, otherwise loadData will call initView itself because the flag is false
     * by then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MdEvent.RefreshModuleEvent) {
        MLog.i("getWidgets onEvent:" + System.currentTimeMillis())
        if (isFirstLoadData) {
            isFirstLoadData = false
            if (tags.size > 0) {
                initView(tags)
            }
        }
    }

    /**
     * Requires configId from initData. A successful response is cached as JSON before being
     * emitted; doFinally hides the loading text on success and on error alike.
     */
    private fun handleData(isTagEdit: Boolean) {
        MapSDK.provideMapRestClient(context).getUserTags(configId)
                .subscribeOn(Schedulers.io()).compose(Retry()).compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .flatMap { r ->
                    MLog.e(r.msg)
                    if (r.isSuccess) {
                        ConfigBean.getInstance().config("userTagInfo_$pageCode", Gson().toJson(r.data.tags), true)
                        Observable.just(r.data.tags)
                    } else {
                        loadCache(false)
                        Observable.empty<List<UserTagInfo>>()
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    loading_tv.visibility = View.GONE
                }
                .subscribe({ list ->
                    loadData(list, isTagEdit, false)
                }, { e ->
                    loadCache(true)
                    MLog.e(e.message)
                })
    }

    /**
     * Reads and parses the cached tag JSON on the io scheduler and delivers it on the main thread,
     * bound to the fragment lifecycle; a missing cache yields an empty list, which loadData turns
     * into the empty or error view.
     */
    internal fun loadCache(isThrowable: Boolean) {
        Observable.fromCallable {
            val userTagInfoStr = ConfigBean.getInstance().get("userTagInfo_$pageCode", "", true)
            if (!TextUtils.isEmpty(userTagInfoStr)) {
                Gson().fromJson(userTagInfoStr, Array<UserTagInfo>::class.java).toMutableList()
            } else {
                mutableListOf<UserTagInfo>()
            }
        }
                .subscribeOn(Schedulers.io()).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    isPageEdit = ConfigBean.getInstance().get("isPageEdit_$pageCode", "0", true).toInt()
                    if (isPageEdit == 1) {
                        edit_app_img.visibility = View.VISIBLE
                    } else {
                        edit_app_img.visibility = View.GONE
                    }
                    // The cached edit flag doubles as isTagEdit, so with editing enabled the
                    // cached list is merged into the current tabs instead of replacing them.
                    loadData(list, isPageEdit == 1, isThrowable)
                }
    }

    /**
     * tags and widgetIds are parallel lists: index i in both describes the tab at position i.
     */
    private val tags = ArrayList<UserTagInfo>()
    /**
     * Maps tagIdentifier to its index in tags/widgetIds/tabs; it is cleared on a full rebuild
     * together with the lists.
     */
    private val userTagInfoMap = HashMap<String, Int>()
    private val widgetIds = ArrayList<String>()

    /**
     * An empty or null list picks a placeholder: offline gives the network-error view, a thrown
     * error gives the server-error view, anything else the empty view with the add button.
     */
    private fun loadData(userTagInfos: List<UserTagInfo>?, isTagEdit: Boolean, isThrowable: Boolean) {
        if (userTagInfos.isNullOrEmpty()) {
            if (!netWorkError) {
                networkErrorView(R.string.p_app_tag_network_error, R.drawable.p_app_network_error)
                return
            }
            if (isThrowable) {
                networkErrorView(R.string.p_app_tag_server_error, R.drawable.p_app_server_error)
                return
            }
            emptyView(true)
            return
        }
        // A full rebuild drops all tabs, both parallel lists and the map before re-adding every tag.
        if (!isTagEdit) {
            tab_layout.removeAllTabs()
            tags.clear()
            widgetIds.clear()
            userTagInfoMap.clear()
        }
        // Removes tags that are in the map but absent from the new list. Example: map {a:0, b:1}
        // and incoming [a] leaves keyList [b], so index 1 is removed from tags, widgetIds and the
        // tab row, and b leaves the map.
        if (userTagInfoMap.isNotEmpty()) {
            val keyList = mutableListOf<String>()
            val keySet = userTagInfoMap.keys
            keyList.addAll(keySet)
            userTagInfos.forEach {
                keyList.remove(it.tagIdentifier)
            }
            if (keyList.isNotEmpty()) {
                keyList.forEach {
                    userTagInfoMap[it]?.let { index ->
                        tags.removeAt(index)
                        widgetIds.removeAt(index)
                        userTagInfoMap.remove(it)
                        tags.forEachIndexed { pos, t -> userTagInfoMap[t.tagIdentifier] = pos }
                        tab_layout.removeTabAt(index)
                        // If the removed tag was selected, the pager falls back to the first page.
                        if (TextUtils.equals(selectedTagId, it)) {
                            viewpager.currentItem = 0
                        }
                    }
                }
            }
        }

        // showType comes from the tag: tagType 0 gives 0, otherwise platform 4 gives 1, anything
        // else gives 2 with showUrl copied from foreignUrl.
        userTagInfos.forEachIndexed { i, tag ->
            if (tag.tagType == 0) {
                tag.showType = 0
            } else if (tag.platform == 4) {
                tag.showType = 1
            } else {
                tag.showType = 2
                tag.showUrl = tag.foreignUrl
            }

            // 旧标签
            if (userTagInfoMap.containsKey(tag.tagIdentifier) && isTagEdit) {

                // When merging, an existing tag is looked up by id; if it sits at another position
                // it is swapped into position i in both parallel lists and the map is updated,
                // while a tag that is not found only gets its map entry.
                val indexOf = widgetIds.indexOf(tag.id)
                //这个位置变化,需要左右移动
                if (indexOf != i) {
                    if (indexOf != -1) {
                        tab_layout.setScrollPosition(i, 0f, true)
                        Collections.swap(tags, indexOf, i)
                        Collections.swap(widgetIds, indexOf, i)
                    }
                    userTagInfoMap[tag.tagIdentifier] = i

                }
            } else {
                // New tags, and every tag on a full rebuild, are appended and indexed at i.
                userTagInfoMap[tag.tagIdentifier] = i
                tags.add(tag)
                widgetIds.add(tag.id)
            }
            val tab = tab_layout.newTab()
            tab.text = tag.name.trim()
            // A tab is inserted at i for every incoming tag, in both new and merge modes.
            tab_layout.addTab(tab, i)
            MLog.i(Gson().toJson(tags))
        }
        // Before the first RefreshModuleEvent the pager is not built; onEvent does it later.
        if (!isFirstLoadData) {
            initView(tags)
        }
    }

    override fun selected(pos: Int) {

    }
    /**
     * 概述：布局设置为空
     * 如果有加号,点击加号,跳到编辑页,如果没有,就展示空的logo,
     *
     *
     * @param isEmpty 是否为空
     */
    private fun emptyView(isEmpty: Boolean) {
        // Shared by the empty placeholder (isEmpty true) and by initView (false), which uses it to
        // reveal the pager and hide the placeholder.
        loading_tv.visibility = View.GONE
        unRegisterTouchListener()
        tips_tv.text = getText(R.string.p_app_tag_empty_tips)
        tag_tips_img.setImageResource(R.drawable.p_app_empty_tag_img)
        viewpager.visibility = if (isEmpty) View.GONE else View.VISIBLE
        card_relative_layout.visibility = if (isEmpty) View.GONE else View.VISIBLE
        tag_empty_tip.visibility = if (isEmpty) View.VISIBLE else View.GONE
        card_btn_linear.visibility = View.VISIBLE
        tag_reload_tv.visibility = View.GONE
        // The add button opens the tag editor with the same extras as the edit icon, so results
        // arrive through onActivityResult.
        card_btn_linear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, TagEditActivityCustom::class.java)
                intent.putExtra("configId", configId)
                intent.putStringArrayListExtra("widgetIds", widgetIds)
                intent.putExtra("isFirstEditTag", isFirstEditTag)
                startActivityForResult(intent, EDIT_REQUEST_CODE)
                isFirstEditTag = false
            }
        })
    }

    /**
     * 网络异常
     *
     * @param errorMsgId 错误提示语
     * @param drawableResId 图片Id
     */
    private fun networkErrorView(errorMsgId: Int, drawableResId: Int) {
        // Posted to the UI thread because it may be reached from loadData on any caller thread.
        activity?.runOnUiThread {
            unRegisterTouchListener()
            viewpager.visibility = View.GONE
            tag_empty_tip.visibility = View.VISIBLE
            card_relative_layout.visibility = View.VISIBLE
            card_btn_linear.visibility = View.GONE
            // A retry link is offered only for the network-error message; the server-error view
            // has none.
            tag_reload_tv.visibility = if (errorMsgId == R.string.p_app_tag_server_error) View.GONE else View.VISIBLE
            loading_tv.visibility = View.GONE
            tag_reload_tv.setOnClickListener {
                tag_empty_tip.visibility = View.GONE
                card_relative_layout.visibility = View.GONE
                tag_reload_tv.visibility = View.GONE
                // When connected again, isFirstLoadData is reset, the widget request is issued and
                // the tags are fetched again, so the pager is built once both arrive; offline, the
                // cache is reloaded instead.
                if (netWorkError) {
                    isFirstLoadData = true
                    ModuleBean.getInstance(context).getWidgetsWithCardInfo()
                    initData(false)
                } else {
                    loadCache(false)
                }
            }

            tips_tv.text = getString(errorMsgId)
            tag_tips_img.setImageResource(drawableResId)
            // The tab row is replaced by a single selected loading tab while the error is shown.
            tab_layout.removeAllTabs()
            val tab = tab_layout.newTab()
            tab.text = getText(R.string.p_app_tag_loading)
            tab_layout.addTab(tab, 0, true)
        }
    }


    /**
     * 概述：设置数据
     * @param userTagInfos 所有标签
     */
    private fun initView(userTagInfos: List<UserTagInfo>) {
        // Stays 0 when no tag was selected or the selected one was removed.
        var index = 0
        emptyView(false)
        // Clears the selected look on the previously selected tab before the tabs are rebound to
        // the pager.
        tab_layout.getTabAt(selectedTagIndex)?.customView?.isSelected = false
        viewpager.setLocked(true)
        if (mWorkplaceFragmentNewAdapter == null) {
            mWorkplaceFragmentNewAdapter = WorkplaceFragmentItemAdapter(childFragmentManager,
                    viewpager, userTagInfos, configId)
            viewpager.adapter = mWorkplaceFragmentNewAdapter
        } else {
            mWorkplaceFragmentNewAdapter?.setNewData(userTagInfos)
        }
        tab_layout.setupWithViewPager(viewpager)

        // Restores the previous selection by id. Example: widgetIds [x, y, z] with selectedTagId y
        // gives index 1; if y is gone, selection resets to x and the index to 0.
        if (!TextUtils.isEmpty(selectedTagId)) {
            if (widgetIds.contains(selectedTagId)) {
                index = widgetIds.indexOf(selectedTagId)
                viewpager.currentItem = index
            } else {
                selectedTagId = widgetIds[0]
            }
            selectedTagIndex = index
        }
        // Keeps every tag page alive, so switching tabs does not recreate child fragments.
        viewpager.offscreenPageLimit = userTagInfos.size
    }

    override fun fetchData() {
    }

    private fun initTouchListener() {

    }

    internal fun unRegisterTouchListener() {

    }

    override fun clickTabItemSelf(pos: Int) {
    }

    override fun releaseSelect(pos: Int) {
        unRegisterTouchListener()
    }

    /**
     * true shows the title bar and the tab row, false hides them with TabAnimator; the title text
     * is clickable only while hidden.
     */
    private fun controllerBottom(result: Boolean) {
        if (bottomState == result) {
            return
        }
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

    override fun onFling(motion: Boolean) {

    }

    /**
     * Only results for EDIT_REQUEST_CODE are handled; the result code chooses the action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            EDIT_REQUEST_CODE -> when (resultCode) {

                // This result turns page editing off for the rest of this fragment instance.
                CLICK_REQUEST_CODE -> {
                    isPageEdit = 0
                    edit_app_img.visibility = View.GONE
                }


                // Without data the page reloads fully; with a myCardIds list each id is removed by
                // its index from tags, widgetIds, the map and the tabs, and then initData(true)
                // merges the server list into what remains.
                REMOVE_REQUEST_CODE -> if (null == data) {
                    initData(false)
                } else {
                    val stringArrayListExtra = data.getStringArrayListExtra("myCardIds")
                    if (stringArrayListExtra != null && stringArrayListExtra.isNotEmpty()) {
                        stringArrayListExtra.forEach {
                            val indexOf = widgetIds.indexOf(it)
                            val removeAt = tags.removeAt(indexOf)
                            widgetIds.removeAt(indexOf)
                            userTagInfoMap.remove(removeAt.tagIdentifier)
                            tags.forEachIndexed { pos, t -> userTagInfoMap[t.tagIdentifier] = pos }
                            tab_layout.removeTabAt(indexOf)
                            if (TextUtils.equals(selectedTagId, it)) {
                                viewpager.currentItem = 0
                            }
                        }
                    }
                    isFirstEditTag = true
                    initData(true)
                }
                else -> {
                }
            }
            else -> {
            }
        }
    }

    private var myTouchListener: FragmentUtils.MyTouchListener? = null


    override fun onDestroy() {
        super.onDestroy()
        unRegisterTouchListener()
        myTouchListener = null
    }

    /**
     * Hiding detaches the tab-selection listener. Showing reattaches it, forwards visibility to
     * the current child page when it is an AppFragmentCustom, and reports a page_view trace event.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            unRegisterTouchListener()
            if (tab_layout != null) {
                tab_layout.unRegisterSelectedListener()
            }
            myTouchListener = null
        } else {
            // The touch listener is only set up when the selected tag exists and its tagType is
            // not 0.
            if (tags.size > selectedTagIndex && tags[selectedTagIndex].tagType != 0) {
                initTouchListener()
            }

            tab_layout?.setTabSelectedListener(this)
            if (mWorkplaceFragmentNewAdapter != null) {
                val currentFragmentItem = mWorkplaceFragmentNewAdapter?.getCurrentFragmentItem()
                if (currentFragmentItem is AppFragmentCustom) {
                    currentFragmentItem.setUserVisibleHint(true)
                }
            }
            val bundle = Bundle()
            bundle.putString("module_name1", "工作台")
            bundle.putString("page_name", "工作台")
            bundle.putString("page_eng_name", "page_workplace")
            bundle.putString("unique_id", "40000002")
            TraceReport.report("page_view", bundle)
        }
    }

    /**
     * Any connection event type other than -1 counts as connected; this flag steers initData,
     * loadData and the retry link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectionChangeEvent) {
        netWorkError = event.type != -1
    }

    private fun checkNetWork() {
        // Requires the fragment to be attached; it is called from doOnViewCreated.
        val context = this.context!!
        netWorkError = NetworkUtils.isConnected(context)
        if (!netWorkError) {
            loadCache(false)
        }
    }

    /**
     * Registers for EventBus events here, before the view exists, and starts the widget request on
     * the application context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
        ModuleBean.getInstance(MxApplication.getInstance()).getWidgetsWithCardInfo()
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * The search item opens V5SearchActivity with fixed tab position and source type; other items
     * go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_search) {
            V5SearchActivity.IntentBuilder(context)
                    .tabPosition(6)
                    .comeFromType(8)
                    .start()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears any inherited items so only the workplace menu is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.p_contacts_menu_workplace, menu)
    }

    /**
     * One request code for the tag editor and two result codes it may return, compared in
     * onActivityResult.
     */
    companion object {
        private const val EDIT_REQUEST_CODE = 0x90
        private const val REMOVE_REQUEST_CODE = 0x99
        private const val CLICK_REQUEST_CODE = 0x98
    }
}
