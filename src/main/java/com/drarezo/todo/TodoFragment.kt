package com.drarezo.todo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.listener.UnreadListener
import com.drarezo.im.api.manager.ChatManager
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.DataFetchType
import com.drarezo.im.network.ImResponse
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.MMKVExtension
import com.drarezo.util.SizeUtils
import com.drarezo.widget.McEmptyLayout
import com.branoro.database.factory.OrgDaoFactory
import com.branoro.fragment.McBaseFragment
import com.branoro.utils.AppUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.p_msg_todo_fragment_todo_list.*
import org.greenrobot.eventbus.EventBus

class TodoFragment: McBaseFragment() {

    /**
     * Created in onViewCreated, so it is null before the view exists.
     */
    var mAdapter: TodoMsgListAdapter? = null
    var type: Int = 0
    /**
     * True until the first load finishes, so the loading dialog appears only on the first getList
     * and later reloads happen silently.
     */
    var firstShow = true

    companion object {
        private const val TYPE = "type"

        /**
         * Stores the type in the arguments so that onCreate can restore it after the fragment is
         * recreated.
         */
        fun create(type: Int): TodoFragment {
            val fragment = TodoFragment()
            val args = Bundle()
            args.putInt(TYPE, type)
            fragment.arguments = args
            return fragment
        }

        const val TYPE_TODO = 0
        const val TYPE_AT_ME = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val argument = arguments
        // If the key is absent, getInt yields 0, which is TYPE_TODO.
        type = argument?.getInt(TYPE)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.p_msg_todo_fragment_todo_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = TodoMsgListAdapter().apply {
            setOnItemClickListener(TodoItemClickListener(this@TodoFragment))
        }
        mAdapter?.type = type
        list.adapter = mAdapter
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(TodoItemDecoration())
        ViewCompat.setElevation(bottom_bar, 10f)
        // Posted so that it runs after layout, when the height is known. Shifting the bar down by
        // its own height (for example 120px) hides it fully below its place until selection mode
        // slides it up.
        bottom_bar.post(object: Runnable {
            override fun run() {
                bottom_bar.translationY = bottom_bar.height.toFloat()
            }
        })
        action_select_all.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                mAdapter?.selectAll(action_select_all.isChecked)
                // Delete is usable only while everything is checked. Unchecking select-all also
                // disables it.
                action_delete.isEnabled = action_select_all.isChecked
            }
        })
        label.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                action_select_all.performClick()
            }
        })
        action_delete.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                val array = mAdapter?.getSelectedItems()?.toTypedArray()
                // Calls deleteMsgTodo only when at least one item is selected, so an empty
                // selection sends no request.
                if(array?.isNotEmpty()!!) {
                    deleteMsgTodo(*array)
                }
            }
        })
        // Shows the no-session tip with 40dp of top padding whenever the adapter is empty.
        McEmptyLayout.bindTarget(list).bindAdapter(mAdapter).padding(0, SizeUtils.dp2px(context!!, 40f), 0, 0).requestShowTargetView()
            .setStateAppearance(0, R.string.p_session_no_session_tip, R.drawable.mc_ic_empty_layout_no_session)
        // A recall, a cleared session or a deleted message may change either list, so each of them
        // reloads the whole list rather than patching it.
        MIMClient.listener(object : MessageListener {
            override fun recall(msgs: MutableList<IMMessage>?) {
                getList()
            }

            override fun clear(sid: String) {
                getList()
            }

            override fun delete(message: IMMessage?) {
                getList()
            }
        })
            .lifecycle(lifecycle)
            .register()
        // Only the at-me list also reacts to read receipts and unread-count changes. The
        // handle-later list relies on the shared listeners alone.
        if (type == TYPE_AT_ME) {
            init4AtMe()
        } else {
            init4HandleLater()
        }
        getList()
    }

    private fun init4HandleLater() {
    }

    private fun init4AtMe() {
        MIMClient.listener(object : MessageListener {
            override fun hasRead(vararg mid: String?) {
                getList()
            }
        })
            .lifecycle(lifecycle)
            .register()
        MIMClient.listener(object : UnreadListener {
            override fun change(count: Int) {
                getList()
            }
        })
            .lifecycle(lifecycle)
            .register()
    }


    /**
     * Runs SessionReadConsumer for the session id on the chat pool. It is fire-and-forget: no
     * result or error is handled here.
     */
    fun sessionRead(sid: String) {
        Observable.just(sid)
            //消费
            .doOnNext(SessionReadConsumer)
            //绑定生命周期
            .compose(bindToLifecycle())
            //子线程执行task
            .subscribeOn(AppUtil.chatPool())
            .subscribe()
    }
    
    private fun getList() {
        Observable.fromCallable {
            // Both queries start from 0, so every call reloads the full list instead of paging.
            if (type == TYPE_TODO) {
                MessageManager.get().getTodoMsgList(0L)
            } else {
                MessageManager.get().queryAtMsgList(false, 0)
            }
        }.subscribeOn(Schedulers.io())
            .doOnSubscribe {
                if (firstShow) {
                    showLoading()
                }
            }
            .doOnNext {
                // handleMsg runs on the IO thread because it does database and group lookups per
                // message, and it sorts before the list reaches the main thread.
                handleMsg(it)
            }
            .doFinally {
                firstShow = false
            }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<List<IMMessage>>(requireContext()) {
                override fun onSuccess(result: List<IMMessage>) {
                    // Passes the freshly loaded list to the adapter for display.
                    mAdapter?.addData(result)
                    handleHighlight(result.size)
                }

                override fun onFailed(e: Throwable) {
                    MLog.e(e)
                }

                override fun onFinal() {
                    hideTipsDialog()
                    receiveTodoMsgNotice()
                }
            })
    }

    private fun handleHighlight(dataSize: Int) {
        val showTag = MMKVExtension.mmkvWithIDcrypt(MucSdk.empId()).getInt(
            "user_todo_shown_tag", 0)
        if(showTag == 0 && type == TYPE_TODO) {
            MMKVExtension.mmkvWithIDcrypt(MucSdk.empId()).putInt(
                "user_todo_handle_later_count", dataSize)
            EventBus.getDefault().post(TodoHeaderAdapter.RefreshUnread())
        } else if(showTag == 1 && type == TYPE_AT_ME) {
            MMKVExtension.mmkvWithIDcrypt(MucSdk.empId()).putInt(
                "user_todo_at_me_count", dataSize)
            EventBus.getDefault().post(TodoHeaderAdapter.RefreshUnread())
        }
    }

    /**
     * Recomputes the stored count from the items currently in the adapter, for example after
     * deletions.
     */
    fun handleHighlight() {
        val dataSize = mAdapter?.itemCount!!
        handleHighlight(dataSize)
    }

    fun receiveTodoMsgNotice() {
        MIMClient.listener(TodoMsgNoticeListener(this))
            .lifecycle(lifecycle)
            .register()
    }

    fun handleMsg(list: MutableList<IMMessage>) {
        // 群聊记录群名到 tag1，单聊记录对方名称到 tag2
        list.forEach {
            if(SidManager.get().isGroupChat(it.sId)) {
                it.setTag(R.id.tag1, GroupManager.get().getTeam(it.getSId(), DataFetchType.LOCAL_REMOTE)?.getName())
            } else {
                val name = if(it.isSender()) OrgDaoFactory.getUserDao(context).searchUserByUid(it.getToId(), it.app_key)?.getName() else it.fName
                it.setTag(R.id.tag2, name)
            }
        }
        // Lists of zero or one message are left as they are. Longer lists are sorted newest first
        // by DescendingMessageComparator.
        if(list.size > 1)
            list.sortWith(DescendingMessageComparator())
    }

    fun deleteMsgTodo(vararg messages: IMMessage) {
        Observable.fromCallable {
            ChatManager.get().markAsTodo(false, *messages)
        }.subscribeOn(AppUtil.chatPool())
            .doOnSubscribe {
                showLoading()
            }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<ImResponse>(requireContext()) {
                override fun onSuccess(result: ImResponse) {
                    hideTipsDialog()
                    showTips(2, getString(R.string.p_msg_todo_delete_todo_success))
                    // Items leave the adapter only after a successful response. On failure, the
                    // selection and the list stay unchanged.
                    mAdapter?.removeData(*messages)
                    cancelSelected()
                }

                override fun onFailed(e: Throwable) {
                    MLog.e(e)
                    hideTipsDialog()
                    showTips(3, getString(R.string.p_msg_todo_delete_todo_failed))
                }
            })
    }

    /**
     * Returns enableSelect(false) unchanged. The restore steps run only when it is true, meaning
     * selection mode was turned off by this call.
     */
    fun cancelSelected(): Boolean {
        return mAdapter?.enableSelect(false)!!.apply {
            if (this) {
                val cd = bottom_bar.layoutParams as CoordinatorLayout.LayoutParams
                (cd.behavior as TodoBottomBarBehavior<View>).slideDown(bottom_bar)
                action_select_all.isChecked = false
                // Removes the list padding that was set while selection mode was on.
                list.setPadding(0, 0, 0, 0)
                (activity as TodoMsgListActivity).let {
                    it.navigationButton.text = null
                    it.navigationButton.setCompoundDrawablesWithIntrinsicBounds(it.navigationIconDrawable, null, null, null)
                    it.showTab(true)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        MLog.d("TodoFragment: onStart $type")
    }

}
