/*
 * Shows a group's assistants in a list loaded from a REST call, with pull-to-refresh and a
 * placeholder for an empty list or a failed request. The activity observes the current user's
 * member record in the group. The first update starts the first load with a loading indicator, and
 * every update records whether the user is owner or manager. That flag decides what a tap on an
 * unauthorized assistant does: owners and managers open the detail screen in "add" mode, and other
 * users get a message dialog whose confirm button reloads the list. EventBus events can also
 * reload the list or close the screen.
 */
package com.drarezo.session.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.model.Member
import com.drarezo.im.model.GroupMemberLiveData
import com.drarezo.mobile.sdk.R
import com.drarezo.mrm.api.MrmSdk
import com.drarezo.mrm.api.model.GetAssistantRequestBody
import com.drarezo.mrm.api.model.GroupAssistantManager
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.rx.Retry
import com.drarezo.sdk.MxManager
import com.drarezo.session.adapter.GroupAssistantAddAdapter
import com.drarezo.session.events.GroupAssistantFinishEvent
import com.drarezo.session.events.GroupAssistantRefreshEvent
import com.drarezo.util.ResUtils
import com.branoro.activity.McBaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_group_assistant_add_list.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupAssistantManagerActivity: McBaseActivity(),Observer<Member?>{

    /**
     * A new adapter replaces this one on every successful load that returns a non-empty list, so
     * it holds only the latest result.
     */
    private var groupAssistantAddAdapter: GroupAssistantAddAdapter? = null
    private var groupId: String? = null
    /**
     * Compared with == true, so null would count the same as false and deny adding an assistant.
     */
    private var isOwnerOrManager:Boolean? = false
    /**
     * Lets only the first member update start the initial load; later role changes only update
     * isOwnerOrManager.
     */
    private var isFirstVisibility = true

    override fun getActionBarTitle(): Int {
        return R.string.p_session_group_setting_add_assistant
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_assistant_add_list)
        // Without a groupId extra no live data is created, so onChanged never fires and nothing
        // loads until the user pulls to refresh.
        intent.getStringExtra("groupId")?.apply {
            groupId = this
        }
        val memberLiveData = groupId?.let {
            GroupMemberLiveData(this, it, MucSdk.uid(), MxManager.appKey())
        }
        // Passes this activity as both lifecycle owner and observer, so member updates arrive in
        // onChanged only while the screen is active.
        memberLiveData?.observe(this,this)

        refresh_layout.setColorSchemeColors(ResUtils.getAttrColor(this, R.attr.colorPrimary))
        // Passes false because the swipe spinner already shows progress; onSuccess and onFailed
        // both stop it.
        refresh_layout.setOnRefreshListener {
            getData(false)
        }
    }

    private fun getData(isShowLoading: Boolean){
        if (isShowLoading) {
            showLoading()
        }
        fetchAssistantData()
    }

    /**
     * Builds a fresh adapter and layout manager on each call, so a refresh replaces the whole list
     * instead of updating rows in place.
     */
    private fun initView(groupAssistantManagers: List<GroupAssistantManager>) {
        group_assistant_setting_recycle_view.visibility = View.VISIBLE
        assistant_default.visibility = View.GONE
        groupAssistantAddAdapter = GroupAssistantAddAdapter()
        group_assistant_setting_recycle_view.adapter = groupAssistantAddAdapter
        group_assistant_setting_recycle_view.layoutManager = LinearLayoutManager(this)
        groupAssistantAddAdapter?.setData(groupAssistantManagers)
        groupAssistantAddAdapter?.setOnActionClickListener(object :GroupAssistantAddAdapter.OnActionClickListener{
            override fun onViewClick(
                view: View,
                holder: GroupAssistantAddAdapter.ViewHolder,
                item: GroupAssistantManager
            ) {
                // Taps on assistants that are already authorized do nothing.
                if (!item.isAuth()) {
                    // Only the group owner or a manager may add an assistant
                    if (isOwnerOrManager == true) {
                        val intent = Intent(this@GroupAssistantManagerActivity, GroupAssistantDetailActivity::class.java)
                        intent.putExtra("id", item.id)
                        intent.putExtra("groupId", groupId)
                        intent.putExtra("from", "add")
                        startActivity(intent)

                    } else {
                        showInputDialog(resources.getString(R.string.p_session_group_add_assistant_master))
                    }
                }
            }
        })
    }

    /**
     * Shared by the empty and failure paths, which then each set the three extra tip views
     * themselves.
     */
    private fun errorView(msg:String) {
        group_assistant_setting_recycle_view.visibility = View.GONE
        assistant_default.visibility = View.VISIBLE
        group_assistant_tips.text = msg
    }

    fun fetchAssistantData() {
        // The body is the JSON form of the app key and groupId, sent with a UTF-8 JSON content
        // type.
        val requestBody = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"),
                Gson().toJson(GetAssistantRequestBody(MxManager.appKey(), groupId)))
        // The request runs on the io scheduler and is bound to the activity lifecycle, and results
        // come back on the main thread because the callbacks change views.
        MrmSdk.getInstance().provideMapRestClient(context)
                .getUserAssistant(requestBody)
                .subscribeOn(Schedulers.io())
                .compose(Retry<Result<MutableList<GroupAssistantManager>>>())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<Result<MutableList<GroupAssistantManager>>>(application){
                    override fun onSuccess(result: Result<MutableList<GroupAssistantManager>>) {
                        refresh_layout.isRefreshing = false
                        // An empty list shows the "none" message together with all three hint
                        // views.
                        if (result.data.isNotEmpty()) {
                            initView(result.data)
                        } else {
                            errorView(resources.getString(R.string.p_session_group_assistant_none))
                            group_assistant_none_tips_one.visibility = View.VISIBLE
                            group_assistant_none_tips_two.visibility = View.VISIBLE
                            group_assistant_none_tips.visibility = View.VISIBLE
                        }
                    }

                    override fun onFailed(throwable: Throwable) {
                        refresh_layout.isRefreshing = false
                        // The hint views are hidden here so a network error is not shown beside
                        // the empty-list hints left by an earlier load.
                        group_assistant_none_tips.visibility = View.GONE
                        group_assistant_none_tips_one.visibility = View.GONE
                        group_assistant_none_tips_two.visibility = View.GONE
                        errorView(resources.getString(R.string.p_session_group_network_error))
                    }

                    override fun onFinal() {
                        // Runs after success or failure and closes the tips dialog, which may be
                        // the loading indicator from the first load.
                        hideTipsDialog()
                    }

                })
    }

    /**
     * Reloads without a loading indicator, so the old list stays visible until the new result
     * replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAssistantRefreshEvent){
        fetchAssistantData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAssistantFinishEvent){
        // Closes this screen when a GroupAssistantFinishEvent arrives.
        finish()
    }

    /**
     * Shows only a message with a confirm button, and touching outside does not close it. Confirm
     * reloads the list and then dismisses the dialog.
     */
    private fun showInputDialog(msg:String) {
        val v = LayoutInflater.from(activity).inflate(R.layout.group_assistant_remove_role_dialog, null)
        val dialogConfirmTv = v.findViewById<TextView>(R.id.dialog_confirm)
        val dialogTv = v.findViewById<TextView>(R.id.dialog_tv)
        dialogTv.text = msg

        val inputDialog =  AlertDialog.Builder(this,R.style.InputDialog)
                .setView(v).create()
                .apply {
                    setCanceledOnTouchOutside(false)
                }
        dialogConfirmTv.setOnClickListener {
            getData(false)
            inputDialog.dismiss()
        }
        inputDialog.show()
    }

    // The assistant list is loaded once the current member's role is first known
    override fun onChanged(member: Member?) {
        // The user counts as privileged if they are the group owner or a manager.
        isOwnerOrManager = if (member?.isOwner == true || member?.isManager() == true) {
            true
        } else {
            false
        }
        // For example, the first update sets the flag and loads with the spinner, while a later
        // role change only updates the flag, so taps use the new role without a reload.
        if (isFirstVisibility) {
            isFirstVisibility = false
            getData(true)
        }
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }
}
