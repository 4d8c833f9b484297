/*
 * Shows an app center screen: a grid of favourite modules on top and, below it, a grid of all
 * modules grouped under category headers, with a tab strip kept in step with the scroll position.
 * Module rows are read from ModuleDao on an IO thread and grouped by appendHeader. refreshView
 * then fills both adapters and builds the tabs once. Edit mode is switched by FavEditEvent through
 * EventBus; while it is on, add and delete taps change the favourite list and record card changes
 * in addFavCards and delFavCards, which doUpdate submits after the favourite order is saved. The
 * flags tabSelectMode and scrollMode, each reset on a timer, stop tab selection and list scrolling
 * from triggering each other.
 */
package com.drarezo.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.app.adapter.V5AppCenterAdapter
import com.drarezo.app.pop.CategoryBean
import com.drarezo.app.pop.CategorySelectPop
import com.drarezo.contacts.utils.AppBarStateChangeListener
import com.drarezo.datatrace.TraceReport
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.search.V5SearchActivity
import com.drarezo.util.ToastUtils
import com.branoro.activity.McBaseActivity
import com.branoro.bean.AppBean
import com.branoro.bean.ModuleUIHelper
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.database.dao.ModuleDao
import com.branoro.map.sdk.event.MdEvent
import com.branoro.map.sdk.model.ModuleHeader
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.map.sdk.rest.result.MapObserver
import com.branoro.type.AppSortMode
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.p_app_center_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.BasePopupWindow
import java.sql.SQLException
import java.util.concurrent.TimeUnit

class V5AppCenterActivity : McBaseActivity() {
    // 标记当前的编辑模式
    private var editMode: Boolean = false
    /**
     * Both adapters are assigned in afterView, which onCreate calls, so the click listeners and
     * event handlers that use them expect afterView to have run first.
     */
    private lateinit var favAdapter: V5AppCenterAdapter
    private lateinit var allAdapter: V5AppCenterAdapter
    /**
     * Card widgets to add on save. cardHandlerOnAdd and cardHandlerDel keep a module in at most
     * one of the two lists, resetAdapter and a successful save clear both, and doUpdate sends
     * their widgetIds.
     */
    private val addFavCards = mutableListOf<ModuleInfo>()
    private val delFavCards = mutableListOf<ModuleInfo>()
    /**
     * Set to true when the app bar reports COLLAPSED and to false when it reports EXPANDED; the
     * category button shows its popup at once when this is true and after a 100 ms delay
     * otherwise.
     */
    var isExpanded = false
    /**
     * Set by smoothMoveToPosition when the target lies below the visible rows; the next idle
     * scroll state then runs a second move to mToPosition.
     */
    var mShouldScroll = false
    var mToPosition = 0
    /**
     * Maps the list index of each category header to its tab index; headers at 0, 5 and 12 map to
     * tabs 0, 1 and 2.
     */
    var tabPositionMap = LinkedHashMap<Int, Int>()
    /**
     * One CategoryBean per header, in list order, holding the header's list index and a selected
     * flag; the category popup also reads it. Tabs are built only while this list is empty, so
     * they are created once per activity.
     */
    var tabPositionList = arrayListOf<CategoryBean>()
    /**
     * Cleared while the scroll listener selects a tab, so that onTabSelected does not scroll the
     * list back; set again 500 ms later.
     */
    var tabSelectMode = true
    /**
     * Cleared for 1000 ms after a tab starts a scroll, so that the idle scroll listener does not
     * pick a tab from the rows passed on the way.
     */
    var scrollMode = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_app_center_activity)
        setToolbarTitle(R.string.p_app_center)
        // throttleFirst drops repeat taps within 500 ms, and bindToLifecycle ends the stream with
        // the activity. The back arrow goes through onBackPressed, so edit mode gets the same
        // cancel handling as the system back key.
        RxView.clicks(navigationButton).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).doOnNext {
            onBackPressed()
        }.subscribe()

        RxView.clicks(search_bar_tv).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).doOnNext {
            val bundle = Bundle()
            bundle.putString("module", "工作台")
            bundle.putString("sub_module", "应用中心")
            bundle.putString("detail_module", "应用搜索")
            bundle.putString("page_name", "应用中心")
            bundle.putString("page_path", "工作台-应用中心")
            bundle.putString("reffer_name", "工作台")
            bundle.putString("reffer", "工作台")
            bundle.putString("element_content", "应用中心-应用搜索")
            // Opens search with fixed tab and source values passed to its builder.
            V5SearchActivity.IntentBuilder(context)
                    .tabPosition(6)
                    .comeFromType(16)
                    .start()
        }.subscribe()

        RxView.clicks(more_rl).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).doOnNext {
            // Collapses the app bar without animation so that the popup anchored to tab_layout
            // opens below the tab strip.
            app_bar_layout.setExpanded(false, false)
            // A category picked in the popup only selects the tab; onTabSelected then does the
            // scrolling.
            val pop = CategorySelectPop(this, tabPositionList, object : CategorySelectPop.OnSelectPopClickListener {
                override fun onSelect(position: Int) {

                    tab_layout.selectTab(tab_layout.getTabAt(position))

                }

            })
            if (isExpanded) {
                pop.showPopupWindow(tab_layout)
            } else {
                app_bar_layout.postDelayed({
                    pop.showPopupWindow(tab_layout)
                }, 100)
            }
            // The arrow icon changes while the popup is open and changes back in onBeforeDismiss.
            more_btn.setImageResource(R.drawable.p_app_work_place_show)
            pop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                }

                override fun onBeforeDismiss(): Boolean {
                    more_btn.setImageResource(R.drawable.p_app_work_place_hide)
                    return super.onBeforeDismiss()
                }

            })
            pop.setOnPopupWindowShowListener {
                val bundle = Bundle()
                bundle.putString("module", "工作台")
                bundle.putString("sub_module", "应用中心")
                bundle.putString("detail_module", "分类面板")
                bundle.putString("page_name", "应用中心")
                bundle.putString("page_path", "工作台-应用中心")
                bundle.putString("reffer_name", "工作台")
                bundle.putString("reffer", "工作台")
                bundle.putString("element_content", "分类面板-入口按钮")
            }
        }.subscribe()

        // Only the EXPANDED and COLLAPSED states change isExpanded; any other state leaves its
        // last value.
        app_bar_layout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {

                if (state === State.EXPANDED) {
                    isExpanded = false

                } else if (state === State.COLLAPSED) {
                    isExpanded = true

                }
            }
        })
        // Must run after setContentView, because afterView uses the synthetic view references from
        // that layout.
        afterView()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Posted to the toolbar so that the action_done view from the inflated menu exists before
        // it is styled. In edit mode it shows the Done text and the favourites title and hides the
        // search bar; otherwise it clears the text.
        toolbar?.post {
            val textView = toolbar?.findViewById<TextView>(R.id.action_done)
            textView?.setTextColor(Color.parseColor("#178FE6"))
            textView?.setTypeface(null, Typeface.NORMAL)
            textView?.invalidate()
            if (editMode) {
                textView?.text = getString(R.string.action_done)
                setToolbarTitle(R.string.p_app_workplace_fav_title)
                search_bar_tv.visibility = View.GONE
            } else {
                textView?.text = ""
                setToolbarTitle(R.string.p_app_center)
                search_bar_tv.visibility = View.VISIBLE
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The Done menu is inflated only in edit mode; invalidateOptionsMenu in the FavEditEvent
        // handler makes this run again when the mode changes.
        if (editMode) {
            menuInflater.inflate(R.menu.p_app_center_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Done saves only while in edit mode; the item is still passed on to super.
        if (item.itemId == R.id.action_done) {
            if (editMode) {
                doUpdate()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun afterView() {
        favAdapter = V5AppCenterAdapter(this, 1001)
        val favLayoutManager = GridLayoutManager(this, 4)
        // Uses the adapter's span size when it lies from 0 to 4; any other value takes the full
        // row. With 4 columns, -1 or 6 becomes 4, while 2 stays 2.
        favLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val spanSize = favAdapter.getItemSpanSize(position)
                return if (spanSize < 0 || spanSize > favLayoutManager.spanCount) {
                    favLayoutManager.spanCount
                } else spanSize
            }
        }
        // In edit mode only taps on the delete icon act; outside edit mode a tap opens the module.
        favAdapter.setOnItemClickListener(object : V5AppCenterAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, pos: Int, module: ModuleInfo?) {
                if (editMode) {
                    when (view?.id) {
                        R.id.del_iv -> {
                            module?.let {
                                // Modules that are not card favourites are removed here. Card
                                // favourites are removed in cardHandlerDel instead, which also
                                // records them in delFavCards.
                                if (!it.isFavCard && favAdapter.data.contains(it)) {
                                    it.displayType = 3
                                    favAdapter.data.removeAt(pos)
                                    favAdapter.notifyDataSetChanged()
                                    favAdapter.notifyItemChanged(it)
                                }
                                // The all-modules grid is refreshed whatever branch ran, so that
                                // the item's add or remove state is redrawn there as well.
                                allAdapter.notifyItemChanged(it)
                                cardHandlerDel(it, pos)
                            }
                        }
                    }
                } else {
                    ModuleUIHelper.handleModuleClick(this@V5AppCenterActivity, module!!)
                }
            }

        })

        fav_list.layoutManager = favLayoutManager
        fav_list.isNestedScrollingEnabled = false
        //处理drag和swipe的回调类
        val callback = object : SimpleItemTouchHelperCallback(favAdapter) {
            override fun isLongPressDragEnabled(): Boolean {
                return editMode
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // 边界处理
                if (favAdapter.getItem(viewHolder.adapterPosition) == null) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
                }
                return super.getMovementFlags(recyclerView, viewHolder)
            }
        }
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(fav_list)
        allAdapter = V5AppCenterAdapter(this, 1000)
        val allLayoutManager = GridLayoutManager(this, 4)
        allLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val spanSize = allAdapter.getItemSpanSize(position)
                return if (spanSize < 0 || spanSize > allLayoutManager.spanCount) {
                    allLayoutManager.spanCount
                } else spanSize
            }
        }
        // In edit mode only taps on the add icon act. A module not yet in favourites gets
        // displayType 2 and is appended to the end of the favourite data.
        allAdapter.setOnItemClickListener(object : V5AppCenterAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, pos: Int, module: ModuleInfo?) {
                if (editMode) {
                    when (view?.id) {
                        R.id.add_iv -> {
                            module?.let {
                                if (!favAdapter.data.contains(module)) {
                                    module.displayType = 2
                                    favAdapter.data.add(module)
                                    favAdapter.notifyItemInserted(favAdapter.itemCount)
                                    favAdapter.notifyItemChanged(it)
                                }
                                allAdapter.notifyItemChanged(it)
                                // Runs even when the module was already a favourite, so that a
                                // pending card deletion for it is still cancelled.
                                cardHandlerOnAdd(it)
                            }
                        }
                    }
                } else {
                    ModuleUIHelper.handleModuleClick(this@V5AppCenterActivity, module!!)
                }
            }
        })
        all_list.layoutManager = allLayoutManager
        all_list.adapter = allAdapter
        // The loading view shown here is hidden by handleAppData's doFinally, whether the load
        // succeeds or fails.
        showLoading()
        handleAppData()
        ModuleBean.getInstance(MapSDK.getContext()).getWidgetsWithCardInfo()
        all_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, either finish a two-step move started by
                // smoothMoveToPosition, or, unless a tab started the scroll, select the tab of the
                // category that is showing.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (mShouldScroll) {
                            mShouldScroll = false
                            smoothMoveToPosition(all_list, mToPosition)
                        } else {
                            if (scrollMode) {
                                val mLayoutManager: RecyclerView.LayoutManager = recyclerView.getLayoutManager()!!
                                val manager = mLayoutManager as LinearLayoutManager
                                for (i in 0 until tabPositionList.size) {
                                    if (i + 1 < tabPositionList.size) {

                                        // Picks the category whose header range holds the first
                                        // visible row plus one. With headers at 0, 5 and 12 and
                                        // row 6 first visible, 7 falls in 5..12, so tab 1 is
                                        // chosen. Only a category followed by another header can
                                        // match.
                                        if (manager.findFirstVisibleItemPosition() + 1 >= tabPositionList.get(i).position &&
                                                manager.findFirstVisibleItemPosition() + 1 <= tabPositionList.get(i + 1).position) {
                                            tabSelectMode = false
                                            // The !! holds because every key in tabPositionMap
                                            // comes from a header position stored in
                                            // tabPositionList.
                                            tab_layout.selectTab(tab_layout.getTabAt(tabPositionMap[tabPositionList.get(i).position]!!))
                                            tab_layout.postDelayed({
                                                tabSelectMode = true
                                            }, 500)

                                            break
                                        }
                                    }
                                }

                            }

                        }
                        val bundle = Bundle()
                        bundle.putString("module", "工作台")
                        bundle.putString("sub_module", "应用中心")
                        bundle.putString("page_name", "工作台-应用中心")
                        bundle.putString("page_path", "工作台-应用中心")

                    }
                }
            }
        })

    }
    /**
     * Cancels a pending add of the module. A card favourite is recorded for deletion and taken out
     * of the favourite data at pos.
     */
    private fun cardHandlerDel(it: ModuleInfo, pos: Int) {
        if (addFavCards.contains(it)) {
            addFavCards.remove(it)
        }
        if (it.isFavCard) {
            delFavCards.add(it)
            if (favAdapter.data.contains(it)) {
                it.displayType = 3
                favAdapter.data.removeAt(pos)
                favAdapter.notifyDataSetChanged()
                favAdapter.notifyItemChanged(it)
            }
        }
    }

    /**
     * Cancels a pending deletion. A card is queued for adding only when the module shows a card
     * and is not already a card favourite, so re-adding a card removed in this session only undoes
     * its deletion.
     */
    private fun cardHandlerOnAdd(it: ModuleInfo) {
        if (delFavCards.contains(it)) {
            delFavCards.remove(it)
        }
        if (!it.isFavCard && it.isShowCard) {
            addFavCards.add(it)
        }
    }

    /**
     * Reloads the module data on a refresh event. The tabs stay as they are, because
     * tabPositionList is no longer empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MdEvent.RefreshModuleEvent?) {
        handleAppData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: V5AppCenterAdapter.FavEditEvent) {
        editMode = event.editMode
        invalidateOptionsMenu()
        favAdapter.onEvent(event)
        allAdapter.onEvent(event)
    }

    override fun onBackPressed() {
        // In edit mode back goes through doCancel instead of closing the screen.
        if (editMode) {
            doCancel()
        } else {
            finish()
        }
    }

    /**
     * When the favourites are unchanged, it leaves edit mode and returns false. Otherwise it shows
     * a dialog and returns true: Save runs doUpdate, and Cancel finishes the activity without
     * saving.
     */
    private fun doCancel(): Boolean {
        if (!favAdapter.realModuleDataChanged()) {
            resetAdapter()
            return false
        }
        AlertDialog.Builder(this)
                .setMessage(R.string.p_app_workplace_delete_tips)
                .setPositiveButton(R.string.save) { _, _ ->
                    doUpdate()
                }
                .setNegativeButton(R.string.cancel) { _, _ -> finish() }
                .show()
        return true
    }

    /**
     * Drops the pending card changes and restores both adapters; the posted FavEditEvent(false)
     * then switches the screen back to normal mode through onEvent.
     */
    private fun resetAdapter() {
        addFavCards.clear()
        delFavCards.clear()
        favAdapter.resetData()
        allAdapter.resetData()
        EventBus.getDefault().post(V5AppCenterAdapter.FavEditEvent(false))
    }

    private fun doUpdate() {
        val bundle = Bundle()
        bundle.putString("module", "工作台")
        bundle.putString("sub_module", "应用中心")
        bundle.putString("detail_module", "常用应用")
        bundle.putString("page_name", "工作台-应用中心")
        bundle.putString("page_path", "工作台-应用中心")
        bundle.putString("element_content", "常用应用-设置提交")
        // Nothing to save: it only leaves edit mode.
        if (!favAdapter.realModuleDataChanged()) {
            EventBus.getDefault().post(V5AppCenterAdapter.FavEditEvent(false))
            return
        }
        // Display types are reset before the modules are read for the favourite update request.
        favAdapter.resetDisplayTypeBeforeDone()
        val updateFavorite = ModuleBean.getInstance(this).updateFavorite(favAdapter.getModules(), favAdapter.realModuleData)
        // The favourite update runs on an IO thread. Loading is shown on subscribe and hidden when
        // the stream ends, and bindToLifecycle stops it with the activity.
        updateFavorite.subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .doOnTerminate { hideTipsDialog() }
                .compose(bindToLifecycle())
                .concatMap { sortResult ->
                    run {
                        // After the favourite order is saved, builds up to two requests: one
                        // deletes the queued cards and one adds them.
                        val observableList = mutableListOf<Observable<Result<Any>>>()
                        if (delFavCards.isNotEmpty()) {
                            // Each widgetId is turned into a string with %s, so 42 becomes "42".
                            val param = Array(delFavCards.size) { String.format("%s", delFavCards.get(it).widgetId) }
                            val delFavCard = MapSDK.provideMapRestClient(this).delFavCard(*param)
                            observableList.add(delFavCard)
                        }
                        if (addFavCards.isNotEmpty()) {
                            val param = Array(addFavCards.size) { String.format("%s", addFavCards.get(it).widgetId) }
                            val addFavCard = MapSDK.provideMapRestClient(this).addFavCard(*param)
                            observableList.add(addFavCard)
                        }

                        // With no card changes, the save result is passed straight on.
                        if (observableList.isEmpty()) {
                            return@concatMap Observable.just(sortResult)
                        } else {
                            // zip emits only after every request has emitted, and passes on only
                            // the first result: the delete result if there is one, otherwise the
                            // add result. An error from any request ends in onFailed.
                            val zip = Observable.zip(observableList, Function<Array<Any?>, Result<Any>> { objects -> objects[0] as Result<Any> })
                            return@concatMap zip
                        }
                    }

                }
                .subscribe(object : MapObserver<Result<*>>() {
                    // On success it shows a toast, drops the card changes it has sent, leaves edit
                    // mode both locally and through the event, and asks for the widget card data
                    // again.
                    override fun onSuccess(result: Result<*>) {
                        MLog.d("updateSort: $result")
                        ToastUtils.showShort(this@V5AppCenterActivity, R.string.p_app_save)
                        addFavCards.clear()
                        delFavCards.clear()
                        editMode = false
                        EventBus.getDefault().post(V5AppCenterAdapter.FavEditEvent(false))
                        ModuleBean.getInstance(MapSDK.getContext()).getWidgetsWithCardInfo()
                    }

                    override fun onFailed(e: Throwable) {
                        MLog.e(e)
                        hideTipsDialog()
                        ToastUtils.showShort(this@V5AppCenterActivity, R.string.p_session_submit_failed)
                    }

                    override fun showToast(e: Throwable): Boolean {
                        return false
                    }

                })
    }

    private fun handleAppData() {
        // The query runs on an IO thread, and appendHeader also runs there because observeOn comes
        // after it. Only refreshView and the error handler run on the main thread.
        Flowable.fromCallable {
            val queryForEffective = ModuleDao.getInstance(this).queryForEffective()
            val moduleInfos: MutableList<ModuleInfo>? = queryForEffective.toMutableList();
            return@fromCallable moduleInfos
        }
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .map { appendHeader(it) }
                .doFinally { hideTipsDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<ModuleInfo>> {
                    refreshView(it)
                }, Consumer<Throwable> {
                    // Any failure in the query or in grouping shows the empty layout.
                    showEmptyLayout()
                    MLog.e(it)
                })
    }

    private fun showEmptyLayout() {
        all_list.visibility = View.GONE
        app_bar_layout.visibility = View.GONE
        empty_layout.visibility = View.VISIBLE
        empty_layout.setStateAppearance(0, R.string.no_app, R.drawable.p_app_card_empty)
    }

    /**
     * Fills both adapters from the grouped list, or shows the empty layout when the list is empty.
     */
    private fun refreshView(list: List<ModuleInfo>) {

        if (list.isNullOrEmpty()) {
            showEmptyLayout()
            return
        } else {
            empty_layout.visibility = View.GONE
            app_bar_layout.visibility = View.VISIBLE
            all_list.visibility = View.VISIBLE
        }
        val favList = mutableListOf<ModuleInfo>()
        // Favourites are taken from the full list, with headers left out, then sorted by seq in
        // descending order; seq values 3, 7 and 5 give 7, 5, 3.
        list.filterTo(favList) {
            it.isFavorite && it !is ModuleHeader
        }
        favList.sortWith({ o1, o2 -> o2.seq - o1.seq })
        // The favourite grid always starts with its own header row at index 0, with the title and
        // the drag hint.
        favList.add(0, ModuleHeader(getString(R.string.p_app_workplace_fav_title), getString(R.string.p_app_workplace_drag_tips)))
        favAdapter.setData(favList)
        allAdapter.setData(list)
        // Tabs, tab click tracking and the selection listener are set up only on the first
        // non-empty load; later loads update only the adapters.
        if (tabPositionList.size == 0) {
            var tabIndex = 0
            tab_layout.removeAllTabs()
            tab_layout.setTabTextColors(ContextCompat.getColor(this, R.color.mc_common_t8), ContextCompat.getColor(this, R.color.p_app_tab_state))
            for (index in 0 until list.size) {
                val item = list.get(index)
                if (item is ModuleHeader) {
                    // Each header becomes one tab. Its list index is stored both in the map and in
                    // the bean, and only the first tab starts out selected.
                    tabPositionMap.put(index, tabIndex)
                    val tabBean = CategoryBean()
                    tabBean.name = item.category
                    tabBean.position = index
                    tabBean.isSelect = tabIndex == 0
                    tabPositionList.add(tabBean)
                    tab_layout.addTab(tab_layout.newTab())
                    val tabAt = tab_layout.getTabAt(tabIndex)
                    if (tabAt != null) {
                        tabAt.text = tabBean.name
                    }

                    tabIndex++
                }

            }
            // The favourite adapter is attached only once, after it first has data.
            if (fav_list.adapter == null) {
                fav_list.adapter = favAdapter
            }
            for (i in 0 until tab_layout.tabCount) {
                val tab = tab_layout.getTabAt(i)
                if (tab != null) {
                    // Sends a button_click trace event with the tab text when a tab view is
                    // tapped.
                    tab.view.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("module", "工作台")
                        bundle.putString("sub_module", "应用中心")
                        bundle.putString("detail_module", "分类导航")
                        bundle.putString("page_name", "应用中心")
                        bundle.putString("page_path", "工作台-应用中心")
                        bundle.putString("reffer_name", "工作台")
                        bundle.putString("reffer", "工作台")
                        bundle.putString("element_content", "${tab.text}")
                        TraceReport.report("button_click", bundle)
                    }
                }
            }
            tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Moves the selected flag used by the popup to the new tab. A selection made
                    // by the user scrolls the list to that header and turns off scroll-based tab
                    // sync for one second.
                    for (it in tabPositionList) it.isSelect = false
                    tabPositionList.get(tab!!.position).isSelect = true
                    if (tabSelectMode) {
                        smoothMoveToPosition(all_list, tabPositionList.get(tab.position).position)
                        scrollMode = false
                        tab_layout.postDelayed({
                            scrollMode = true
                        }, 1000)
                    }

                }

            })

        }
    }

    /**
     * Brings the row at position to the top of the list. If visible rows are 10 to 20: target 5
     * scrolls straight to it; target 14 uses child index 4 and scrolls by that child's top; target
     * 30 first scrolls until it shows and sets mShouldScroll, and the idle listener then repeats
     * the call, which by then takes the middle case.
     */
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        when {
            position < firstItem -> mRecyclerView.smoothScrollToPosition(position)
            position <= lastItem -> {
                val movePosition = position - firstItem;
                if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {

                    val positionView = mRecyclerView.getChildAt(movePosition);
                    val top = positionView.top
                    mRecyclerView.smoothScrollBy(0, top)
                }
            }
            else -> {
                mRecyclerView.smoothScrollToPosition(position)
                mToPosition = position
                mShouldScroll = true
            }
        }

    }

    /**
     * A null or empty input gives an empty list. If the sort mode is not CATEGORY_YES the list is
     * returned as it is, with no headers. Otherwise modules are sorted and a header is added at
     * each change of category.
     */
    private fun appendHeader(moduleInfos: MutableList<ModuleInfo>?): List<ModuleInfo> {
        if (moduleInfos == null || moduleInfos.isEmpty()) {
            return arrayListOf()
        }

        val sortMode = AppBean.getInstance().mode
        if (sortMode != AppSortMode.CATEGORY_YES) {
            return moduleInfos
        }

        val cateSort = HashMap<String, Int>()
        try {
            // If reading the categories fails, the map stays empty, so every category ranks 0;
            // names missing from the map also rank 0.
            val result = ModuleBean.getInstance(this).category()
            for (categoryInfo in result) {
                cateSort[categoryInfo.name] = categoryInfo.seq
            }
        } catch (e: SQLException) {
            MLog.e(e)
        }
        // Modules of the same category are ordered by seqShopping, and different categories by
        // their category seq, then by name, so categories of the same seq stay apart. With A at
        // seq 2 and B at seq 1, B's modules come first, and inside B seqShopping 3 comes before 8.
        moduleInfos.sortWith { o1, o2 ->
            if (TextUtils.equals(o1.categoryName, o2.categoryName)){
                o1.seqShopping - o2.seqShopping
            }else{
                ((cateSort[o1.categoryName] ?: 0) - (cateSort[o2.categoryName] ?: 0))
                    .takeIf { it != 0 } ?: compareValues(o1.categoryName, o2.categoryName)
            }

        }

        var category: String? = null
        val moduleList = ArrayList<ModuleInfo>()
        // Adds a header whenever the category changes: B1, B2, A1 becomes Header(B), B1, B2,
        // Header(A), A1.
        for (moduleInfo in moduleInfos) {
            if (!TextUtils.equals(moduleInfo.categoryName, category)) {
                category = moduleInfo.categoryName
                moduleList.add(ModuleHeader(category))
            }
            moduleList.add(moduleInfo)
        }
        return moduleList
    }

    companion object {
        fun start(context: Context) {
            // doFinally runs after the empty Observable completes on the main thread, so the
            // activity is started there. A context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            Observable.empty<Int>().observeOn(AndroidSchedulers.mainThread()).doFinally {
                val intent = Intent(context, V5AppCenterActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }.subscribe()
        }
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

}
