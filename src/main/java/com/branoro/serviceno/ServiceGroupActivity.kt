/*
 * Shows the user's subscribed service accounts in a collapsible, sectioned list with
 * pull-to-refresh and a debounced search header. On creation, init() builds the adapter and its
 * click, unsubscribe and header-collapse callbacks, then afterViews() wires the search header,
 * footer, refresh layout and empty state and asks ServiceBean to load services. Results come back
 * through EventBus: an add triggers a fresh load, while a delete or refresh re-reads subscriptions
 * from ServiceDao, sorts them and hands them to refreshView. A failed refresh clears the list, and
 * a disable event drops one row.
 */
package com.branoro.serviceno

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding2.widget.RxTextView
import com.drarezo.base.BaseActivity
import com.drarezo.base.BaseApplication
import com.drarezo.sticker.emojicon.Emojix
import com.drarezo.util.KeyboardUtils
import com.drarezo.util.SizeUtils
import com.drarezo.widget.McEmptyLayout
import com.drarezo.widget.dialog.McActionSheet
import com.drarezo.widget.pullrefresh.header.LottiePullRefreshHeader
import com.branoro.serviceno.adapter.ServiceGroupAdapter
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.serviceno.dao.ServiceDao
import com.branoro.serviceno.event.ServiceDisableEvent
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent
import com.branoro.serviceno.event.SubscribeRefreshFailEvent
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.util.SNCateHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

internal class ServiceGroupActivity : BaseActivity<BaseApplication>() {

  companion object {
    private const val EXTRA_ENABLE_SUBSCRIPT = "enableSubscript"

    /**
     * The flag decides in onCreateOptionsMenu whether the add menu is inflated.
     */
    fun start(context: Context, enableSubscript: Boolean) {
      val intent = Intent(context, ServiceGroupActivity::class.java)
      intent.putExtra(EXTRA_ENABLE_SUBSCRIPT, enableSubscript)
      context.startActivity(intent)
    }
  }

  lateinit var stickyListHeadersListView: ExpandableStickyListHeadersListView
  internal lateinit var refreshLayout: SmartRefreshLayout
  private lateinit var adapter: ServiceGroupAdapter
  lateinit var inflater: LayoutInflater

  private var ll_search: View? = null
  private var et_search: EditText? = null
  private var headerView: View? = null
  private var footer_tv: TextView? = null
  private var serviceBean: ServiceBean? = null
  internal var service_group_footer: String? = null
  internal var service_list: String? = null

  /**
   * Order matters: the string fields must be read before afterViews uses service_list as the
   * title, and init() must run before afterViews() because it creates the inflater and adapter
   * that afterViews needs.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_service_group)
    refreshLayout = findViewById(R.id.pull_refresh_layout)
    stickyListHeadersListView = findViewById(R.id.list_view)
    service_group_footer = getString(R.string.service_group_footer)
    service_list = getString(R.string.service_list)
    init()
    EventBus.getDefault().register(this)
    afterViews()
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  override fun afterCreateView(view: View) {
    Emojix.wrapView(view)
  }

  private fun init() {
    inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    adapter = ServiceGroupAdapter()
    // The adapter reports row deletes, row clicks and header state through this callback, so the
    // adapter has no direct reference to the list view.
    adapter.setAction(object : ServiceGroupAdapter.ServiceAction {
      override fun onDel(info: ServiceInfo) {
        showUnSubscribeDialog(info)
      }

      // A null row is ignored, and a real one opens the chat screen keyed by its sid.
      override fun onClick(info: ServiceInfo?) {
        if (info == null) {
          return
        }
        val bundle = Bundle()
        bundle.putString("module_name1", "通讯录")
        bundle.putString("module_name2", "已关注服务号")
        bundle.putString("module_name3", "全部服务号")
        bundle.putString("page_name", "全部服务号")
        bundle.putString("unique_id", "20000053")
        bundle.putString("ext_info", getString(SNCateHelper.getCateName(info.businessType)))
        bundle.putString("page_eng_name", "page_follow_subscription")
        bundle.putString("element_id", "click_list_subscription_content")
        bundle.putString("element_content", "服务号列表内容")
        startActivity(Intent(this@ServiceGroupActivity, ServiceChatActivity::class.java)
            .putExtra("sid", info.sid))
      }

      // Precondition: the adapter must pass a non-null header id, because the !! throws otherwise.
      override fun isHeaderCollapsed(headerId: Long?): Boolean {
        return stickyListHeadersListView.isHeaderCollapsed(headerId!!)
      }
    })
    serviceBean = ServiceBean.getInstance()
    stickyListHeadersListView.setOnHeaderClickListener( object: StickyListHeadersListView.OnHeaderClickListener{
      // Each click flips the section's state. Expanding sets the arrow rotation to 0 and
      // collapsing sets it to -90, so the same drawable shows the state by its angle.
      override fun onHeaderClick(parent: StickyListHeadersListView?, header: View?, position: Int, headerId: Long, currentlyStickyHeader: Boolean) {
        //点击事件
        if (stickyListHeadersListView.isHeaderCollapsed(headerId)) {
          stickyListHeadersListView.expand(headerId)
          header?.findViewById<ImageView>(R.id.arrow)?.setImageResource(R.drawable.p_contacts_arrow_collapse)
          header?.findViewById<ImageView>(R.id.arrow)?.rotation = 0f
        } else {
          stickyListHeadersListView.collapse(headerId)
          header?.findViewById<ImageView>(R.id.arrow)?.setImageResource(R.drawable.p_contacts_arrow_collapse)
          header?.findViewById<ImageView>(R.id.arrow)?.rotation = -90f
        }
      }

      fun onHeaderLongClick(parent: StickyListHeadersListView?, view: View?, position: Int, id: Long, currentlyStickyHeader: Boolean): Boolean {
        return false
      }
    })
  }

  /**
   * The sheet offers a single unsubscribe option, drawn in a fixed text color. Choosing it hands
   * the row to ServiceBean.delSubscribe, and the list changes later through the subscription
   * change event, not here.
   */
  private fun showUnSubscribeDialog(info: ServiceInfo) {
    val adapter: McActionSheet.ListAdapter<String> =
        object : McActionSheet.ListAdapter<String>(*arrayOf(getString(R.string.sn_unsubscribe))) {
      override fun onBindViewHolder(holder: McActionSheet.ItemHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.option?.setTextColor(Color.parseColor("#F73D47"))
      }
    }
    adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<String> {
      override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, s: String) {
        ServiceBean.getInstance().delSubscribe(this@ServiceGroupActivity, info)
      }
    })
    val sheet: McActionSheet = McActionSheet.Builder().setAdapter(adapter).build()
    sheet.show(supportFragmentManager)
  }

  internal fun afterViews() {

    setToolbarTitle(service_list)
    disableToolbarElevation()
    // The search box lives in a list header with a fixed 56dp height, so it scrolls with the list
    // rather than staying pinned.
    headerView = inflater.inflate(R.layout.sn_view_search, null)
    val height = SizeUtils.dp2px(this, 56f)
    val layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    headerView?.let {
      et_search = it.findViewById<View>(R.id.et_search) as EditText
      ll_search = it.findViewById(R.id.ll_search)
      it.layoutParams = layoutParams

      // Tapping the header reveals the hidden EditText, focuses it and forces the soft keyboard
      // open.
      it.setOnClickListener {
        et_search!!.visibility = View.VISIBLE
        et_search!!.requestFocus()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //强制打开输入键盘
        inputMethodManager.showSoftInput(et_search, InputMethodManager.RESULT_SHOWN)
      }

      et_search?.apply {

        addTextChangedListener(object : TextWatcher {
          // The clear button is shown only while the box holds text.
          override fun afterTextChanged(s: Editable) {
            if (!TextUtils.isEmpty(s.toString())) {
              this@ServiceGroupActivity.findViewById<ImageView>(R.id.clear).visibility = View.VISIBLE
            } else {
              this@ServiceGroupActivity.findViewById<ImageView>(R.id.clear).visibility = View.GONE
            }
          }

          override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

          }

          override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

          }
        })

        // skipInitialValue stops an empty filter from running when the subscription starts. The
        // 500 ms debounce filters only after typing pauses, for example typing "ab" quickly runs
        // one filter for "ab" instead of two. bindToLifecycle ends the stream with the activity.
        RxTextView.textChanges(this)
            .skipInitialValue()
            .debounce(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { charSequence -> filterServiceNo(charSequence.toString()) }

        // Back while the box has focus closes the search instead of leaving the screen. It hides
        // and clears the box, moves focus to the container and restores the full list at once
        // without waiting for the debounce.
        setOnKeyListener { _, keyCode, _ ->
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            et_search!!.visibility = View.GONE
            et_search!!.setText("")
            ll_search!!.requestFocus()
            filterServiceNo("")
            return@setOnKeyListener true
          } else {
            return@setOnKeyListener false
          }
        }

        headerView?.findViewById<ImageView>(R.id.clear)?.setOnClickListener({ et_search?.setText("") })

      }
    }

    val view = inflater.inflate(R.layout.view_service_group_footer, null)
    footer_tv = view.findViewById(R.id.footer_tv)
    // The header and footer must be added before setAdapter so the list includes them.
    stickyListHeadersListView.addHeaderView(headerView)
    stickyListHeadersListView.addFooterView(view)
    stickyListHeadersListView.setAdapter(adapter)

    refreshLayout.setEnableRefresh(true)//是否启用下拉刷新功能
    refreshLayout.setEnableOverScrollBounce(false)//设置内容到底部是否有回弹
    refreshLayout.setEnableOverScrollDrag(false)//是否启用越界拖动（仿苹果效果）
    refreshLayout.setRefreshHeader(LottiePullRefreshHeader(context))
    // Closing search first clears any filter, so the reloaded data is shown unfiltered.
    refreshLayout.setOnRefreshListener {
      closeSearch()
      serviceBean!!.loadService()
    }

    val emptyLayout = findViewById<McEmptyLayout>(R.id.empty_layout)
    // The empty layout follows the adapter's contents. refreshView also sets its visibility
    // directly from adapter.count.
    emptyLayout.bindAdapter(adapter)
    findViewById<McEmptyLayout>(R.id.empty_layout)
        .setStateAppearance(0, R.string.mc_empty_layout_no_content,
            R.drawable.sn_no_result)
    handlerData()
  }

  /**
   * This resets the same state as the back-key handler and also hides the keyboard. headerView and
   * et_search must already be set by afterViews.
   */
  private fun closeSearch() {
    KeyboardUtils.hideSoftInput(this)
    headerView!!.clearFocus()
    et_search!!.visibility = View.GONE
    et_search!!.setText("")
    filterServiceNo("")
  }

  /**
   * Every filter change is followed by refreshFooter so the footer stays consistent with the
   * filtered rows.
   */
  private fun filterServiceNo(key: String) {
    adapter.filter(key)
    refreshFooter()
  }

  private fun toAddServiceNoPage() {
    val intent = Intent(this, ServiceAddActivity::class.java)
    startActivity(intent)
  }

  private fun handlerData() {
    serviceBean!!.loadService()
  }

  @SuppressLint("CheckResult")
  private fun handleDataLocal() {

    // This can run on the EventBus background thread, so the swipe reset is posted to the UI
    // thread.
    runOnUiThread { adapter.closeSwipe() }
    // With no subscribeOn, the DAO query runs on the thread that subscribes, which is the
    // background event thread when reached from onEvent. Rows are ordered by businessType so that
    // sections group together. Sorting is skipped for zero or one row.
    Observable.fromCallable {
      val lists = ServiceDao(this@ServiceGroupActivity).querySubed()
      if (lists.size > 1) {
        lists.sortBy { obj -> obj.businessType }
      }
      lists
    }
        .observeOn(Schedulers.io())
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ lists -> refreshView(lists) }, { it.printStackTrace() })
  }

  /**
   * Every data display ends with hideTipsDialog, which also finishes the refresh animation. An
   * empty collection, as sent after a refresh failure, shows the empty layout.
   */
  private fun refreshView(lists: Collection<ServiceInfo>) {
    hideTipsDialog()
    runOnUiThread {
      adapter.setData(lists)
      adapter.notifyDataSetChanged()
      refreshFooter()
      if (adapter.count <= 0)
        findViewById<McEmptyLayout>(R.id.empty_layout)?.visibility = View.VISIBLE
      else {
        findViewById<McEmptyLayout>(R.id.empty_layout)?.visibility = View.GONE
      }
    }
  }

  /**
   * The footer is always hidden, whatever the filter or data.
   */
  private fun refreshFooter() {
    footer_tv?.visibility = View.GONE
  }

  /**
   * 订阅的服务号有变更的时候触发
   *
   * @param event change
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onEvent(event: ServiceSubscribeChangeEvent) {
    event.action?.let {
      when (it) {
        // An add needs new data from ServiceBean, while a delete or refresh only needs the local
        // table re-read. Other actions and a null action do nothing.
        ServiceSubscribeChangeEvent.Action.ADD -> handlerData()
        ServiceSubscribeChangeEvent.Action.DELETE, ServiceSubscribeChangeEvent.Action.REFRESH ->
          handleDataLocal()
        else -> {
        }
      }
    }
  }

  /**
   * A failed refresh stops the loading indicators and shows an empty list rather than keeping
   * stale rows.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: SubscribeRefreshFailEvent) {
    hideTipsDialog()
    refreshView(emptyList())
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: ServiceDisableEvent) {
    // This is a linear search by sid. If the disabled service sits at position 2, index becomes 2
    // and that row is removed. If no row matches, index stays -1 when passed to removeData.
    var index = -1
    val sid = event.serviceInfo.sid
    val datas = adapter.datas
    val count = datas.size
    for (i in 0 until count) {
      val sn: ServiceInfo = datas.get(i)
      if (sid == sn.sid) {
        index = i
        break
      }
    }
    adapter.removeData(index)
    adapter.notifyDataSetChanged()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // With no extra, the default is true, so the add button shows unless the caller passed false.
    val support = intent.getBooleanExtra(EXTRA_ENABLE_SUBSCRIPT, true)
    if (support) {
      menuInflater.inflate(R.menu.service_add, menu)
    }
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    // The add item opens the page for subscribing to more service accounts. Returning true marks
    // the item as handled.
    if (id == R.id.add) {
      toAddServiceNoPage()
      val bundle = Bundle()
      bundle.putString("module_name1", "通讯录")
      bundle.putString("module_name2", "已关注服务号")
      bundle.putString("page_name", "已关注服务号")
      bundle.putString("element_id", "click_button_add")
      bundle.putString("element_content", "加号")
      bundle.putString("unique_id", "20000055")
      bundle.putString("page_eng_name", "page_follow_subscription")
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()
    KeyboardUtils.hideSoftInput(this)
  }

  override fun isSupportFontScale(): Boolean {
    return true
  }

  override fun isSupportDarkMode(): Boolean {
    return true
  }

  /**
   * Both refresh and load-more are finished with a 500 ms delay, so the header animation ends even
   * when no data arrives.
   */
  override fun hideTipsDialog() {
    super.hideTipsDialog()
    refreshLayout.finishRefresh(500)
    refreshLayout.finishLoadMore(500)
  }
}
