/*
 * Shows the list of assistants attached to one group chat, with an empty state and a network-error
 * state. onCreate starts observing the current user's membership in the group, and the first
 * membership emission sets the owner-or-manager flag and then makes the first load. Later reloads
 * come from pull-to-refresh, a refresh event, or confirming the message dialog. Every load stores
 * its result in assistantInfoList and calls initView, or calls errorView on failure. The
 * owner-or-manager flag must be known before initView runs, because the adapter and the click
 * handlers read it.
 */
package com.drarezo.session.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarezo.base.BaseApplication
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.model.Member
import com.drarezo.im.model.GroupMemberLiveData
import com.drarezo.mobile.sdk.R
import com.drarezo.mrm.api.MrmSdk
import com.drarezo.mrm.api.model.GroupAssistantInfo
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.rx.Retry
import com.drarezo.log.MLog
import com.drarezo.sdk.MxManager
import com.drarezo.session.adapter.GroupAssistantAdapter
import com.drarezo.session.events.GroupAssistantFinishEvent
import com.drarezo.session.events.GroupAssistantRefreshEvent
import com.drarezo.util.ResUtils
import com.branoro.activity.McBaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_group_assistant_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementing Observer<Member> lets the activity itself receive the current user's membership
 * record in this group.
 */
class GroupAssistantActivity : McBaseActivity(), Observer<Member?> {
    private var groupAssistantAdapter: GroupAssistantAdapter? = null
    /**
     * Read from the launching intent; when it is null no membership is observed, so the first
     * automatic load never starts.
     */
    var groupId: String? = null
    /**
     * Starts false and is recomputed on every membership change; the adapter is built only when
     * this is non-null.
     */
    var isOwnerOrManager: Boolean? = false
    /**
     * Ensures only the first membership emission triggers a load; later emissions just update the
     * role flag.
     */
    private var isFirstVisibility = true
    /**
     * Holds the latest loaded list; null and empty both lead to the empty-state layout in
     * initView.
     */
    private var assistantInfoList: List<GroupAssistantInfo>? = null
    override fun getActionBarTitle(): Int {
        return R.string.p_session_group_setting_assistant
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_assistant_list)

        groupId = intent.getStringExtra("groupId")
        groupId?.let {
            // This activity is both the lifecycle owner and the observer, so emissions stop once
            // the activity is destroyed and each one lands in onChanged.
            GroupMemberLiveData(this, it, MucSdk.uid(), MxManager.appKey()).observe(this, this)
        }
        refresh_layout.setColorSchemeColors(ResUtils.getAttrColor(this, R.attr.colorPrimary))
        // Pull-to-refresh skips the loading dialog because the swipe spinner already shows
        // progress.
        refresh_layout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { getData(false) })
    }


    /**
     * Loads the list from the REST client on the io scheduler and handles the result on the main
     * thread. The loading dialog is shown at subscribe time only when isShowLoading is true.
     */
    private fun getData(isShowLoading: Boolean) {
        val instance = MrmSdk.getInstance()
        instance.provideMapRestClient(context).getByGroupId(groupId,
            MxManager.appKey()).subscribeOn(Schedulers.io()).doOnSubscribe { disposable: Disposable? ->
            if (isShowLoading) {
                showLoading()
            }
        }.observeOn(AndroidSchedulers.mainThread()).compose(
            bindToLifecycle()).compose(Retry())
            .subscribe(Consumer { result: Result<List<GroupAssistantInfo>> ->
                hideTipsDialog()
                // A response that is not successful is handled like a network failure.
                if (result.isSuccess) {
                    assistantInfoList = result.data
                    initView()
                } else {
                    errorView()
                }
            }, Consumer {
                hideTipsDialog()
                errorView()
            })
    }

    /**
     * Hides the list and the add button, shows the tips area with the network-error text, and
     * stops the refresh spinner.
     */
    private fun errorView() {
        refresh_layout?.isRefreshing = false
        assistant_empty_tips?.visibility = View.VISIBLE
        add_assistant?.visibility = View.GONE
        refresh_layout?.visibility = View.GONE
        group_assistant_none_tips_one?.visibility = View.GONE
        group_assistant_none_tips_two?.visibility = View.GONE
        group_assistant_tips?.text = resources.getString(R.string.p_session_group_network_error)
        findViewById<View?>(R.id.ad_iv)?.visibility = View.GONE
    }

    private fun initView() {
        // Picks one of three layouts: an image placeholder, text tips when the image view is
        // absent, or the populated list.
        if (assistantInfoList == null || assistantInfoList!!.isEmpty()) {
            // When the layout contains ad_iv, the empty state shows that image instead of the text
            // tips.
            if (findViewById<View?>(R.id.ad_iv) != null) {
                assistant_empty_tips.visibility = View.GONE
                refresh_layout?.visibility = View.GONE
                findViewById<View>(R.id.ad_iv).visibility = View.VISIBLE
                add_assistant.visibility =
                    if (isOwnerOrManager == true) View.VISIBLE else View.GONE
            } else {
                add_assistant?.visibility =
                    if (isOwnerOrManager == true) View.VISIBLE else View.GONE
                refresh_layout?.visibility = View.GONE
                assistant_empty_tips?.visibility = View.VISIBLE
                group_assistant_none_tips_one?.visibility = View.VISIBLE
                group_assistant_none_tips_two?.visibility = View.VISIBLE
                group_assistant_tips?.text =
                    resources.getString(R.string.p_session_group_assistant_none)
            }
            // Owners and managers go to the assistant management screen for this group; other
            // members get a message dialog instead.
            add_assistant?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isOwnerOrManager == true) {
                        val intent = Intent(this@GroupAssistantActivity,
                            GroupAssistantManagerActivity::class.java)
                        intent.putExtra("groupId", groupId)
                        startActivity(intent)
                    } else {
                        showInputDialog(resources.getString(R.string.p_session_group_add_assistant_master))
                    }
                }
            })
        } else {
            //先加载默认数据
            refresh_layout?.visibility = View.VISIBLE
            assistant_empty_tips?.visibility = View.GONE
            add_assistant?.visibility = View.GONE
            // The adapter keeps the flag it was built with, so a later role change only affects
            // the click handlers until the next load rebuilds the adapter.
            groupAssistantAdapter = isOwnerOrManager?.let { GroupAssistantAdapter(it) }
            groupAssistantAdapter?.setData(assistantInfoList!!)
            group_assistant_setting_recycle_view?.adapter = groupAssistantAdapter
            // A fresh adapter and layout manager are attached on every successful non-empty load.
            group_assistant_setting_recycle_view?.layoutManager = LinearLayoutManager(this)
            groupAssistantAdapter!!.setOnActionClickListener(object :
                GroupAssistantAdapter.OnActionClickListener {
                override fun onAddClick(view: View, holder: GroupAssistantAdapter.ViewHolder) {
                    //当前只有群主或管理效可以修改；
                    if (isOwnerOrManager!!) {
                        val intent = Intent(this@GroupAssistantActivity,
                            GroupAssistantManagerActivity::class.java)
                        intent.putExtra("groupId", groupId)
                        startActivity(intent)
                    } else {
                        showInputDialog(resources.getString(R.string.p_session_group_add_assistant_master))
                    }
                }

                override fun onViewClick(
                    view: View,
                    holder: GroupAssistantAdapter.ViewHolder,
                    item: GroupAssistantInfo,
                ) {
                    // Before opening the detail screen, asks the server whether the assistant is
                    // still in the group.
                    MrmSdk.getInstance().provideMapRestClient(context).checkAssistantStatus(
                        groupId,
                        item.id,
                        MxManager.appKey())
                        .subscribeOn(Schedulers.io())
                        .compose(Retry())
                        .compose(bindToLifecycle())
                        .observeOn(
                            AndroidSchedulers.mainThread())
                        .subscribe(Consumer { result: Result<Boolean> ->
                            if (result.isSuccess && !result.data) {
                                // The check succeeded and reported false, so the user sees a
                                // "removed" message instead of the detail screen; confirming it
                                // reloads the list.
                                showInputDialog(resources.getString(R.string.p_session_group_assistant_removed))
                                return@Consumer
                            }
                            GroupAssistantDetailActivity.startGroupAssistantDetailActivity(
                                this@GroupAssistantActivity,
                                item.id,
                                groupId,
                                item.name,
                                isOwnerOrManager,
                                "show")
                        }, Consumer { throwable: Throwable ->
                            MLog.e(throwable.message)
                            // A failed check still opens the detail screen, so a network error
                            // does not block browsing.
                            GroupAssistantDetailActivity.startGroupAssistantDetailActivity(
                                this@GroupAssistantActivity,
                                item.id,
                                groupId,
                                item.name,
                                isOwnerOrManager,
                                "show")
                        })

                }
            })
        }
        // Runs for every branch, so the swipe spinner always stops once the view is rebuilt.
        refresh_layout?.isRefreshing = false
    }

    //收到刷新事件后重新拉取小助手列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAssistantRefreshEvent) {
        //这里刷新生成聊天小助手视图或者拉接口
        fetchData()
    }


    /**
     * Reloads without a loading dialog and sends the result to mMcObserver; nothing happens when
     * groupId is null.
     */
    fun fetchData() {
        groupId?.let {
            val instance = MrmSdk.getInstance()
            instance.provideMapRestClient(context).getByGroupId(groupId,
                MxManager.appKey()).subscribeOn(Schedulers.io()).compose(
                bindToLifecycle()).compose(
                Retry()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mMcObserver)
        }
    }

    //收到结束事件后关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAssistantFinishEvent) {
        finish()
    }

    /**
     * Builds a one-button dialog showing msg. Touching outside it does not close it, so the user
     * must confirm, and confirming reloads the list before dismissing.
     */
    internal fun showInputDialog(msg: String?) {

        val view = LayoutInflater.from(this)
            .inflate(R.layout.group_assistant_remove_role_dialog, null)
        val confirm = view.findViewById<TextView>(R.id.dialog_confirm)
        val dialogTv = view.findViewById<TextView>(R.id.dialog_tv)
        dialogTv.text = msg
        //设置取消dialog点击外部不消失
        val dialog = AlertDialog.Builder(this, R.style.InputDialog)
            .setView(view)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fetchData()
                dialog.dismiss()
            }
        })
        dialog.show()
    }


    /**
     * Shared observer for fetchData. Success takes result.data directly into initView, and any
     * failure shows the error view; report does nothing.
     */
    private val mMcObserver: McObserver<Result<List<GroupAssistantInfo>>> =
        object : McObserver<Result<List<GroupAssistantInfo>>>(
            BaseApplication.getInstance()) {
            override fun report(context: Context, e: Throwable) {}
            override fun onSuccess(result: Result<List<GroupAssistantInfo>>) {
                assistantInfoList = result.data
                initView()
            }

            override fun onFailed(e: Throwable) {
                errorView()
            }
        }


    override fun onChanged(member: Member?) {
        // The flag is true when a member record exists and is either owner or manager. A null
        // member gives false, and so does a member that is neither.
        isOwnerOrManager = member != null && member.isOwner || member != null && member.isManager
        // The first emission starts the initial load with a loading dialog, after the role flag
        // above is already set.
        if (isFirstVisibility) {
            isFirstVisibility = false
            getData(true)
        }
    }
}
