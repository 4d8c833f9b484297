/*
 * Shows the current user's @-me messages in a pull-to-refresh list, and lets the user open one in
 * chat or mark one or all of them as read. Data flows from AtMeListModel.refreshData into
 * liveData. The observer on liveData then replaces the adapter's list and recolors the toolbar's
 * all-read text. Marking read calls markMessageAsRead for each message in turn on an IO thread,
 * notifies the affected sessions and then reloads the list. The isHandlingMsgs flag is shared by
 * setMsgHasRead, hasSetHasReadFinish and refreshData. While a mark-read batch is running, it
 * blocks the reloads that IM listener events would otherwise trigger.
 */
package com.drarezo.session.activity

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.datatrace.TraceReport
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.SidType
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.databinding.PSessionActivityFilterListBinding
import com.drarezo.session.adapter.AtMeListAdapter
import com.drarezo.session.adapter.WrapAdapter
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.session.model.AtMeListModel
import com.drarezo.session.model.ModelReturnInfo
import com.drarezo.util.NetworkUtils
import com.drarezo.widget.pullrefresh.header.LottiePullRefreshHeader
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader
import com.branoro.activity.McBaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class AtMeListActivity : McBaseActivity(), View.OnClickListener {
    private lateinit var atMeListModel: AtMeListModel
    private lateinit var emptyView: View
    private lateinit var titleBarTvRight: TextView
    lateinit var adapter: AtMeListAdapter
    /**
     * True from the start of a mark-read batch until it succeeds or fails; while it is set,
     * refreshData does nothing.
     */
    private var isHandlingMsgs: Boolean = false

    private lateinit var layoutBinding: PSessionActivityFilterListBinding

    override fun isSupportDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = PSessionActivityFilterListBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)
        setToolbarTitle(com.drarezo.mobile.sdk.R.string.p_session_at_me_message)
        initViews()
        setListener()
        // The view model is attached after initViews because the observer uses refreshLayout,
        // emptyView, titleBarTvRight and adapter, which all need to exist first; refreshData then
        // needs atMeListModel, so it must come last.
        atMeListModel = ViewModelProvider(this).get(AtMeListModel::class.java)
        atMeListModel.getLiveData().observe(this, liveDataObserver)
        refreshData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        menuInflater.inflate(com.drarezo.mobile.sdk.R.menu.chat_all_read, menu)
        // The first menu item shows titleBarTvRight, which must already exist from initViews; taps
        // on it reach the throttled click stream set up in initViews.
        val itemMenu = menu.getItem(0)
        itemMenu.actionView = titleBarTvRight
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The item is consumed here without doing anything; the all-read action is handled by
            // titleBarTvRight.
            com.drarezo.mobile.sdk.R.id.action_group_chat_all_read -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initViews() {
        layoutBinding.refreshLayout.setEnableRefresh(true)
        layoutBinding.refreshLayout.setEnableOverScrollBounce(false)
        layoutBinding.refreshLayout.setEnableOverScrollDrag(false)
        layoutBinding.refreshLayout.setRefreshHeader(LottiePullRefreshHeader(this))
        layoutBinding.refreshLayout.setRefreshFooter(
            McPullRefreshHeader(
                this
            )
        )
        // Only pull-down refresh is enabled, and each pull reloads the whole list through
        // refreshData.
        layoutBinding.refreshLayout.setEnableLoadMore(false)
        layoutBinding.refreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout? -> refreshData() }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutBinding.recyclerView.layoutManager = layoutManager
        adapter = AtMeListAdapter(false)
        adapter.setOnActionClickListener(object : AtMeListAdapter.OnActionClickListener {
            override fun onItemClick(
                position: Int,
                holder: AtMeListAdapter.ViewHolder,
                message: IMMessage
            ) {
                val bundle = Bundle()
                bundle.putString("module_name1", "消息")
                bundle.putString("module_name2", "会话筛选")
                bundle.putString("module_name3", "@我消息")
                bundle.putString("page_name", "@我消息")
                bundle.putString("page_eng_name", "page_mymessage")
                bundle.putString("element_id", "click_list_message")
                bundle.putString("element_content", "点击消息")
                bundle.putString("unique_id", "10000042")
                TraceReport.report("user_behavior_event", bundle)

                // For a group chat the target is the session id; otherwise it is the other party,
                // toId when the current user sent the message and fId when they received it, e.g.
                // a one-to-one message received from X gives uid X.
                val uid = if (SidType.GROUPCHAT == SidManager.get().getType(message.sId)) {
                    message.sId
                } else {
                    if (message.isSender) message.toId else message.fId
                }
                // Without a session id or a resolved uid the chat cannot be opened, so an error
                // tip is shown and nothing starts.
                if (TextUtils.isEmpty(message.sId) || TextUtils.isEmpty(uid)) {
                    showTips(3, "data error")
                    return
                }
                val session = SessionManager.get().query(message.sId)
                val builder = V5ChatActivity.intent(context)
                    .sid(message.sId)
                    .uid(uid)
                    .appkey(if (message.isSender) message.app_key else message.getfApp())
                    .msg(message)
                    .ifContinueFetchAtMeAfterLocationMsg(true)
                    .disableFindInChat(true)
                    .rollback(2)
                // The syncRemote extra is added only for a known session, and is true when the 4
                // bit of flags is set, e.g. flags 6 gives 6 and 4 = 4, so true; flags 3 gives 0,
                // so false.
                if (session != null) {
                    builder.extraMsg("syncRemote", (session.flags and 4) == 4)
                }
                builder.start()
            }

            override fun onActionClick(
                view: View,
                holder: AtMeListAdapter.ViewHolder,
                item: IMMessage
            ) {
                // Marks only this message; the list reloads once the one-item batch finishes.
                setMsgHasRead(arrayListOf(item))

                val bundle = Bundle()
                bundle.putString("module_name1", "消息")
                bundle.putString("module_name2", "会话筛选")
                bundle.putString("module_name3", "@我消息")
                bundle.putString("page_name", "@我消息")
                bundle.putString("page_eng_name", "page_mymessage")
                bundle.putString("element_id", "click_button_read")
                bundle.putString("element_content", "已读")
                bundle.putString("unique_id", "10000041")
                TraceReport.report("user_behavior_event", bundle)
            }
        })
        // The wrapper lets an empty view be attached; that view starts GONE and is made visible by
        // the observer on its first list result.
        val wrapAdapter = WrapAdapter(adapter)
        emptyView = LayoutInflater.from(this).inflate(
            com.drarezo.mobile.sdk.R.layout.p_session_empty_view_filter_list,
            layoutBinding.recyclerView, false
        )
        emptyView.visibility = View.GONE
        val emptyTextView = emptyView.findViewById<TextView>(com.drarezo.mobile.sdk.R.id.tv_empty_tip)
        emptyTextView.text = getString(com.drarezo.mobile.sdk.R.string.p_session_no_at_me_msg)
        wrapAdapter.setEmptyView(emptyView)
        layoutBinding.recyclerView.adapter = wrapAdapter

        titleBarTvRight = TextView(this)
        titleBarTvRight.setTextColor(resources.getColor(com.drarezo.mobile.sdk.R.color.mc_common_t5))
        titleBarTvRight.text = getString(com.drarezo.mobile.sdk.R.string.p_session_all_read)
        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // opens a single confirmation dialog.
        RxView.clicks(titleBarTvRight)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                adapter.data?.let {
                    // With null or empty data nothing happens and no trace event is sent;
                    // otherwise the event is sent as soon as the dialog is shown, whether or not
                    // the user confirms.
                    if (it.isEmpty()) return@subscribe
                    AlertDialog.Builder(this)
                        .setMessage(getString(com.drarezo.mobile.sdk.R.string.p_session_sure_all_read))
                        .setPositiveButton(
                            android.R.string.ok
                        ) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            // adapter.data is read when OK is pressed, so it is the list current
                            // at that moment, which can differ from the one shown when the dialog
                            // opened if a refresh arrived in between.
                            setMsgHasRead(adapter.data)
                        }
                        .setNegativeButton(com.drarezo.mobile.sdk.R.string.cancel, null)
                        .show()

                    val bundle = Bundle()
                    bundle.putString("module_name1", "消息")
                    bundle.putString("module_name2", "会话筛选")
                    bundle.putString("module_name3", "@我消息")
                    bundle.putString("page_name", "@我消息")
                    bundle.putString("page_eng_name", "page_mymessage")
                    bundle.putString("element_id", "click_button_allread")
                    bundle.putString("element_content", "全部已读")
                    bundle.putString("unique_id", "10000040")
                    TraceReport.report("user_behavior_event", bundle)
                }
            }
        titleBarTvRight.setPadding(
            0, 0, resources.getDimension(com.branoro.wrap.R.dimen.mc_px_15)
                .toInt(), 0
        )
    }


    override fun onBackPressed() {
        // The leave-page event is reported after the default back handling has run.
        super.onBackPressed()

        val bundle = Bundle()
        bundle.putString("module_name1", "消息")
        bundle.putString("module_name2", "会话筛选")
        bundle.putString("module_name3", "@我消息")
        bundle.putString("page_name", "@我消息")
        bundle.putString("page_eng_name", "page_mymessage")
        bundle.putString("element_id", "leave_page_mymessage")
        bundle.putString("element_content", "@我消息")
        bundle.putString("unique_id", "10000043")
        TraceReport.report("user_behavior_event", bundle)
    }

    /**
     * When offline, this returns with a warning tip before isHandlingMsgs is set, so reloads keep
     * working.
     */
    fun setMsgHasRead(messages: List<IMMessage>?) {
        if (!NetworkUtils.isConnected(context)) {
            showTips(3, context.getString(com.drarezo.mobile.sdk.R.string.p_session_network_warning))
            return
        }
        isHandlingMsgs = true
        // concatMap marks the messages one at a time in list order, each waiting for its future,
        // and toList gathers the results so the success callback runs once after all of them; the
        // Boolean results are not checked.
        Observable.fromIterable(messages)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading() }
            .concatMap { message: IMMessage -> Observable.fromFuture(ChatManager.get().markMessageAsRead(message)) }
            .toList()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ booleans: List<Boolean?>? ->
                // Group by session so each affected session is notified once
                val sids = mutableMapOf<String?, ArrayList<IMMessage>>()
                // For example, messages m1 and m2 from session A and m3 from session B give {A:
                // [m1, m2], B: [m3]}, so notifyChanged is called with m1 and then m3.
                messages?.forEach {
                    var list = sids[it.sId]
                    if (list == null) {
                        list = arrayListOf()
                        sids[it.sId] = list
                    }
                    list.add(it)
                }
                // notifyChanged gets the first message of each group as that session's
                // representative.
                sids.entries.forEach {
                    SessionManager.get().notifyChanged(it.value[0])
                }
                // Both success and error end in hasSetHasReadFinish, so the loading dialog is
                // hidden and the flag cleared either way; an error from any single mark stops the
                // rest of the batch.
                hasSetHasReadFinish()
            }) { throwable: Throwable? ->
                hasSetHasReadFinish()
                MLog.e(throwable!!)
            }
    }

    /**
     * The flag is cleared before refreshData is called, otherwise that reload would be skipped by
     * its own gate.
     */
    private fun hasSetHasReadFinish() {
        hideTipsDialog()
        isHandlingMsgs = false
        runOnUiThread { refreshData() }
    }

    /**
     * finishRefresh runs on every emission, including null and unhandled types, so the pull header
     * always stops spinning.
     */
    private val liveDataObserver =
        Observer<ModelReturnInfo<MutableList<IMMessage>?>?> { listModelReturnInfo ->
            layoutBinding.refreshLayout.finishRefresh()
            listModelReturnInfo?.let {
                when (it.type) {
                    // Only type 2 carries a list; it is copied into a mutable list for the adapter
                    // before the views are refreshed, while type 3 only hides the dialog.
                    2 -> {
                        hideTipsDialog()
                        emptyView.visibility = View.VISIBLE
                        listModelReturnInfo.data?.let { list ->
                            adapter.setData(list.toMutableList())
                            refreshViews(list.size)
                        }
                    }

                    3 -> hideTipsDialog()
                }
            }
        }

    private fun refreshViews(size: Int) {
        // The text is blue when the list has items and mc_common_t5 when it is empty, e.g. size 0
        // gives mc_common_t5.
        titleBarTvRight.setTextColor(if (size > 0) Color.parseColor("#2496FF") else resources.getColor(com.drarezo.mobile.sdk.R.color.mc_common_t5))
        adapter.notifyDataSetChanged()
    }

    private fun setListener() {
        // The listener is tied to the activity lifecycle. Every IM event triggers a full reload
        // whatever its payload, and during a mark-read batch these reloads are dropped by
        // refreshData, leaving one reload at the end of the batch.
        MIMClient.registerListener(lifecycle, object : MessageListener {
            override fun received(collectionMessage: MutableList<IMMessage>?) {
                refreshData()
            }

            override fun unhandled(collectionMessage: MutableList<IMMessage>?) {
                refreshData()
            }

            override fun hasRead(vararg mid: String?) {
                refreshData()
            }

            override fun mineRead(mid: Array<String?>?, sId: Array<String?>?) {
                refreshData()
            }

            override fun readStatusChange(mid: IMMessage?) {
                refreshData()
            }

            override fun recall(messages: MutableList<IMMessage>?) {
                refreshData()
            }

            override fun avNotice(avNotice: IMMessage?) {
                refreshData()
            }

            override fun clear(sId: String) {
                refreshData()
            }

            override fun notify(message: IMMessage?) {
                refreshData()
            }

            override fun roamingSyncDone() {
                refreshData()
            }

            override fun delete(message: IMMessage) {
                refreshData()
            }

            override fun syncOffMsgDone() {
                refreshData()
            }
        })
    }

    private fun refreshData() {
        // All reload paths pass through this gate: pull-to-refresh, listener events, onCreate and
        // batch completion.
        if (!isHandlingMsgs) atMeListModel.refreshData()
    }

    override fun onClick(v: View) {

    }

}
