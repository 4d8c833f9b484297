package com.drarezo.todo

import android.content.Context
import android.content.Intent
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

import com.drarezo.datatrace.TraceReport
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.ImTodoMsgSyncListener
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.SidType
import com.drarezo.im.core.ImListeners
import com.drarezo.im.core.ImTodoMsgSync
import com.drarezo.im.network.ImResponse
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PMsgTodoActivityTodoListNewBinding
import com.drarezo.session.adapter.AtMeListAdapter
import com.drarezo.session.adapter.WrapAdapter
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.session.model.ModelReturnInfo
import com.drarezo.util.NetworkUtils
import com.drarezo.widget.pullrefresh.header.LottiePullRefreshHeader
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader
import com.branoro.activity.McBaseActivity
import com.branoro.utils.AppUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.Callable

//稍后处理消息列表界面
class TodoListNewActivity: McBaseActivity()  {
    /**
     * Created in onCreate before initViews runs; every later view access goes through it.
     */
    private lateinit var layoutBinding: PMsgTodoActivityTodoListNewBinding
    private lateinit var todoListModel: TodoListModel
    private lateinit var adapter: AtMeListAdapter
    /**
     * Built in code in initViews and placed into the menu in onCreateOptionsMenu, so initViews
     * must run before the options menu is created.
     */
    private lateinit var titleBarTvRight: TextView
    private lateinit var emptyView: View
    companion object{
        fun start(context: Context) {
            val intent = Intent(context,TodoListNewActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = PMsgTodoActivityTodoListNewBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)
        setToolbarTitle(R.string.p_session_handle_later)
        initViews()
        // Registered with the activity lifecycle, so it is removed automatically; both callbacks
        // just reload the whole list.
        MIMClient.registerListener(lifecycle, object : MessageListener {
            override fun recall(msgs: List<IMMessage>?) {
                todoListModel.refreshData()
            }
            override fun onReceiveTodoMsgNotice(
                notice: IMMessage,
                innerMsg: List<IMMessage>?,
            ) {
                //收到待办消息通知后刷新
                todoListModel.refreshData()
            }
        })
        // The model survives configuration changes, so a rotation keeps its last data instead of
        // losing it.
        todoListModel = ViewModelProvider(this).get(TodoListModel::class.java)
        todoListModel.liveData.observe(this, liveDataObserver)
        todoListModel.refreshData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back, so items handled inside the chat screen
        // disappear; on first launch this follows the refresh in onCreate.
        todoListModel.refreshData()
        // Registered only while in the foreground and removed in onPause, so stream-sync results
        // refresh this list only while it is visible.
        ImListeners.getInstance().register(imTodoMsgSyncListener)
    }

    override fun onPause() {
        super.onPause()
        ImListeners.getInstance().unregister(imTodoMsgSyncListener)
    }

    override fun onBackPressed() {
        // The back navigation runs first and the trace event is sent after it.
        super.onBackPressed()

        // 数据上报[待办 页面返回 确认]
        TraceReport.report("user_behavior_event", Bundle().apply {
            putString("module_name1", "消息")
            putString("module_name2", "会话筛选")
            putString("module_name3", "稍后处理")
            putString("page_name", "稍后处理")
            putString("page_eng_name", "page_laterhandle")
            putString("element_id", "leave_page_laterhandle")
            putString("element_content", "稍后处理")
            putString("unique_id", "10000054")
        })
    }

    /**
     * Receives results of ImTodoMsgSync.sync started by pull-to-refresh.
     */
    private val imTodoMsgSyncListener = object :ImTodoMsgSyncListener{
        override fun success(innerMsg: MutableList<IMMessage>?) {
            super.success(innerMsg)
            //同步完后刷新数据
            todoListModel.refreshData()
        }

        // No LiveData update follows a failed sync, so the refresh header is stopped here or it
        // would keep spinning.
        override fun failed() {
            super.failed()
            layoutBinding.refreshLayout.finishRefresh()
        }
    }

    /**
     * Every delivery stops the refresh header first, whatever its type, so a pull-to-refresh
     * always ends once the model answers.
     */
    private val liveDataObserver =
        Observer<ModelReturnInfo<MutableList<IMMessage>>> { modelReturnInfo ->
            layoutBinding.refreshLayout.finishRefresh()
            modelReturnInfo?.let { it ->
                when (it.type) {
                    // Type 2 carries the list: it replaces the adapter contents with a mutable
                    // copy so that setMsgHandled can later remove items from it. emptyView stays
                    // GONE until the first type 2 result, so the empty page does not flash before
                    // loading finishes.
                    2 -> {
                        hideTipsDialog()
                        emptyView.visibility = View.VISIBLE
                        it.data?.let {
                                list -> adapter.setData(list.toMutableList())
                            refreshViews(list.size)
                        }
                    }
                    // Type 3 only closes the loading dialog and leaves the current list untouched.
                    3 -> {
                        hideTipsDialog()
                    }
                }
            }
        }

    /**
     * The color is only a visual cue; the click handler checks the adapter data on its own.
     * Example: size 3 gives #2496FF, size 0 gives mc_common_t5.
     */
    fun refreshViews(size: Int) {
        //控制全部已处理按钮的enable
        titleBarTvRight.setTextColor(
            if (size > 0
            ) Color.parseColor("#2496FF") else resources.getColor(
                R.color.mc_common_t5
            )
        )

        adapter.notifyDataSetChanged()

    }

    /**
     * Sets up the refresh layout, the list with its empty page, and the "all handled" title view;
     * onCreate calls it before the model is created.
     */
    private fun initViews() {
        layoutBinding.refreshLayout.run {
            setEnableRefresh(true)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setRefreshHeader(LottiePullRefreshHeader(this@TodoListNewActivity))
            setRefreshFooter(McPullRefreshHeader(this@TodoListNewActivity))
            setEnableLoadMore(false)
            setOnRefreshListener(object : OnRefreshListener{
                // When streaming sync is available the list is reloaded by imTodoMsgSyncListener
                // after the sync ends, not here directly.
                override fun onRefresh(it: RefreshLayout) {
                    //如果支持流式消息，且拥有拉取流式代办的优先级
                    if (ImTodoMsgSync.getInstance()?.ifSync() == true) {
                        //流式拉取后刷新
                        ImTodoMsgSync.getInstance()?.sync(this@TodoListNewActivity)
                    } else {
                        //不支持流式消息
                        todoListModel.refreshData()
                    }
                }

            })
        }
        layoutBinding.run {
            val layoutManager = LinearLayoutManager(this@TodoListNewActivity)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            layoutBinding.recyclerView.layoutManager = layoutManager
            adapter = AtMeListAdapter(true)
            adapter.setOnActionClickListener(object : AtMeListAdapter.OnActionClickListener{
                //前往V5ChatActivity
                override fun onItemClick(
                    position: Int,
                    holder: AtMeListAdapter.ViewHolder,
                    message: IMMessage
                ) {

                    // 数据上报[点击待办事件 跳转会话并定位到突, 列表点击, 确认]
                    TraceReport.report("user_behavior_event", Bundle().apply {
                        putString("module_name1", "消息")
                        putString("module_name2", "会话筛选")
                        putString("module_name3", "稍后处理")
                        putString("page_name", "稍后处理")
                        putString("page_eng_name", "page_laterhandle")
                        putString("element_id", "click_list_laterhandlemessage")
                        putString("element_content", "点击消息")
                        putString("unique_id", "10000053")
                    })

                    // The chat partner id depends on the session: a group chat uses the session id
                    // itself; a single chat uses toId when the current user sent the message and
                    // fId otherwise.
                    val uid = if (SidManager.get().getType(message.sId) === SidType.GROUPCHAT) message.sId else if (message.isSender) message.toId else message.fId
                    // Without a session id or partner id the chat screen cannot be opened, so a
                    // tip is shown and nothing starts.
                    if (TextUtils.isEmpty(message.sId) || TextUtils.isEmpty(
                            uid
                        )
                    ) {
                        showTips(3, "data error")
                        return
                    }
                    val session = SessionManager.get().query(message.sId)

                    // Opens the chat at this message. syncRemote defaults to true and is replaced
                    // below when the session exists locally.
                    val intentBuilder = V5ChatActivity.intent(context)
                        .sid(message.sId)
                        .uid(uid).appkey(if (message.isSender) message.app_key else message.getfApp())
                        .msg(message)
                        .ifContinueFetchAtMeAfterLocationMsg(true).disableFindInChat(true).rollback(2).extraMsg("syncRemote", true)
                    // Bit 4 of the session flags decides syncRemote. Example: flags 6 gives 6 and
                    // 4 = 4, so true; flags 3 gives 0, so false.
                    if (session != null) {
                        intentBuilder.extraMsg(
                            "syncRemote",
                            session.flags and 4 == 4
                        )
                    }
                    intentBuilder.start()
                }

                //消息状态点击触发该方法，预处理消息到已处理状态
                override fun onActionClick(
                    view: View,
                    holder: AtMeListAdapter.ViewHolder,
                    item: IMMessage
                ) {
                    // Wraps the single item so the same batch call serves both single and "all
                    // handled" actions.
                    val list: MutableList<IMMessage> = ArrayList()
                    //点击变已处理
                    list.add(item)
                    setMsgHandled(list)

                    // 数据上报[点击待办事件 跳转会话并定位到突, 列表点击, 处理, 确认]
                    TraceReport.report("user_behavior_event", Bundle().apply {
                        putString("module_name1", "消息")
                        putString("module_name2", "会话筛选")
                        putString("module_name3", "稍后处理")
                        putString("page_name", "稍后处理")
                        putString("page_eng_name", "page_laterhandle")
                        putString("element_id", "click_button_handle")
                        putString("element_content", "已处理")
                        putString("unique_id", "10000052")
                    })
                }

            })
            //给adpater加个空白页
            val wrapAdapter = WrapAdapter(adapter)
            // Inflated against recyclerView with attachToRoot false so its layout params resolve
            // without adding it to the list; WrapAdapter owns it.
            emptyView = LayoutInflater.from(this@TodoListNewActivity).inflate(
                R.layout.p_session_empty_view_filter_list,
                recyclerView,
                false
            )
            emptyView.visibility = View.GONE
            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text=getString(R.string.p_session_no_later_msg)
            wrapAdapter.setEmptyView(emptyView)
            layoutBinding.recyclerView.adapter = wrapAdapter
            titleBarTvRight = TextView(this@TodoListNewActivity)
            titleBarTvRight.setTextColor(resources.getColor(R.color.mc_common_t5))
            titleBarTvRight.text = getString(R.string.p_session_all_has_handled)
            titleBarTvRight.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    //判断是否有需要处理的消息
                    if(adapter.data!=null&&!adapter.data.isEmpty()) {
                        // The trace event below is sent when the dialog opens, before the user
                        // confirms or cancels.
                        AlertDialog.Builder(this@TodoListNewActivity)
                                .setMessage(getString(R.string.p_session_sure_all_handled)).setPositiveButton(android.R.string.ok
                                ) { dialog, which ->
                                    dialog.dismiss()
                                    //所有消息标记已处理
                                    adapter.data?.let { setMsgHandled(it) }
                                }.setNegativeButton(R.string.cancel,null).show()

                        // 数据上报[点击待办事件 跳转会话并定位到突, 全部已处理, 确认]
                        TraceReport.report("user_behavior_event", Bundle().apply {
                            putString("module_name1", "消息")
                            putString("module_name2", "会话筛选")
                            putString("module_name3", "稍后处理")
                            putString("page_name", "稍后处理")
                            putString("page_eng_name", "page_laterhandle")
                            putString("element_id", "click_button_allhandle")
                            putString("element_content", "全部已处理")
                            putString("unique_id", "10000051")
                        })
                    }
                }

            })
            // Right padding keeps the text off the toolbar's edge once it becomes the menu item's
            // action view.
            titleBarTvRight.setPadding(0, 0, resources.getDimension(com.branoro.wrap.R.dimen.mc_px_15).toInt(),0)
        }
    }


    /**
     * The first item of chat_all_read gets titleBarTvRight as its action view, so taps reach the
     * TextView's click listener rather than onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        menuInflater.inflate(R.menu.chat_all_read, menu)
        val item = menu.getItem(0)
        item.actionView = titleBarTvRight
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes the item's own selection and does nothing, since the action view handles the
        // real click.
        if (item.itemId == R.id.action_group_chat_all_read) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Takes one message or the whole adapter list and marks them not to-do on the server; with no
     * network it only shows the failure tip.
     */
    fun setMsgHandled(messages: List<IMMessage>) {
        //判断网络是否连接
        if(!NetworkUtils.isConnected(this)){
            showTips(3, getString(R.string.p_session_submit_failed))
            return
        }
        // Copied to an array because markAsTodo takes varargs, and the same array is later used to
        // remove the items from the adapter.
        val msgs= messages.toTypedArray()
        // Runs on the chat pool, shows loading when subscribed, is tied to the activity lifecycle
        // and returns to the main thread for UI work.
        Observable.fromCallable(Callable {
            ChatManager.get().markAsTodo(false,
                *msgs
            )
        }).subscribeOn(AppUtil.chatPool())
            .doOnSubscribe { showLoading() }.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object: McObserver<ImResponse>(context){
            override fun onSuccess(t: ImResponse) {
                // Local removal keeps the list in step without another network load; removeAll
                // matches by equals, so items the adapter no longer holds are ignored.
                if(t.isSuccess){
                    //隐藏全屏loading
                    hideTipsDialog()
                    //从列表移除已处理的消息
                    adapter.data.removeAll(msgs)
                    refreshViews(adapter.data.size)
                } else {
                    // A server response that is not a success is handled the same way as a thrown
                    // error.
                    onFailed(Exception(t.errorMsg))
                }
            }

            // Logs the error, closes the loading dialog and shows the submit-failed tip; the list
            // stays as it was.
            override fun onFailed(e: Throwable) {
                MLog.d(e)
                hideTipsDialog()
                showTips(3, getString(R.string.p_session_submit_failed))
            }

            // Left empty, so failures get no handling beyond onFailed.
            override fun report(context: Context, e: Throwable) {
            }

        }
        )
    }

    /**
     * Returns true for this screen.
     */
    override fun isSupportDarkMode(): Boolean {
        return true
    }
}
