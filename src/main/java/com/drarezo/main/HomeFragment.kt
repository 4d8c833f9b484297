/*
 * Builds the home screen: a toolbar with avatar and title, a pager of tab fragments driven by a
 * bottom navigation menu, and a pull-down refresh header that lists recently used apps. A tap on
 * the bottom bar moves the pager. The pager's page callback then checks the matching menu item and
 * writes its title into the activity-scoped HomeViewModel, which the title view observes. The same
 * view model supplies the avatar photo, pendant frame, connection-state text, unread dot and
 * recent-app list. onViewCreated wires every observer and collector before calling
 * loadRecentAppList, and EventBus handlers switch tabs, toggle the bar, update tab badges and
 * reload the recent list.
 */
package com.drarezo.main

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.drarezo.base.StatusBarUtil
import com.drarezo.datatrace.TraceReport
import com.drarezo.main.event.HomeChangeTabEvent
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.AppPHomeTabFragmentBinding
import com.drarezo.muc.api.MucSdk
import com.drarezo.session.session.SessionRefreshHeader
import com.drarezo.util.ResUtils
import com.drarezo.widget.badge.Badge
import com.drarezo.widget.badge.QBadgeView
import com.branoro.bean.TaskCountBean
import com.branoro.events.BottomBarEvent
import com.branoro.events.ModuleClickEvent
import com.branoro.events.UpdateTabUnreadEvent
import com.branoro.fragment.McBaseFragment
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.map.sdk.event.MdEvent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the page-change listener and the navigation listener, so the pager and the bottom
 * bar keep each other in step.
 */
class HomeFragment : McBaseFragment(), ViewPager.OnPageChangeListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Computed once, on first use in onViewCreated, when the activity is attached and
     * requireActivity cannot throw.
     */
    private val statusBarHeight: Int by lazy {
        StatusBarUtil.getStatusBarHeight(requireActivity())
    }
    /**
     * Assigned only in onViewCreated; getCurrentFragment, setCurrentTab and the unread-event
     * handler read it, so calling them before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mHomeTabAdapter: HomeTabAdapter

    /**
     * Activity-scoped, so this instance is shared with any other fragment of the same activity
     * that asks for HomeViewModel.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    lateinit var binding: AppPHomeTabFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = AppPHomeTabFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        binding.toolbar.setPadding(0, statusBarHeight, 0, 0)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        // The tab's title is the title view; the action bar's own title would repeat the app name.
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.bottomNavigationView.inflateMenu(R.menu.p_main_home_tabs)
        mHomeTabAdapter = object : HomeTabAdapter(childFragmentManager, binding.bottomNavigationView.menu) {
            override fun onCreateFragment(menuItem: MenuItem, fragment: Fragment) {
                // 禁用长按 Toast 提示
                binding.bottomNavigationView.findViewById<View>(menuItem.itemId)?.apply {
                    setOnLongClickListener {
                        true
                    }
                    isHapticFeedbackEnabled = false
                }
                // Lets each tab fragment add items to the toolbar, which was made the support
                // action bar above.
                fragment.setHasOptionsMenu(true)
                // Binds the tab's badge to its menu item, so the unread handler can later reach it
                // through MainTabHelper.getBadge.
                MainTabHelper.bindBadge(binding.bottomNavigationView, menuItem.itemId, fragment)
            }
        }
        binding.bottomNavigationView.setOnNavigationItemSelectedListener(this)
        // A null tint list leaves the menu icons in their own colors.
        binding.bottomNavigationView.itemIconTintList = null
        binding.viewpager.adapter = mHomeTabAdapter
        binding.viewpager.setLocked(true)
        // A limit equal to the tab count keeps every tab fragment alive, so the badges bound in
        // onCreateFragment stay attached.
        binding.viewpager.offscreenPageLimit = mHomeTabAdapter.count
        binding.viewpager.addOnPageChangeListener(this)
        GlideUtil.createContactHead(binding.avatar, MucSdk.uid(), MucSdk.appKey())
        // On a click, the activity's drawer is locked open, a user-info refresh is requested and
        // the drawer is marked visible, and a page_view for the "我的" page is reported.
        binding.avatar.setOnClickListener { it ->
            val drawerLayout = it.rootView.findViewById<DrawerLayout>(R.id.drawer_layout)
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
            homeViewModel.refreshUserInfo.value = true
            drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {

                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
                override fun onDrawerOpened(drawerView: View) {

                }

                override fun onDrawerClosed(drawerView: View) {
                    // Writes false only when the value is currently true, so observers get no
                    // repeated false.
                    if (homeViewModel.isDrawerLayoutVisible.value == true) {
                        homeViewModel.isDrawerLayoutVisible.value = false
                    }
                }
            })

            homeViewModel.isDrawerLayoutVisible.value = true

            val data = Bundle().apply {
                putString("module_name1", "我的") //一级目录名
                putString("page_name", "我的") //页面中文名
                putString("page_eng_name", "page_my") //英文名
                putString("unique_id", "60000002") // id
            }
            TraceReport.report("page_view", data)
        }
        homeViewModel.refreshUserPhoto.observe(viewLifecycleOwner) { s ->
            if (s != null) GlideUtil.loadHeadFromUrl(binding.avatar, s)
        }
        homeViewModel.titleData.observe(viewLifecycleOwner) {
            binding.title.text = it
        }
        // Seeds the title with the first tab's title until onPageSelected replaces it.
        homeViewModel.titleData.value =
            binding.bottomNavigationView.menu.getItem(0).title
        homeViewModel.showConnectState.observe(viewLifecycleOwner) {
            binding.state.visibility = if (it) View.VISIBLE else View.GONE
            // The title is hidden only when showConnectState is true and the state text is
            // non-empty. The connectStateData observer below re-checks the same pair, so the
            // result is the same whichever value changes last.
            binding.title.visibility = if (it && homeViewModel.connectStateData.value?.isNotEmpty() == true) View.GONE else View.VISIBLE
        }
        homeViewModel.connectStateData.observe(viewLifecycleOwner) {
            binding.state.text = it
            // For example, with showConnectState true and a non-empty text, the title is hidden;
            // when the text becomes empty, the title shows again.
            binding.title.visibility = if (it.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                if (homeViewModel.showConnectState.value == true) View.GONE else View.VISIBLE
            }
        }
        //未读消息
        context?.let {
            // Created only while the field is null, so one badge is built per fragment instance
            // and bound to the avatar.
            if (badge == null) {
                badge = QBadgeView(it).bindTarget(binding.avatar).apply {
                    badgeBackgroundColor = Color.parseColor("#fff44a45")
                    setBadgeTextSize(10f,true);
                    setShowShadow(false)
                }
            }
        }
        homeViewModel.countUnreadMessage.observe(viewLifecycleOwner) { unReadCount ->
            countUnreadMessage(unReadCount)
        }

        homeViewModel.pendant.observe(viewLifecycleOwner) {
            GlideApp.with(binding.avatarFrame)
                .asDrawable()
                .load(it)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The pendant is drawn as the frame view's foreground, on top of the
                        // avatar.
                        binding.avatarFrame.foreground = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                })
        }

        //初始化下拉刷新参数
        binding.refreshLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The header fills the area below the toolbar: a 1800 px refresh layout with a 200
                // px toolbar gives a 1600 px header. It is recomputed on every layout change.
                binding.refreshLayout.setHeaderHeightPx(binding.refreshLayout.height - binding.toolbar.height)
            }

        })

        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            homeViewModel.canPullDownRecentAppHeader.collect {
                binding.refreshLayout.setEnableRefresh(it)
            }
        }

        val refreshHeader = SessionRefreshHeader(view.context)
        binding.refreshLayout.setRefreshHeader(refreshHeader)
        refreshHeader.setOnMovingListener(object: SessionRefreshHeader.OnMovingListener{
            private val radius by lazy {
                requireContext().resources.getDimensionPixelSize(R.dimen.mc_px_14)
            }

            override fun onMoving(
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                height: Int,
                maxDragHeight: Int
            ) {
                // The corner radius grows with the pull fraction: with a 28 px dimension and
                // percent 0.5 it is 14 px.
                binding.toolbar.radius = radius * percent
                binding.toolbar.process = percent

                if(ResUtils.getAttrBoolValue(requireContext(), R.attr.isLightTheme)){
                    //日间模式才需要处理头像的透明
                    binding.avatarFrame.alpha = 1 - percent * 0.7f
                }
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            homeViewModel.recentAppList.collect {
                // Safe cast: if the header is not a SessionRefreshHeader, the list is dropped.
                val refreshHeader = binding.refreshLayout.refreshHeader as? SessionRefreshHeader
                refreshHeader?.submitList(it)
            }
        }

        //加载最近使用：List初始化后再查询
        homeViewModel.loadRecentAppList()
    }

    private var badge: Badge? = null

    fun countUnreadMessage(count: Int) {
        badge?.apply {
            // Any positive count becomes -1 and zero or less becomes 0, so the numeric count
            // itself is never passed to the badge.
            this.badgeNumber = if (count > 0) -1 else 0
            setDraggable(false)
            badgeBackground = null
            badgeGravity = Gravity.END or Gravity.TOP
            setBadgePadding(3f, true)
            setGravityOffset(0f, 0f, false)
        }
    }

    /**
     * Runs on a background thread. The count arrives through a callback, and the badge write is
     * posted to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(updateTabUnreadEvent: UpdateTabUnreadEvent) {
        val identifier = updateTabUnreadEvent.identifier
        TaskCountBean.getTaskCount(activity, identifier, object : TaskCountBean.CallBack {
            override fun count(count: String) {
                runOnUiThread {
                    // The event's index picks the tab fragment whose badge was bound in
                    // onCreateFragment.
                    val badge = MainTabHelper.getBadge(mHomeTabAdapter.getItem(updateTabUnreadEvent.index))
                    badge?.badgeNumber = count.toInt()
                }
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BottomBarEvent) {
        if (!event.visible) {
            binding.bottomNavigationView.visibility = View.GONE
        } else {
            binding.bottomNavigationView.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeChangeTabEvent) {
        // Setting selectedItemId fires onNavigationItemSelected, which moves the pager to that
        // tab.
        binding.bottomNavigationView.selectedItemId = event.menuId
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ModuleClickEvent) {
        // Reloads the recent-app list; the collector in onViewCreated passes the result to the
        // refresh header.
        homeViewModel.loadRecentAppList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MdEvent.RefreshModuleEvent) {
        homeViewModel.loadRecentAppList()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * The pager position is used directly as the menu index. Clicks on the session, contacts and
     * apps tabs are reported, while the me tab reports nothing. Checking the item keeps the bar in
     * step when the page changes through code such as setCurrentTab.
     */
    override fun onPageSelected(position: Int) {
        val item = binding.bottomNavigationView.menu.getItem(position)
        item.apply {
            when (item.itemId) {
                R.id.tab_session -> {
                    val data = Bundle().apply {
                        putString("module_name1", "公共") //一级目录名
                        putString("element_id", "click_button_message")
                        putString("element_content", "消息")
                        putString("unique_id", "90000012") // id
                    }
                    TraceReport.report("user_behavior_event", data)
                }

                R.id.tab_contacts -> {
                    val data = Bundle().apply {
                        putString("module_name1", "公共") //一级目录名
                        putString("element_id", "click_button_contacts")
                        putString("element_content", "通讯录")
                        putString("unique_id", "90000013") // id
                    }
                    TraceReport.report("user_behavior_event", data)
                }

                R.id.tab_me -> {

                }

                R.id.tab_apps -> {
                    val data = Bundle().apply {
                        putString("module_name1", "公共") //一级目录名
                        putString("element_id", "click_button_workplace")
                        putString("element_content", "工作台")
                        putString("unique_id", "90000014") // id
                    }
                    TraceReport.report("user_behavior_event", data)
                }
            }
            isChecked = true
            homeViewModel.titleData.value = item.title
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning true tells the navigation view to show the tapped item as selected.
        binding.viewpager.currentItem =
            MainTabHelper.getMenuItemPosition(binding.bottomNavigationView.menu, item)
        return true
    }

    private fun tabItemAction(item: MenuItem, position: Int) {
    }

    /**
     * 获取当前的fragment
     */

    fun getCurrentFragment(): Fragment {
        // Looks up the adapter's fragment at the pager's current index.
        return mHomeTabAdapter.getItem(this.binding.viewpager.currentItem)
    }

    /**
     * 切换view
     *
     * @param position
     */

    fun setCurrentTab(position: Int) {
        // Positions past the last tab fall back to the first: with 4 tabs, position 5 becomes 0.
        // Other positions are passed to the pager unchanged.
        if (position > mHomeTabAdapter.count - 1) {
            binding.viewpager.currentItem = 0
        } else {
            binding.viewpager.currentItem = position
        }
    }
}
