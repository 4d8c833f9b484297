/*
 * Shows the session list of one aid folder (chosen by aidType) in a pull-to-refresh RecyclerView,
 * fed by a SessionLoader whose prepare and finish callbacks submit lists to V5SessionAdapter610.
 * Swipe options, row clicks and multi-select all go through the adapter's v5Operation listeners.
 * Taps route by SidType to a chat or aid screen and then mark the session read. The isMultiMode
 * LiveData drives the bottom action bar and the Done menu item. EventBus events and deletions end
 * in SessionManager.notifyChanged(), which makes the loader deliver a fresh list.
 */
package com.drarezo.sinoocean.session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.contacts.choose.SelectActionType
import com.drarezo.datatrace.TraceReport
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.listener.SessionLoaderListener
import com.drarezo.im.api.loader.SessionLoader
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.manager.isMiXinMsg
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SessionFilterType
import com.drarezo.im.api.type.SidType
import com.drarezo.im.core.ImSessionCore
import com.drarezo.im.core.MiXinHelper
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxApplication
import com.drarezo.mobile.sdk.databinding.FragmentSession610Binding
import com.drarezo.mobile.sdk.databinding.PSessionSessionActionBottomBar610Binding
import com.drarezo.session.activity.GroupNoticeActivity
import com.drarezo.session.bean.SessionNetTipBean
import com.drarezo.session.bean.V5SessionBean
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.session.session.V5AidActivity
import com.drarezo.util.ToastUtils
import com.drarezo.widget.McEmptyLayout
import com.branoro.adapter.HeaderAdapter
import com.branoro.bean.UserAppAccess
import com.branoro.commonui.event.SessionUpdateReadEvent
import com.branoro.events.RecModeChangeEvent
import com.branoro.fragment.McBaseFragment
import com.branoro.serviceno.SNSDK
import com.branoro.serviceno.ServiceChatActivity
import com.branoro.serviceno.event.ServiceMessageChangeEvent
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent
import com.branoro.utils.AppUtil
import com.drarezo.sinoocean.event.SessionFilterEvent
import com.drarezo.sinoocean.event.SessionPaddingEvent
import com.scwang.smart.refresh.layout.api.RefreshHeader

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class V5SessionFragment610 : McBaseFragment() {

    /**
     * Set in onCreateView; the binding getter throws if it is read while this is null, so view
     * work must stay between onCreateView and view teardown.
     */
    private var _binding: FragmentSession610Binding? = null
    protected val binding: FragmentSession610Binding get() = _binding!!

    /**
     * Subclasses override this to show another folder; 0 is the main list, and 3 changes the empty
     * view, header and badge handling below.
     */
    protected open val aidType: Int
        get() = 0
    lateinit var sessionLoader: SessionLoader
    lateinit var adapter: V5SessionAdapter610
    protected lateinit var headerAdapter: HeaderAdapter
    lateinit var layoutManager: V5SessionLayoutManager610
    /**
     * Passed to the SessionLoader builder; filter() reads it back from sessionLoader.builder
     * rather than from this property.
     */
    protected open val filterType: SessionFilterType
        get() = SessionFilterType.ALL
    /**
     * true opens multi-select, false closes it and null is ignored by the observer; values are
     * posted, so the switch happens on a later main-thread pass.
     */
    protected val isMultiMode: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Set false in onResume and true in onStop; read through isStopState.
     */
    var isStop = false

    /**
     * Kept so onDestroyView can unregister the same instance.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Registers the network tip's callback in onResume and unregisters it in onPause.
     */
    private val netTipBean = SessionNetTipBean()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSession610Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before createHeaderAdapter and the empty views, which both bind
        // to it.
        adapter = V5SessionAdapter610(aidType)
        layoutManager = V5SessionLayoutManager610(customContext)
        with(binding.recycleView) { layoutManager = this@V5SessionFragment610.layoutManager }
        binding.pullRefreshLayout.setEnableOverScrollDrag(false)
        // Without a refresh header from a subclass, pull-to-refresh is disabled entirely.
        refreshHeader?.let { binding.pullRefreshLayout.setRefreshHeader(it) }
                ?: binding.pullRefreshLayout.setEnableRefresh(false)
        // createHeaderAdapter sets headerCount to 1, so for aidType 3 the reset to 0 must come
        // after this call; the header adapter is still built for 3 because onResume looks up its
        // net_tips view.
        headerAdapter = createHeaderAdapter()
        if (aidType == 3) {
            adapter.headerCount = 0
            binding.recycleView.adapter = adapter//密信列表无需tips
        } else {
            binding.recycleView.adapter = headerAdapter
        }
        // A pull only asks SessionManager to notify; the new list reaches the screen through the
        // loader's onFinished.
        binding.pullRefreshLayout.setOnRefreshListener { SessionManager.get().notifyChanged() }
        adapter.v5Operation.setOnItemClickListener(object : V5SessionOperation610.OnItemClickListener {
            override fun onItemClick(session: IMSession, position: Int) {
                // While any swipe row is open (and none is recorded as NO_POSITION), a tap only
                // closes the open rows and does not enter the session.
                if (adapter.openItems.isNotEmpty() && !adapter.openItems.contains(RecyclerView.NO_POSITION)) {
                    for (layout in adapter.openLayouts) {
                        layout.close(true)
                    }
                } else {
                    //进入会话
                    this@V5SessionFragment610.onItemClick(session)
                }
            }
        })
        adapter.v5Operation.setClearUnReadListener(object : V5SessionOperation610.ClearUnReadListener {
            override fun onClearUnRead(session: IMSession) {
                // Passes true here, whereas opening a session in onItemClick passes false with the
                // read-marking comment.
                V5SessionBean.getInstance().updateReadState(true, session)
            }
        })
        adapter.v5Operation.setOnOptionClickListener(object : V5SessionOperation610.OnOptionClickListener {
            override fun onOptionClick(swipeLayout: SwipeLayout, optionItem: View, session: IMSession, position: Int) {
                when (optionItem.id) {
                    R.id.action_delete -> {
                        deleteSession(session)
                    }
                    R.id.action_more -> {
                        showMoreAction(session)
                        val bundle = Bundle()
                        bundle.putString("module", "消息频道")
                        bundle.putString("sub_module", "会话列表")
                        bundle.putString("page_name", "消息频道_会话列表")
                        bundle.putString("element_content", "更多")
                        TraceReport.report("button_click", bundle)
                    }
                    R.id.action_select -> {
                        isMultiMode.postValue(true)
                        val bundle = Bundle()
                        bundle.putString("module", "消息频道")
                        bundle.putString("sub_module", "会话列表")
                        bundle.putString("page_name", "消息频道_会话列表")
                        bundle.putString("element_content", "多选")
                        TraceReport.report("button_click", bundle)
                    }
                    R.id.action_sticky_top -> {
                        // Toggles to the opposite of the session's current isTop value.
                        SessionManager.get().toggleTopSession(session.sid, !session.isTop)
                        val bundle = Bundle()
                        bundle.putString("module", "消息频道")
                        bundle.putString("sub_module", "会话列表")
                        bundle.putString("page_name", "消息频道_会话列表")
                        bundle.putString("element_content", if (session.isTop) "取消置顶" else "置顶")
                        TraceReport.report("button_click", bundle)
                    }
                    R.id.action_star -> {
                        starSession(session)
                    }
                }
                // Runs after every option, so the swiped row closes whatever option was chosen.
                adapter.closeAllItems()
            }

        })
        if (aidType == 3) {
            setMiXinEmptyView()
        } else {
            setEmptyView()
        }
        // Bound to the view lifecycle; both callbacks replace the whole list and request a
        // layout so the rows re-measure.
        sessionLoader = SessionLoader.builder(view.context)
                .aidType(aidType)
                .filterType(filterType)
                .listener(object : SessionLoaderListener {
                    override fun onPrepare(list: List<IMSession>) {
                        adapter.submitList(list)
                        binding.recycleView.requestLayout()
                    }

                    // For aidType 3 the badge is refreshed only when the list is non-empty; an
                    // empty result leaves the badge untouched.
                    override fun onFinished(i: Int, list: List<IMSession>) {
                        adapter.submitList(list)
                        if (aidType == 3 && list.isNotEmpty()) {
                            //更新密信角标
                            MiXinHelper.updateMiXinAid()
                        }
                        binding.recycleView.requestLayout()
                    }

                    override fun onReset(i: Int) {}
                }).build(viewLifecycleOwner.lifecycle)
        // Registration lets MIMClient push session changes into this loader.
        MIMClient.registerSessionLoader(sessionLoader)
        // Tied to the lifecycle; only read-status changes on messages that isMiXinMsg() accepts
        // refresh the badge, and null messages are skipped.
        MIMClient.registerListener(viewLifecycleOwner.lifecycle, object : MessageListener {
            override fun readStatusChange(imMessage: IMMessage?) {
                super.readStatusChange(imMessage)
                if (imMessage != null && imMessage.isMiXinMsg) {
                    //更新密信角标
                    MiXinHelper.updateMiXinAid()
                }
            }
        })
        // Invalidating the menu makes onCreateOptionsMenu add or drop the Done item to match the
        // new mode.
        isMultiMode.observe(viewLifecycleOwner, Observer { multiMode ->
            activity?.invalidateOptionsMenu()
            if (multiMode == true) handleMultiCheck() else if (multiMode == false) multiDone()
        })
        // Any timezone change rebinds every row; no data is reloaded.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                adapter.notifyDataSetChanged()
            }
        }
        requireActivity().registerReceiver(receiver, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters from the activity it was registered on in onViewCreated.
        receiver?.let { requireActivity().unregisterReceiver(it) }
        _binding = null
    }

    /**
     * The empty state follows the adapter's item count and is padded down by mc_px_40 from the
     * top.
     */
    protected open fun setEmptyView() {
        McEmptyLayout.bindTarget(binding.recycleView)
                .bindAdapter(adapter).padding(0, customContext.resources.getDimensionPixelSize(R.dimen.mc_px_40), 0, 0)
                .requestShowTargetView()
                .setStateAppearance(0, R.string.p_session_no_session_tip, R.drawable.mc_ic_empty_layout_no_session)
    }

    protected open fun setMiXinEmptyView() {
        val layout = McEmptyLayout.bindTarget(binding.recycleView)
                .bindAdapter(adapter)
                .requestShowTargetView()
        layout.setStateAppearance(0, R.string.p_session_no_mixin_tip, R.drawable.mc_ic_empty_layout_no_mixin);
        // The start button is visible only when UserAppAccess.hasMiXinAccess() is true; tapping
        // the layout opens ChooseActivity in single-choice mode with actionType 19.
        layout.showButton(UserAppAccess.hasMiXinAccess())
        layout.setButtonText(R.string.p_session_start_mixin)
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = ChooseActivity.IntentBuilder(customContext).actionType(SelectActionType.CREATE_MIXIN_SESSION).isSingle(true).supportCustomerTitle(true).get()
                startActivity(intent)
            }
        })
    }

    /**
     * Routes by the SidType that SidManager reports for the sid; a null or unlisted type only
     * shows an unknown-type toast.
     */
    private fun onItemClick(session: IMSession) {
        val type = SidManager.get().getType(session.sid)
        if (type != null) {
            when (type) {
                SidType.SERVICE_NO -> onClickSubscription(session.sid)
                SidType.CONTACT, SidType.GROUPCHAT, SidType.FILE_TRANSFER
                -> {
                    // aidType 0 gives rollback 0; any other aidType, such as 2, gives 2.
                    val rollbackPos = if (aidType == 0) 0 else 2
                    val intent = V5ChatActivity.intent(activity)
                            .sid(session.sid)
                            .rollback(rollbackPos)
                            .name(session.name)
                            .lastUnread(session.unread)
                            .uid(session.uid)
                            .appkey(session.appkey)
                            .get()
                    // Tests bit value 4 of flags: flags 5 gives 5 and 4 = 4, so true; flags 3
                    // gives 0, so false.
                    intent.putExtra("syncRemote", (session.flags and 4) == 4)
                    startActivity(intent)
                    if (type == SidType.FILE_TRANSFER) {
                        val bundle = Bundle()
                        bundle.putString("module", "消息频道")
                        bundle.putString("sub_module", "会话列表")
                        bundle.putString("page_name", "消息频道_会话列表")
                        bundle.putString("card_content", "文件传输助手")
                        TraceReport.report("card_click", bundle)
                    }
                }
                SidType.GROUP_NOTICE -> {
                    GroupNoticeActivity.intent(activity).sid(session.sid).start()
                    val bundle = Bundle()
                    bundle.putString("module", "消息频道")
                    bundle.putString("sub_module", "会话列表")
                    bundle.putString("page_name", "消息频道_会话列表")
                    bundle.putString("card_content", "群通知")
                    TraceReport.report("card_click", bundle)
                }
                SidType.SN_AID -> {
                    val intent = Intent(activity, V5AidActivity::class.java)
                    intent.putExtra("type", 2)
                    startActivity(intent)
                    val bundle = Bundle()
                    bundle.putString("module", "消息频道")
                    bundle.putString("sub_module", "会话列表")
                    bundle.putString("page_name", "消息频道_会话列表")
                    bundle.putString("card_content", "服务号助手")
                    TraceReport.report("card_click", bundle)
                }
                SidType.GROUP_AID -> {
                    val intent = Intent(activity, V5AidActivity::class.java)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                    val bundle = Bundle()
                    bundle.putString("module", "消息频道")
                    bundle.putString("sub_module", "会话列表")
                    bundle.putString("page_name", "消息频道_会话列表")
                    bundle.putString("card_content", "群助手")
                    TraceReport.report("card_click", bundle)
                }
                SidType.MIXIN_AID -> {
                    val intent = Intent(activity, V5AidActivity::class.java)
                    intent.putExtra("type", 3)
                    startActivity(intent)
                    val bundle = Bundle()
                    bundle.putString("module", "消息频道")
                    bundle.putString("sub_module", "会话列表")
                    bundle.putString("page_name", "消息频道_会话列表")
                    bundle.putString("card_content", "密信")
                    TraceReport.report("card_click", bundle)
                }
                else -> ToastUtils.showShort(customContext, R.string.mc_chat_unknown_type)
            }
        } else {
            ToastUtils.showShort(customContext, R.string.mc_chat_unknown_type)
        }
        //辅助文件夹不标记已读
        if (type !== SidType.SN_AID && type !== SidType.GROUP_AID && type !== SidType.MIXIN_AID) {
            // A null type differs from all three aid types, so a session of unknown type is still
            // marked read after the toast.
            V5SessionBean.getInstance().updateReadState(false, session)//标记已读
        }
    }

    /**
     * The session id is mapped to a service id by SNSDK, and the chat screen receives that service
     * id under the "sid" extra.
     */
    private fun onClickSubscription(sessionId: String) {
        TraceReport.report("subscription_click_message", null)
        val serviceId = SNSDK.getServiceId(sessionId)
        val intent = Intent(activity, ServiceChatActivity::class.java)
        intent.putExtra("sid", serviceId)
        startActivity(intent)
    }

    /**
     * Hides the tips header and shows the bottom action bar, creating it on first use. The
     * activity must contain lay_message_main, since rootView is forced non-null when the bar has
     * to be added.
     */
    protected open fun handleMultiCheck() {
        headerAdapter.setVisible(false)
        adapter.v5Operation.enableCheck = false
        val rootView = activity?.findViewById<ViewGroup>(R.id.lay_message_main)
        var actionModeView = rootView?.findViewById<View>(R.id.session_action_mode_bottom)
        val actionModeBottomBinding: PSessionSessionActionBottomBar610Binding

        // On the first entry the bar is inflated against rootView so its params are FrameLayout
        // params, pinned to the bottom; on later entries the existing bar is made visible and
        // rebound.
        if (actionModeView == null) {
            actionModeBottomBinding = PSessionSessionActionBottomBar610Binding.inflate(layoutInflater, rootView, false)
            val params = actionModeBottomBinding.root.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.BOTTOM
            rootView!!.addView(actionModeBottomBinding.root, params)
        } else {
            actionModeView!!.visibility = View.VISIBLE
            actionModeBottomBinding = PSessionSessionActionBottomBar610Binding.bind(actionModeView);
        }
        // Selects all unless every item is already checked: with 5 items and 3 checked, size 3 < 5
        // gives selectAll(true); with 5 of 5 checked it gives selectAll(false).
        actionModeBottomBinding.actionSelect.setOnClickListener { adapter.v5Operation.selectAll(adapter.v5Operation.checkList.isEmpty() || adapter.v5Operation.checkList.size < adapter.itemCount) }
        // Acts only while selected, meaning the selection holds at least one unread session; it
        // marks the checked sessions read, then clears the selection.
        actionModeBottomBinding.actionRemark.setOnClickListener { v ->
            if (v.isSelected) {
                V5SessionBean.getInstance().updateReadState(false, *adapter.v5Operation.checkList.toTypedArray())
                adapter.v5Operation.selectAll(false)
            }
        }
        // Acts only while at least one session is checked, and disarms the mark-read button before
        // the checked rows are removed.
        actionModeBottomBinding.actionDelete.setOnClickListener { v ->
            if (v.isSelected) {
                actionModeBottomBinding.actionRemark.isSelected = false
                adapter.removeChecked()
            }
        }
        // Resets the bar to its unselected look because a reused bar keeps the state from the
        // previous multi-select session.
        actionModeBottomBinding.actionSelect.setText(R.string.p_session_select_all)
        actionModeBottomBinding.actionSelect.isChecked = false
        actionModeBottomBinding.actionRemark.isSelected = false
        actionModeBottomBinding.actionDelete.isSelected = false
        // Recomputes the buttons on each change: delete is armed for any selection, mark-read
        // needs an unread count above 0, and the select toggle flips to unselect-all only when the
        // set size equals itemCount.
        adapter.v5Operation.setMultiCheckListener(object : V5SessionOperation610.MultiCheckListener {
            override fun onChange(set: HashSet<IMSession>, unreadCount: Int) {
                actionModeBottomBinding.actionDelete.isSelected = set.isNotEmpty()
                actionModeBottomBinding.actionRemark.isSelected = set.isNotEmpty() && unreadCount > 0
                if (set.size == adapter.itemCount) {
                    actionModeBottomBinding.actionSelect.isChecked = true
                    actionModeBottomBinding.actionSelect.setText(R.string.p_session_unselect_all)
                } else {
                    actionModeBottomBinding.actionSelect.isChecked = false
                    actionModeBottomBinding.actionSelect.setText(R.string.p_session_select_all)
                }
            }
        })
        // Checking is turned on last, after the bar and its listener are ready.
        adapter.v5Operation.enableCheck(true)
    }

    /**
     * Reverses handleMultiCheck without removing the bar, so the next entry reuses it.
     */
    protected open fun multiDone() {
        val actionModeView = activity?.findViewById<View>(R.id.session_action_mode_bottom)
        actionModeView?.visibility = View.GONE
        val actionSelect = actionModeView?.findViewById<CheckBox>(R.id.action_select)
        actionSelect?.isChecked = false
        headerAdapter.setVisible(true)
        adapter.v5Operation.enableCheck(false)
    }

    /**
     * When the fragment becomes hidden after being added, any swiped-open rows are closed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isAdded && !isVisibleToUser) {
            //关闭所有的item
            adapter.closeAllItems()
        }
    }

    /**
     * aidType 1 and 2 get their own tip text; other types keep the layout's default text. Every
     * path sets headerCount to 1 for the single tips view.
     */
    open fun createHeaderAdapter(): HeaderAdapter {
        val tips = LayoutInflater.from(customContext).inflate(R.layout.mc_aid_tips_top, binding.recycleView, false) as TextView
        when (aidType) {
            1 -> tips.setText(R.string.session_group_aid_tips)
            2 -> tips.setText(R.string.session_sn_aid_tips)
            else -> {}
        }
        adapter.headerCount = 1
        return HeaderAdapter(tips, adapter)
    }

    /**
     * Delivered on a background thread, then moved to the session scheduler. The read check uses
     * the current user's lastName before the list is refreshed, and errors are only logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: SessionUpdateReadEvent) {
        Observable.fromCallable {
            ChatManager.get().hasMineRead(event.sid, MxApplication.getInstance().lastName, false)
            SessionManager.get().notifyChanged()
        }.subscribeOn(ImSessionCore.getInstance().sessionScheduler)
                .subscribe(Functions.emptyConsumer(), Consumer { throwable -> MLog.e(throwable) })
    }

    /**
     * Leaving multi-select consumes the back press; otherwise the base class decides.
     */
    override fun onBackPressed(): Boolean {
        if (isMultiMode.value == true) {
            isMultiMode.postValue(false)
            return true
        }
        return super.onBackPressed()
    }

    /**
     * 不符合当前过滤类型或辅助类型的会话返回true
     */
    protected fun filter(session: IMSession): Boolean {
        // With filter UNREAD and unread 0, the session is rejected at once; with filter ALL, a
        // session whose aidType is 1 is still rejected when this fragment's aidType is 0, because
        // the final check always applies. Needs sessionLoader to be set.
        val type = SidManager.get().getType(session.sid)
        when (sessionLoader.builder.filterType) {
            SessionFilterType.ALL -> {
            }
            SessionFilterType.UNREAD -> if (session.unread <= 0) return true
            SessionFilterType.SERVICE_NO -> if (type != SidType.SERVICE_NO) return true
            SessionFilterType.GROUP -> if (type != SidType.GROUPCHAT) return true
            SessionFilterType.MIXIN_NO -> if (type != SidType.MIXIN_AID) return true
            else -> {
            }
        }
        return session.aidType != aidType
    }

    /**
     * The filter React Native picks (sessionFilter) reloads the list with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SessionFilterEvent) {
        sessionLoader.load(event.filterType)
    }

    /**
     * The top and bottom room React Native asks for (setSessionListPadding), kept as the list's padding.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: SessionPaddingEvent) {
        binding.recycleView.setPadding(binding.recycleView.paddingLeft, event.top, binding.recycleView.paddingRight, event.bottom)
    }

    /**
     * Any RecModeChangeEvent only triggers a list refresh.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: RecModeChangeEvent) {
        SessionManager.get().notifyChanged()
    }

    /**
     * The RecyclerView gets its own onResume and onStop calls, mirroring the fragment's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        isStop = false
        binding.recycleView.onResume()
        binding.recycleView.requestLayout()
        // The network tip is written into the header's net_tips view, which exists even when the
        // header adapter is not attached.
        netTipBean.requestNetwork(customContext, headerAdapter.headerViewAdapter.header.findViewById<View>(R.id.net_tips))
    }

    override fun onPause() {
        super.onPause()
        netTipBean.releaseNetwork(customContext)
    }

    /**
     * isStop stays true until the next onResume.
     */
    override fun onStop() {
        super.onStop()
        isStop = true
        binding.recycleView.onStop()
    }

    /**
     * Read-only view of isStop for outside callers.
     */
    val isStopState: Boolean
        get() = isStop

    /**
     * Every item already in the menu is cleared, so outside multi-select the menu is left empty;
     * in multi-select only Done is added.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        if (isMultiMode.value == true) {
            val color = ContextCompat.getColor(customContext, R.color.A06)
            val title = SpannableString(getString(R.string.p_session_done))
            // The span covers the whole title, from 0 to its length.
            title.setSpan(ForegroundColorSpan(color), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            menu.add(Menu.NONE, R.id.action_done, Menu.FIRST, title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * Done posts false, which makes the observer call multiDone.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            isMultiMode.postValue(false)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The local delete, draft removal and aid-count refresh run on the session scheduler. With no
     * observeOn, the success consumer runs on that same thread; it notifies listeners and then
     * deletes the session on the server.
     */
    private fun deleteSession(session: IMSession) {

        Observable.fromCallable {
            SessionManager.get().delete(session.sid)
            //同时删除Draft
            V5SessionBean.getInstance().deleteDrafts(session.sid)
            V5SessionBean.getInstance().refreshCountOfAid() }
                .subscribeOn(ImSessionCore.getInstance().sessionScheduler)
                .compose<Unit>(bindToLifecycle())
                .subscribe(Consumer {
                    // The local delete finished first, so the refresh no longer includes this
                    // session.
                    SessionManager.get().notifyChanged()
                    //删除服务器session
                    SessionManager.get().deleteServer(session.sid)
                }, Consumer { e -> MLog.e(e) })
    }

    private fun showMoreAction(session: IMSession) {
    }

    private fun starSession(session: IMSession) {
    }

    /**
     * Only a DELETE action removes the service session, named "service_no_" + the service id;
     * other actions are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ServiceSubscribeChangeEvent) {
        MLog.d("ServiceSubscribeChangeEvent " + event.serviceId)
        if (event.action == ServiceSubscribeChangeEvent.Action.DELETE) {
            deleteServiceNoSession(SNSDK.SESSION_PREFIX + event.serviceId)
        }
    }

    /**
     * Every ServiceMessageChangeEvent removes the session whose sid it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ServiceMessageChangeEvent) {
        MLog.d("ServiceSubscribeChangeEvent " + event.sid)
        deleteServiceNoSession(event.sid)
    }

    /**
     * The delete and the aid-count refresh run in doOnNext on the session pool. The consumer then
     * notifies on that same pool thread, because there is no observeOn.
     */
    private fun deleteServiceNoSession(sid: String) {
        Flowable.just(sid).doOnNext(object : Consumer<String> {
            override fun accept(t: String) {
                SessionManager.get().delete(t)
                V5SessionBean.getInstance().refreshCountOfAid()
            }
        })
                .subscribeOn(AppUtil.sessionPool())
                .subscribe(object : Consumer<String> {
                    override fun accept(t: String) {
                        SessionManager.get().notifyChanged()
                    }
                })
    }

    /**
     * Null by default, which leaves pull-to-refresh disabled in onViewCreated.
     */
    open val refreshHeader: RefreshHeader?
        get() = null

}
