/*
 * Shows the user's chat sessions in a swipeable list and opens the matching screen when a row is
 * tapped. The list comes from a SessionLoader built with the aid type and filter that subclasses
 * choose. onViewCreated wires everything in order: adapter and layout manager, optional refresh
 * header, header wrapper, row and swipe-option callbacks, empty state, then the loader, whose
 * callbacks push whole lists into the adapter. Multi-select is driven by isMultiMode: swipe
 * options, the done menu item and back press write it, and its observer shows or hides a bottom
 * action bar. Refreshes all go through SessionManager.notifyChanged, and heavier work runs on the
 * session scheduler.
 */
package com.drarezo.session.fragment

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
import com.drarezo.mobile.sdk.databinding.FragmentMxSessionBinding
import com.drarezo.mobile.sdk.databinding.PSessionSessionActionBottomBarBinding
import com.drarezo.sdk.MxApplication
import com.drarezo.session.activity.GroupNoticeActivity
import com.drarezo.session.bean.V5SessionBean
import com.drarezo.session.bean.V5SessionOperation
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.session.session.SessionAdapterHolder
import com.drarezo.session.session.V5AidActivity
import com.drarezo.session.session.V5SessionAdapter
import com.drarezo.session.utils.V5SessionLayoutManager
import com.drarezo.util.ToastUtils
import com.drarezo.widget.McEmptyLayout
import com.branoro.adapter.HeaderAdapter
import com.branoro.bean.UserAppAccess
import com.branoro.commonui.event.SessionUpdateReadEvent
import com.branoro.events.RecModeChangeEvent
import com.branoro.fragment.McBaseFragment
import com.branoro.serviceno.SNSDK
import com.branoro.serviceno.ServiceChatActivity
import com.scwang.smart.refresh.layout.api.RefreshHeader
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class MXSessionFragment : McBaseFragment() {
    /**
     * Holds three states: null before any mode change, true while multi-select is on, false after
     * it ends. The observer ignores null. postValue delivers the change on the main thread later,
     * not during the click.
     */
    protected val isMultiMode: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Wraps adapter with a tip row and is the RecyclerView adapter for every aid type except 3.
     */
    protected lateinit var headerAdapter: HeaderAdapter
    lateinit var layoutManager: V5SessionLayoutManager
    lateinit var sessionLoader: SessionLoader
    protected lateinit var adapter: V5SessionAdapter
    /**
     * Set false in onResume and true in onStop; read through isStopState.
     */
    var isStop = false
    private var receiver: BroadcastReceiver? = null

    /**
     * Set in onCreateView; the binding getter throws if it is read before then.
     */
    private var _binding: FragmentMxSessionBinding? = null
    protected val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMxSessionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before createHeaderAdapter runs, because the header adapter wraps
        // it.
        adapter = V5SessionAdapter(getAidType())
        layoutManager = V5SessionLayoutManager(requireContext())
        binding.recycleView.layoutManager = layoutManager
        binding.pullRefreshLayout.setEnableOverScrollBounce(false)
        binding.pullRefreshLayout.setEnableOverScrollDrag(false)
        val refreshHeader = getRefreshHeader()
        // A subclass that returns no header gets pull-to-refresh turned off completely.
        if (refreshHeader == null) {
            binding.pullRefreshLayout.setEnableRefresh(false)
        } else {
            binding.pullRefreshLayout.setRefreshHeader(refreshHeader)
        }
        headerAdapter = createHeaderAdapter()
        // Aid type 3 attaches the rows directly, so that list has no tip header.
        if (getAidType() == 3) {
            binding.recycleView.adapter = adapter
        } else {
            binding.recycleView.adapter = headerAdapter
        }
        // Refreshing only asks SessionManager to announce a change; no list is reloaded here
        // directly.
        binding.pullRefreshLayout.setOnRefreshListener {
            SessionManager.get().notifyChanged()
        }
        adapter.v5Operation.setOnItemClickListener(object : V5SessionOperation.OnItemClickListener {
            override fun onItemClick(holder: RecyclerView.ViewHolder, session: IMSession) {
                // While any row's swipe menu is open (openItems non-empty and without a -1 entry),
                // a tap only closes the open rows; otherwise the session is opened.
                if (adapter.openItems.isNotEmpty() && !adapter.openItems.contains(-1)) {
                    for (layout in adapter.openLayouts)
                        layout.close(true)
                } else {
                    this@MXSessionFragment.onItemClick(session)
                }
            }
        })
        adapter.v5Operation.setClearUnReadListener(object : V5SessionOperation.ClearUnReadListener {
            override fun onClearUnRead(holder: SessionAdapterHolder, session: IMSession) {
                // The unread action passes true with the session; row taps in onItemClick pass
                // false.
                V5SessionBean.getInstance().updateReadState(true, session)
            }
        })
        adapter.v5Operation.setOnOptionClickListener(object : V5SessionOperation.OnOptionClickListener {
            override fun onOptionClick(swipeLayout: SwipeLayout, optionItem: View, session: IMSession, position: Int) {
                // Dispatches on the tapped option's view id; unmatched ids do nothing here.
                when (optionItem.id) {
                    R.id.action_select -> {
                        // Only starts multi-select; the observer below brings up the bottom bar.
                        isMultiMode.postValue(true)
                        val bundle = Bundle()
                        bundle.putString("module", "消息频道")
                        bundle.putString("sub_module", "会话列表")
                        bundle.putString("page_name", "消息频道_会话列表")
                        bundle.putString("element_content", "多选")
                        TraceReport.report("button_click", bundle)
                    }
                    R.id.action_star -> {
                        //todo 标记、取消标记
                        starSession(session)
                    }
                    R.id.action_sticky_top -> {
                        // Passes the inverse of the current flag, so a pinned session is unpinned
                        // and an unpinned one pinned.
                        SessionManager.get().toggleTopSession(session.sid, !session.isTop)
                        val bundle = Bundle()
                        bundle.putString("module", "消息频道")
                        bundle.putString("sub_module", "会话列表")
                        bundle.putString("page_name", "消息频道_会话列表")
                        bundle.putString("element_content", if(session.isTop) "取消置顶" else "置顶")
                        TraceReport.report("button_click", bundle)
                    }
                    R.id.action_delete -> deleteSession(session)
                    R.id.action_more -> {
                        //todo 更多
                        showMoreAction(session)
                        val bundle = Bundle()
                        bundle.putString("module", "消息频道")
                        bundle.putString("sub_module", "会话列表")
                        bundle.putString("page_name", "消息频道_会话列表")
                        bundle.putString("element_content", "更多")
                        TraceReport.report("button_click", bundle)
                    }
                }
                // Runs after every option, so no swipe menu stays open once a choice is made.
                adapter.closeAllItems()
            }
        })
        // Aid type 3 uses the empty view with a start button; all others use the plain one.
        if (getAidType() == 3) {
            setMiXinEmptyView()
        } else {
            setEmptyView()
        }
        // The loader uses the same aid type and filter type that filter() reads back through
        // sessionLoader.builder.
        sessionLoader = SessionLoader.builder(view.context)
                .aidType(getAidType())
                .filterType(getFilterType())
                .listener(object : SessionLoaderListener {
                    override fun onPrepare(sessions: MutableList<IMSession>) {
                        // onPrepare and onFinished both hand the full list to the adapter; onReset
                        // leaves it untouched.
                        adapter.submitList(sessions)
                    }

                    override fun onFinished(loaderId: Int, sessions: MutableList<IMSession>) {
                        adapter.submitList(sessions)
                        // For aid type 3, only a non-empty result triggers
                        // MiXinHelper.updateMiXinAid.
                        if (getAidType() == 3 && sessions.size > 0) {
                            MiXinHelper.updateMiXinAid()
                        }
                    }

                    override fun onReset(loaderId: Int) {
                    }
                })
                .build(viewLifecycleOwner.lifecycle)
        MIMClient.registerSessionLoader(sessionLoader)
        // Registered against the lifecycle; only non-null receipts that pass isMiXinMsg refresh
        // the aid.
        MIMClient.registerListener(viewLifecycleOwner.lifecycle, object : MessageListener {
            override fun readStatusChange(receipt: IMMessage?) {
                super.readStatusChange(receipt)
                if (receipt != null && receipt.isMiXinMsg) {
                    MiXinHelper.updateMiXinAid()
                }
            }
        })
        // Invalidating the menu first lets onCreateOptionsMenu add or drop the done item. True
        // enters multi-select, false leaves it, and null does nothing.
        isMultiMode.observe(viewLifecycleOwner, Observer<Boolean> {
            activity?.invalidateOptionsMenu()
            if (it == true) {
                handleMultiCheck()
            } else if (it == false) {
                multiDone()
            }

        })
        // A time zone change redraws every row.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                adapter.notifyDataSetChanged()
            }
        }
        // Registered on the activity and paired with the unregister call in onDestroyView.
        requireActivity().registerReceiver(receiver, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only unregisters when a receiver was created in onViewCreated.
        receiver?.run {
            requireActivity().unregisterReceiver(this)
        }
    }

    /**
     * Override point; null turns pull-to-refresh off.
     */
    open fun getRefreshHeader(): RefreshHeader? {
        return null
    }

    protected open fun getFilterType(): SessionFilterType {
        return SessionFilterType.ALL
    }

    /**
     * Override point. 0 is the default; 1 and 2 pick the tip text, and 3 drops the header, uses
     * the start-button empty view and updates the aid after loads.
     */
    protected open fun getAidType(): Int {
        return 0
    }

    /**
     * Binds the empty state to the adapter so it appears when the list is empty, with a top
     * padding taken from the mc_px_40 dimension.
     */
    protected open fun setEmptyView() {
        McEmptyLayout.bindTarget(binding.recycleView)
                .bindAdapter(adapter)
                .padding(0, requireContext().resources.getDimensionPixelSize(R.dimen.mc_px_40), 0, 0)
                .requestShowTargetView()
                .setStateAppearance(0, R.string.p_session_no_session_tip, R.drawable.mc_ic_empty_layout_no_session)
    }

    protected open fun setMiXinEmptyView() {
        val emptyLayout = McEmptyLayout.bindTarget(binding.recycleView)
        emptyLayout.bindAdapter(adapter)
        emptyLayout.requestShowTargetView()
        emptyLayout.setStateAppearance(0, R.string.p_session_no_mixin_tip, R.drawable.mc_ic_empty_layout_no_mixin)
        // The start button is shown only when UserAppAccess.hasMiXinAccess is true. A click on the
        // empty layout opens ChooseActivity for one choice.
        emptyLayout.showButton(UserAppAccess.hasMiXinAccess())
        emptyLayout.setButtonText(R.string.p_session_start_mixin)
        emptyLayout.setOnClickListener {
            val intent = ChooseActivity.IntentBuilder(customContext).actionType(SelectActionType.CREATE_MIXIN_SESSION).isSingle(true).supportCustomerTitle(true).get()
            startActivity(intent)
        }
    }

    /**
     * Routes a tapped session by its sid type. Aid, service, notice and unknown types open their
     * own screens or a toast and yield null. Contacts, group chats and file transfer yield a
     * rollback value for the chat page.
     */
    private fun onItemClick(session: IMSession) {
        val sidType = SidManager.get().getType(session.sid)
        // An unknown sid only shows a toast, yet it still reaches the read update at the end,
        // because null matches none of the aid types.
        if (sidType != null) {
            // null when the entry was handled here and no chat page is opened
            val rollback: Int? = when (sidType) {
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
                    null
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
                    null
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
                    null
                }
                SidType.SERVICE_NO -> {
                    onClickSubscription(session.sid)
                    null
                }
                // The main list (aid type 0) passes rollback 0; any other list passes 2. For
                // example, a group chat tapped inside aid type 1 opens with rollback 2.
                SidType.CONTACT, SidType.GROUPCHAT, SidType.FILE_TRANSFER -> if (getAidType() == 0) 0 else 2
                SidType.GROUP_NOTICE -> {
                    GroupNoticeActivity.intent(activity).sid(session.sid).start()
                    val bundle = Bundle()
                    bundle.putString("module", "消息频道")
                    bundle.putString("sub_module", "会话列表")
                    bundle.putString("page_name", "消息频道_会话列表")
                    bundle.putString("card_content", "群通知")
                    TraceReport.report("card_click", bundle)
                    null
                }
                else -> {
                    ToastUtils.showShort(requireContext(), R.string.mc_chat_unknown_type)
                    null
                }
            }

            if (rollback != null) {
                val chat = V5ChatActivity.intent(activity)
                        .sid(session.sid)
                        .rollback(rollback)
                        .name(session.name)
                        .lastUnread(session.unread)
                        .uid(session.uid)
                        .appkey(session.appkey)
                        .get()
                // Bit value 4 of the flags sets syncRemote: flags 5 gives 5 and 4 = 4, so true;
                // flags 3 gives 0, so false.
                chat.putExtra("syncRemote", (session.flags and 4) == 4)
                startActivity(chat)
                // File transfer sessions open the chat like contacts but also send a card-click
                // trace.
                if (sidType == SidType.FILE_TRANSFER) {
                    val bundle = Bundle()
                    bundle.putString("module", "消息频道")
                    bundle.putString("sub_module", "会话列表")
                    bundle.putString("page_name", "消息频道_会话列表")
                    bundle.putString("card_content", "文件传输助手")
                    TraceReport.report("card_click", bundle)
                }
            }
        } else {
            ToastUtils.showShort(requireContext(), R.string.mc_chat_unknown_type)
        }

        //助手类会话不在此清已读
        if (sidType != SidType.SN_AID && sidType != SidType.GROUP_AID && sidType != SidType.MIXIN_AID) {
            // Runs for contacts, groups, notices, service numbers and unknown types, after the
            // screen was started.
            V5SessionBean.getInstance().updateReadState(false, session)
        }
    }


    /**
     * 点击公众号，打开公众号界面
     *
     * @param sessionId sessionid
     */
    private fun onClickSubscription(sessionId: String) {
        // The session id is converted to a service id by SNSDK before ServiceChatActivity is
        // opened with it.
        TraceReport.report("subscription_click_message", null)
        val sId = SNSDK.getServiceId(sessionId)
        val intent = Intent(activity, ServiceChatActivity::class.java)
        intent.putExtra("sid", sId)
        startActivity(intent)
    }

    /**
     * Expects the activity to hold a view with id main. The first call inflates the bottom bar
     * into it; later calls show and rebind the same bar.
     */
    protected open fun handleMultiCheck() {
        headerAdapter.setVisible(false)
        adapter.v5Operation.enableCheck = false
        var parentView = activity?.findViewById<ViewGroup>(R.id.main)
        val actionMode = parentView?.findViewById<View>(R.id.session_action_mode_bottom)
        val binding: PSessionSessionActionBottomBarBinding
        if (actionMode == null) {
            binding = PSessionSessionActionBottomBarBinding.inflate(layoutInflater, parentView, false)
            // The cast assumes main is a FrameLayout, whose layout params carry the gravity that
            // pins the bar to the bottom.
            val layoutParams = binding.root.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.BOTTOM
            parentView!!.addView(binding.root, layoutParams)
        } else {
            actionMode.visibility = View.VISIBLE
            binding = PSessionSessionActionBottomBarBinding.bind(actionMode)
        }
        // Selects all when nothing or only part is checked, and clears otherwise. For example,
        // with 5 rows and 5 checked, selectAll(false) runs.
        binding.actionSelect.setOnClickListener { adapter.v5Operation.selectAll(adapter.v5Operation.checkList.isEmpty() || adapter.v5Operation.checkList.size < adapter.itemCount) }
        // Acts only while selected, which the listener allows when the checked sessions have
        // unread messages. It marks them with false, like a row tap, then clears the selection.
        binding.actionRemark.setOnClickListener {
            if (it.isSelected) {
                V5SessionBean.getInstance().updateReadState(false, *adapter.v5Operation.checkList.toTypedArray())
                adapter.v5Operation.selectAll(false)
            }
        }
        // Acts only while something is checked; the mark-read action is switched off before the
        // checked rows are removed.
        binding.actionDelete.setOnClickListener {
            if (it.isSelected) {
                binding.actionRemark.isSelected = false
                adapter.removeChecked()
            }
        }
        // The bar may be reused from an earlier session, so its labels and states are reset on
        // every entry.
        binding.actionSelect.setText(R.string.p_session_select_all)
        binding.actionSelect.isChecked = false
        binding.actionRemark.isSelected = false
        binding.actionDelete.isSelected = false
        adapter.v5Operation.setMultiCheckListener(object : V5SessionOperation.MultiCheckListener {
            // Keeps the bar in step with the selection. For example, 3 of 3 rows checked with 1
            // unread enables both actions and shows unselect all; 2 of 3 shows select all.
            override fun onChange(checkList: HashSet<IMSession>, unreadCount: Int) {
                binding.actionDelete.isSelected = checkList.isNotEmpty()
                binding.actionRemark.isSelected = checkList.isNotEmpty() && unreadCount > 0
                if (checkList.size == adapter.itemCount) {
                    binding.actionSelect.isChecked = true
                    binding.actionSelect.setText(R.string.p_session_unselect_all)
                } else {
                    binding.actionSelect.isChecked = false
                    binding.actionSelect.setText(R.string.p_session_select_all)
                }
            }
        })
        // Check mode is switched on only after the bar and its listener are ready.
        adapter.v5Operation.enableCheck(true)
    }

    /**
     * Searches the whole activity for the bar, hides it, unchecks its select box, brings the
     * header back and turns check mode off.
     */
    protected open fun multiDone() {
        val actionMode = activity?.findViewById<View>(R.id.session_action_mode_bottom)
        actionMode?.visibility = View.GONE
        actionMode?.findViewById<CheckBox>(R.id.action_select)?.isChecked = false
        headerAdapter.setVisible(true)
        adapter.v5Operation.enableCheck(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isAdded guards the call, since adapter is only set once the view has been created.
        if (isAdded && !isVisibleToUser) {
            adapter.closeAllItems()
        }
    }

    /**
     * Reads binding, so it may only run after onCreateView. Aid types other than 1 and 2 keep the
     * tip layout's own text.
     */
    open fun createHeaderAdapter(): HeaderAdapter {
        val tipView = LayoutInflater.from(customContext).inflate(R.layout.mc_aid_tips_top, binding.recycleView, false) as TextView
        val aidType = getAidType()
        when (aidType) {
            1 -> {
                tipView.setText(R.string.session_group_aid_tips)
            }
            2 -> {
                tipView.setText(R.string.session_sn_aid_tips)
            }
            else -> {
            }
        }
        return HeaderAdapter(tipView, adapter)
    }

    /**
     * Delivered on a background thread; the work moves to the session scheduler and any error is
     * only logged. The hasMineRead result is discarded, and the change notice follows it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: SessionUpdateReadEvent) {
        Observable.fromCallable {
            ChatManager.get().hasMineRead(event.sid, MxApplication.getInstance().lastName, false)
            SessionManager.get().notifyChanged()
        }.subscribeOn(ImSessionCore.getInstance().sessionScheduler)
                .subscribe(Functions.emptyConsumer(), Consumer { MLog.e(it) })
    }


    /**
     * While multi-select is on, back only leaves that mode and reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        if (isMultiMode.value == true) {
            isMultiMode.postValue(false)
            return true
        }
        return super.onBackPressed()
    }


    /**
     * Returns true when the session does not match. That is the wrong sid type for the loader's
     * filter, an unread count of 0 or less under UNREAD, or an aid type other than this
     * fragment's. For example, a contact under GROUP returns true; a group chat falls through to
     * the aid type check.
     */
    protected fun filter(session: IMSession): Boolean {
        val sidType = SidManager.get().getType(session.sid)
        when (sessionLoader.builder.filterType) {
            SessionFilterType.MIXIN_NO -> {
                if (sidType != SidType.MIXIN_AID) {
                    return true
                }
            }
            SessionFilterType.SERVICE_NO -> {
                if (sidType != SidType.SERVICE_NO) {
                    return true
                }
            }
            SessionFilterType.GROUP -> {
                if (sidType != SidType.GROUPCHAT) {
                    return true
                }
            }
            SessionFilterType.UNREAD -> {
                if (session.unread <= 0) {
                    return true
                }
            }
            else -> {

            }
        }
        return session.aidType != getAidType()
    }

    /**
     * Delivered on a background thread; only asks SessionManager to announce a change.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: RecModeChangeEvent) {
        SessionManager.get().notifyChanged()
    }

    override fun onResume() {
        super.onResume()
        isStop = false
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }

    /**
     * True between onStop and the next onResume.
     */
    fun isStopState() = isStop

    /**
     * The menu is rebuilt on every invalidate; the done item, tinted with color A06, exists only
     * during multi-select.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        if (isMultiMode.value == true) {
            val color = ContextCompat.getColor(requireContext(), R.color.A06)
            val spannableString = SpannableString(getString(R.string.p_session_done))

            spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            menu.add(0, R.id.action_done, 1, spannableString)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Done ends multi-select; other ids go to the base class and return its result.
            R.id.action_done -> isMultiMode.postValue(false)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The local delete, draft removal and aid count refresh run in order on the session scheduler.
     * Only if all succeed does the main thread announce the change and ask the server to delete;
     * any error is logged and skips both.
     */
    private fun deleteSession(session: IMSession) {
        Observable.fromCallable {
            SessionManager.get().delete(session.sid)
            V5SessionBean.getInstance().deleteDrafts(session.sid)
            V5SessionBean.getInstance().refreshCountOfAid()
        }
                .subscribeOn(ImSessionCore.getInstance().sessionScheduler)
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    SessionManager.get().notifyChanged()
                    SessionManager.get().deleteServer(session.sid)
                }, Consumer<Throwable> { MLog.e(it) })
    }

    private fun showMoreAction(session: IMSession) {
//        操作更多
    }

    private fun starSession(session: IMSession) {
//        标记
    }
}
