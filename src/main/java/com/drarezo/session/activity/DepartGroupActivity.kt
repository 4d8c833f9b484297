/*
 * Shows the departments that can have a department group chat and lets the user open an existing
 * group chat or create a new one. onCreate connects a RecyclerView to DepartGroupAdapter and
 * registers the click listener, then loads the list through GroupManager straight into the
 * adapter. Both the load and the create request show loading when subscribed, hide the tips dialog
 * in onFinal and are bound to the activity lifecycle. Either click path opens V5ChatActivity and
 * then finishes this screen.
 */
package com.drarezo.session.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.datatrace.TraceReport
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.im.model.DepartmentGroup
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxManager
import com.drarezo.session.adapter.DepartGroupAdapter
import com.drarezo.session.chat.V5ChatActivity
import com.branoro.activity.McBaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @desc 创建部门群页面
 */
class DepartGroupActivity : McBaseActivity() {
    /**
     * Assigned in onCreate before the list request starts; the list callback and the click
     * listener both use it, so nothing may touch it before onCreate.
     */
    lateinit var mAdapter: DepartGroupAdapter

    /**
     * Launches this screen with an explicit intent and no extras; the screen needs none because it
     * loads its own list.
     */
    fun start(context: Context) {
        context.startActivity(Intent(context, DepartGroupActivity::class.java))
    }

    override fun getActionBarTitle(): Int {
        return R.string.session_shortcut_new_department_group
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_department_group)
        mAdapter = DepartGroupAdapter()
        // The adapter starts empty and stays so until getDepartList delivers data through setData.
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        mAdapter.setOnActionClickListener(object : DepartGroupAdapter.OnActionClickListener {
            // Used for a department whose group already exists: the group id serves as both sid
            // and uid, the department name as chat title, and the app key comes from MxManager
            // rather than the item.
            override fun onViewClick(view: View, holder: DepartGroupAdapter.ViewHolder, item: DepartmentGroup) {
                V5ChatActivity.intent(context)
                        .sid(item.groupId)
                        .name(item.deptName)
                        .uid(item.groupId)
                        .appkey(MxManager.appKey())
                        .start()
                // Finishing takes this picker off the back stack, so Back from the chat skips it.
                finish()
            }

            // Used for a department without a group: the creation request starts with the
            // department id and the click is reported right away, before the request completes, so
            // the event is sent whether or not creation succeeds.
            override fun onCreateClick(view: View, holder: DepartGroupAdapter.ViewHolder, item: DepartmentGroup) {
                createDepartGroup(item.deptId)
                report()
            }
        })
        getDepartList()
    }

    /**
     * Sends one user_behavior_event to TraceReport with fixed module, page and element fields;
     * nothing in it depends on the clicked item.
     */
    private fun report() {
        //插件,创建群组,部门群,部门群,page_departmentgroup,click_button_createdepartmentgroup,创建部门群,70000047
        val params = Bundle()
        params.putString("module_name1", "插件")
        params.putString("module_name2", "创建群组")
        params.putString("module_name3", "部门群")
        params.putString("page_name", "部门群")
        params.putString("page_eng_name", "page_departmentgroup")
        params.putString("element_id", "click_button_createdepartmentgroup")
        params.putString("element_content", "创建部门群")
        params.putString("unique_id", "70000047")
        TraceReport.report("user_behavior_event", params)
    }

    /**
     * Fetches the department groups on an io thread and moves the callbacks to the main thread, so
     * setData updates the adapter on the UI thread.
     */
    private fun getDepartList() {
        GroupManager.get().deptGroupList
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<List<DepartmentGroup>>(context) {
                    // The error is only logged; the list keeps its previous contents, which on
                    // first load is empty.
                    override fun onFailed(e: Throwable) {
                        MLog.e(e)
                    }

                    override fun onSuccess(result: List<DepartmentGroup>) {
                        mAdapter.setData(result)
                    }

                    // Closes the dialog opened by showLoading in doOnSubscribe.
                    override fun onFinal() {
                        hideTipsDialog()
                    }

                    override fun report(context: Context, e: Throwable) {
                    }
                })
    }

    /**
     * Requests a new group for depId on an io thread, showing loading while it runs.
     */
    private fun createDepartGroup(depId: String) {
        GroupManager.get().createDeptGroup(depId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .compose(bindToLifecycle())
                .subscribe(object : McObserver<TeamInfo>(context) {
                    // Opens the new group's chat from the returned TeamInfo: team_id is both sid
                    // and uid, and the team's own app_key is used instead of MxManager's.
                    override fun onSuccess(result: TeamInfo) {
                        V5ChatActivity.intent(context)
                                .sid(result.team_id)
                                .name(result.name)
                                .uid(result.team_id)
                                .appkey(result.app_key)
                                .start()
                        finish()
                    }

                    override fun onFailed(e: Throwable) {
                        MLog.e(e)
                    }

                    override fun onFinal() {
                        hideTipsDialog()
                    }
                })
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }
}
