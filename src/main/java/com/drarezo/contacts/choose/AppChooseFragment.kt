/*
 * Shows the selectable apps grouped by category in a list, with a tab strip that stays in step
 * with the scroll position. A RefreshModuleEvent starts handleAppData, which loads modules in the
 * background and passes them through appendHeader to sort them and insert category headers.
 * refreshView then wraps the modules for the adapter and rebuilds the tabs. A tab tap scrolls
 * the list through smoothMoveToPosition, and a scroll that comes to rest selects the matching tab;
 * tabSelectMode and scrollMode keep these two paths from setting each other off. Check and click
 * events go to env(), which holds the selection and the result.
 */
package com.drarezo.contacts.choose

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.app.pop.CategoryBean
import com.drarezo.app.pop.CategorySelectPop
import com.drarezo.contacts.adapter.MissionCardAppAdapter
import com.drarezo.contacts.choose.item.AppSelectedItem
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.search.V5SearchActivity
import com.drarezo.widget.McEmptyLayout
import com.drarezo.widget.McSearchView
import com.drarezo.sdk.MxApplication
import com.branoro.bean.AppBean
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.database.dao.ModuleDao
import com.branoro.map.sdk.event.MdEvent
import com.branoro.map.sdk.model.ModuleHeader
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.type.AppSortMode

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import razerdp.basepopup.BasePopupWindow

import java.sql.SQLException
import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppChooseFragment : McChooseFragment() {

    private lateinit var allAdapter: MissionCardAppAdapter
    private var emptyLayout: McEmptyLayout? = null
    /**
     * When a target lies below the last visible row, smoothMoveToPosition sets this flag and
     * mToPosition, so that the next idle scroll state performs a second, aligning move.
     */
    var mShouldScroll = false
    var mToPosition = 0
    /**
     * Holds one entry per category header, in list order; the entry's position is the header's
     * adapter index and its index here equals its tab index. Every refresh fills it anew.
     */
    var tabPositionList: ArrayList<CategoryBean>
    /**
     * Maps a header's adapter position to its tab index; for example {0:0, 3:1} means the header
     * at row 3 belongs to tab 1.
     */
    var tabPositionMap: LinkedHashMap<Int, Int>
    /**
     * Set to false while the scroll listener selects a tab, so that onTabSelected does not scroll
     * the list back; it is restored 500 ms later.
     */
    var tabSelectMode = true
    /**
     * Set to false for 1000 ms after a tab-driven scroll, so that the idle callback does not
     * reselect a tab partway through.
     */
    var scrollMode = true

    init {
        tabPositionList = ArrayList()
        tabPositionMap = LinkedHashMap()
        tabSelectMode = true
        scrollMode = true
    }

    override fun fetchData() {
    }

    fun newInstance(): AppChooseFragment {
        return AppChooseFragment()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated view is kept and returned again on later calls instead of being inflated a
        // second time.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_app, container, false)
        }
        return fragmentView
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        initView()

        // Clicks are throttled to one per 100 ms. The search screen receives the same selection
        // limits, action type and multi-select mode, and because the activity starts it, the
        // result comes back to the activity with request code 1.
        RxView.clicks(view.findViewById<McSearchView>(R.id.search))
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle<Any>())
                .subscribe {
                    // 点击搜索
                    val intent = V5SearchActivity.IntentBuilder(context)
                            .minSelectedCount(env().minSelectedCount())
                            .maxSelectedCount(env().maxSelectedCount())
                            .selectActionType(env().getActionType())
                            .canChooseOwn(env().canChooseOwn())
                            .toSelect()
                            .multiSelect(env().isMultiple)
                            .type(4)
                            .get()
                    // Copies the fragment's arguments, so the search screen sees the same extras
                    // that configured this chooser.
                    if (arguments != null) {
                        intent.putExtras(arguments!!)
                    }
                    activity!!.startActivityForResult(intent, ChooseEnv.SEARCH_SELECT_RESULT_CODE)
                }
        // 点击 应用工作台展开收起
        RxView.clicks(view.findViewById<RelativeLayout>(R.id.more_rl))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle<Any>())
                .doOnNext {
                    // The popup lists tabPositionList, so it is empty until the first refresh.
                    // Picking index i selects tab i, which runs onTabSelected and scrolls the
                    // list.
                    val pop = CategorySelectPop(context, tabPositionList, object : CategorySelectPop.OnSelectPopClickListener {
                        override fun onSelect(i: Int) {
                            view.findViewById<TabLayout>(R.id.tab_layout).selectTab(view.findViewById<TabLayout>(R.id.tab_layout).getTabAt(i))
                        }

                    })
                    pop.showPopupWindow(view.findViewById(R.id.tab_layout))
                    // The arrow icon shows the open state while the popup is visible and is
                    // switched back in onBeforeDismiss.
                    view.findViewById<ImageView>(R.id.more_btn).setImageResource(R.drawable.p_app_work_place_show)
                    pop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                        override fun onBeforeDismiss(): Boolean {
                            view.findViewById<ImageView>(R.id.more_btn).setImageResource(R.drawable.p_app_work_place_hide)
                            return super.onBeforeDismiss()
                        }

                        override fun onDismiss() {
                        }
                    })
                }
                .subscribe()
    }

    fun initView() {
        val env = env()

        // allAdapter is lateinit and is assigned here, so initView must run before refreshView or
        // any notify call uses it.
        allAdapter = MissionCardAppAdapter(env)

        val layoutManager = LinearLayoutManager(getAppContext<com.drarezo.base.BaseApplication>())
        view!!.findViewById<RecyclerView>(R.id.all_app_list).setLayoutManager(layoutManager)
        view!!.findViewById<RecyclerView>(R.id.all_app_list).adapter = allAdapter
        // 获取存在配置
        // Registered before the fetch (onStart would be later), so its RefreshModuleEvent is not missed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        ModuleBean.getInstance(MapSDK.getContext()).getWidgetsWithCardInfo()
        view!!.findViewById<RecyclerView>(R.id.all_app_list)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Only a settled list updates the tabs or finishes a two-step jump, which
                        // avoids changing tabs on every frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // This is the second leg of a long jump: the target is now on screen,
                            // so smoothMoveToPosition takes its middle branch and aligns the
                            // target to the top.
                            if (mShouldScroll) {
                                mShouldScroll = false
                                smoothMoveToPosition(view!!.findViewById<RecyclerView>(R.id.all_app_list),
                                        mToPosition)
                            } else {
                                if (scrollMode) {
                                    val manager = recyclerView.layoutManager!! as LinearLayoutManager
                                    // Finds the header interval that contains the first visible
                                    // row plus one. For example, with headers at 0, 5 and 12 and
                                    // first visible row 7, the value 8 falls in [5, 12], so i = 1
                                    // and tabPositionMap[5] selects tab 1. A row past the last
                                    // header matches no interval and leaves the tab unchanged.
                                    for (i in 0 until tabPositionList.size) {
                                        if (i + 1 < tabPositionList.size && manager.findFirstVisibleItemPosition() + 1 >= tabPositionList[i].position &&
                                                manager.findFirstVisibleItemPosition() + 1 <= tabPositionList[i + 1].position) {
                                            // Clearing the flag before selectTab makes
                                            // onTabSelected update only the select flags, without
                                            // scrolling.
                                            tabSelectMode = false
                                            view!!.findViewById<TabLayout>(R.id.tab_layout)
                                                    .selectTab(view!!.findViewById<TabLayout>(R.id.tab_layout)
                                                            .getTabAt(
                                                                    tabPositionMap[tabPositionList[i].position]!!))
                                            view!!.findViewById<TabLayout>(R.id.tab_layout)
                                                    .postDelayed({ tabSelectMode = true }, 500)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                })

        allAdapter.setOnItemClickListener(object : MissionCardAppAdapter.OnItemClickListener {
            // In multi-select mode, checking or unchecking adds the item to or removes it from the
            // shared selection in env().
            override fun onItemCheckChange(holder: MissionCardAppAdapter.ItemHolder, item: AppSelectedItem, check: Boolean) {
                if (env() != null) {
                    if (check) {
                        env().addSelected(item)
                    } else {
                        env().removeSelected(item)
                    }
                }
            }

            // A plain click hands the single item to env() as the result.
            override fun onItemClick(adapter: MissionCardAppAdapter, holder: MissionCardAppAdapter.ItemHolder, item: AppSelectedItem) {
                if (env() != null) {
                    env().setResult(item)
                }
            }
        })

        // Keeps the empty view's visibility in line with the item count, with every range change
        // routed to onChanged; until refreshView binds emptyLayout, nothing happens.
        allAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                if (emptyLayout != null) {
                    emptyLayout!!.visibility = if (allAdapter.itemCount < 1)
                        View.VISIBLE
                    else
                        View.GONE
                }
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                onChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                onChanged()
            }
        })
    }

    /**
     * The event is delivered on the main thread and is the only shown trigger that loads the app
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MdEvent.RefreshModuleEvent) {
        handleAppData()
    }

    private fun handleAppData() {
        // The query and appendHeader both run on the IO thread because they sit before observeOn.
        // doFinally hides the tips dialog on success or error, and an error is only logged,
        // leaving the list as it was.
        Flowable
                .fromCallable { ModuleDao.getInstance(MxApplication.getInstance() as Context).queryForEffective().toMutableList() }
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<MutableList<ModuleInfo>>())
                .map {
                    appendHeader(it)
                }
                .doFinally {
                    hideTipsDialog()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ v ->
                    refreshView(v)
                }, { e ->
                    MLog.e(e)
                })
    }

    /**
     * 刷新界面
     */
    private fun refreshView(list: List<ModuleInfo>) {
        // Header entries are wrapped as well, so adapter positions match the indices in the list.
        val dataSet = ArrayList<AppSelectedItem>()
        for (i in list) {
            dataSet.add(AppSelectedItem(i))
        }

        allAdapter.setData(dataSet)

        // 刷新TAB: rebuilt on every refresh, as the modules or their categories may have changed
        tabPositionList.clear()
        tabPositionMap.clear()
        run {
            view!!.findViewById<TabLayout>(R.id.tab_layout).removeAllTabs()
            // The listener added below replaces the previous refresh's.
            view!!.findViewById<TabLayout>(R.id.tab_layout).clearOnTabSelectedListeners()
            // 设置tab
            val context = context
            if (context != null) {
                view!!.findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(
                        ContextCompat.getColor(context, R.color.mc_common_t8),
                        ContextCompat.getColor(context, R.color.p_app_tab_state))
            }

            // position walks every row and tabIndex counts only headers. For [H(A), a1, a2, H(B),
            // b1], tab 0 points to row 0 and tab 1 points to row 3.
            var position = 0
            var tabIndex = 0

            while (position < list.size) {
                if (list[position] is ModuleHeader) {
                    tabPositionMap[position] = tabIndex
                    val item = CategoryBean()
                    val categoryName = (list[position] as ModuleHeader).category
                    item.name = categoryName
                    item.position = position
                    // The first category starts out marked as selected in the popup's data.
                    item.select = tabIndex == 0
                    tabPositionList.add(item)
                    view!!.findViewById<TabLayout>(R.id.tab_layout).addTab(view!!.findViewById<TabLayout>(R.id.tab_layout).newTab())
                    val tab = view!!.findViewById<TabLayout>(R.id.tab_layout).getTabAt(tabIndex)
                    if (tab != null) {
                        tab.setText(item.name)
                    }
                    tabIndex++
                }
                position++
            }
            // 添加监听
            view!!.findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    for (position in tabPositionList) {
                        position.select = false
                    }
                    // Marks only the chosen category, so the popup can show which one is current.
                    tabPositionList[tab!!.position].select = true

                    // Only tab taps and popup picks scroll the list; selections that come from
                    // scrolling arrive with tabSelectMode false.
                    if (tabSelectMode) {
                        val selectIndex = tabPositionList[tab.position].position
                        smoothMoveToPosition(view!!.findViewById<RecyclerView>(R.id.all_app_list), selectIndex)
                        // 滑动完成后恢复
                        scrollMode = false
                        view!!.findViewById<TabLayout>(R.id.tab_layout).postDelayed({
                            scrollMode = true
                        }, 1000)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
        }
        // The empty layout is bound again on every refresh and shows the target list immediately.
        emptyLayout = McEmptyLayout.bindTarget(view!!.findViewById<RecyclerView>(R.id.all_app_list))
                .bindAdapter(allAdapter)

        if (emptyLayout != null) {
            emptyLayout!!.setStateAppearance(0, R.drawable.p_contacts_star_group_empty)
            emptyLayout!!.requestShowTargetView()
            emptyLayout!!.visibility = if (allAdapter.itemCount < 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    // RecyclerView移动到当前位置，
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(
                mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        // The target is compared with the visible range. Above it, smoothScrollToPosition is
        // enough. Inside it, for example with rows 10 to 20 visible and target 15, movePosition is
        // 5 and the list scrolls by child 5's top, which brings row 15 to the top. Below it, the
        // first scroll only brings the target onto the screen, and the flags set here start a
        // second pass when the list goes idle.
        if (position < firstItem) {
            // 如果跳转位置在第一个可见项之前，则smoothScrollToPosition可以直接跳转，
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，且在最后一个可见项之前，
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            val movePosition = position - firstItem
            // Guards getChildAt against an index outside the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前
            // moveToPosition，执行上一个判断中的方法
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true

        }
    }

    /**
     * 在应用list中加入分类头
     */
    private fun appendHeader(moduleInfos: MutableList<ModuleInfo>?): List<ModuleInfo> {
        // A null or empty input yields a new empty list.
        if (moduleInfos != null && !moduleInfos.isEmpty()) {
            // 如果非分类模式，就不添加分类头
            if (AppBean.getInstance().getMode() != AppSortMode.CATEGORY_YES) {
                return moduleInfos
            }
            // 排序逻辑:
            // 按照分类排序, 同一分类里的按照seq_shopping字段排序
            val categoryMap = HashMap<String, Int>()
            // Category names are mapped to their seq values. On an SQLException the map stays
            // empty, and every category then ranks 0.
            try {
                val categories = ModuleBean.getInstance(getAppContext<com.drarezo.base.BaseApplication>() as Context).category()
                for (category in categories) {
                    categoryMap[category.name] = category.seq
                }
            } catch (e: SQLException) {
                MLog.e(e)
            }

            // Within a category, items are ordered by seqShopping; across categories, the category
            // seq decides, and a missing name counts as 0. For example, if A has seq 2 and B has
            // seq 1, all B items come before A. Categories of equal seq are ordered by name, so
            // each category's items stay together under one header.
            moduleInfos.sortWith(Comparator { o1, o2 ->
                if (TextUtils.equals(o1.categoryName, o2.categoryName)) {
                    o1.seqShopping - o2.seqShopping
                } else {
                    val seq1 = categoryMap[o1.categoryName] ?: 0
                    val seq2 = categoryMap[o2.categoryName] ?: 0
                    if (seq1 != seq2) seq1 - seq2 else compareValues(o1.categoryName, o2.categoryName)
                }
            })
            // 排好序的数据
            val sortedModuleList = moduleInfos
            // 不需要区分url/app, 只要name一样就可以

            // 分组后的数据, 包含一些组的header
            val groupModuleList = ArrayList<ModuleInfo>()

            // A header is added whenever the category name changes from the previous item. Because
            // the starting value is null, a first item whose categoryName is also null gets no
            // header.
            var currCategoryName: String? = null
            for (moduleInfo in sortedModuleList) {
                if (!TextUtils.equals(moduleInfo.categoryName, currCategoryName)) {
                    currCategoryName = moduleInfo.categoryName
                    val moduleHeader = ModuleHeader(currCategoryName)
                    groupModuleList.add(moduleHeader)
                }
                groupModuleList.add(moduleInfo)
            }
            return groupModuleList
        }
        return ArrayList()
    }

    /**
     * Redraws every row, for example after the selection is changed from outside this list.
     */
    override fun notifyDataSetChanged() {
        view!!.findViewById<RecyclerView>(R.id.all_app_list).adapter?.notifyDataSetChanged()
    }

    /**
     * Lets the adapter find the row for the given item and refresh its check state.
     */
    override fun notifyItemChange(item: SelectedItem) {
        allAdapter.notifyItemChange(item)
    }

    /**
     * Switches the adapter between check-box selection and single-click selection.
     */
    override fun setMultiMode(multiple: Boolean) {
        allAdapter.setMultiple(multiple)
    }
}
