/*
 * Shows a group's apps in two lists, the apps added to the group in a grid and all other apps in a
 * vertical list, and lets the group owner or a manager edit and save the added set. Both adapters
 * read from per-session caches held on GroupAppBean (cacheAdminData in edit mode, shownData and
 * userAppsData otherwise) through refreshAdapters. Edit mode is entered from the toolbar action or
 * an adapter event, and it is left by saving, cancelling or a reset. Team listeners and the member
 * fetch keep GroupAppBean.member current, and that value decides whether the toolbar menu appears.
 * EventBus events from the adapters move items between the lists and trigger refreshes.
 */
package com.drarezo.session.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.exception.ImExceptionConsumer
import com.drarezo.im.api.listener.TeamListener
import com.drarezo.im.api.listener.TeamManagerListener
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.im.api.type.DataFetchType
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.session.adapter.GroupAppAdapter
import com.drarezo.session.bean.GroupAppBean
import com.drarezo.util.ResUtils
import com.drarezo.util.ToastUtils
import com.branoro.activity.McBaseActivity
import com.branoro.bean.ErrorTipBean
import com.branoro.map.sdk.model.GroupAppInfo
import com.branoro.utils.AppUtil
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_group_app.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupAppActivity: McBaseActivity() {
    /**
     * Leaves edit mode without saving. It posts the inverse of the current edit flag, sets the
     * added adapter to mode 2 and reloads both lists from the view-mode caches, so unsaved changes
     * are dropped. It reads addedAdapter only when invoked, which happens after the lateinit
     * adapters are set.
     */
    private val resetListener = {
        GroupAppAdapter.postEditEvent(!addedAdapter.isEditMode())
        addedAdapter.mode = 2
        refreshAdapters()
        invalidateOptionsMenu()
    }
    /**
     * The session id read from the "sid" extra, or an empty string when the extra is missing;
     * every listener compares team ids against it.
     */
    private lateinit var sid: String
    private lateinit var addedAdapter: GroupAppAdapter
    private lateinit var allAdapter: GroupAppAdapter

    companion object {
        /**
         * The empty Observable completes at once, and observeOn moves that completion onto the
         * main thread, so doFinally starts the activity on the main thread whichever thread calls
         * start.
         */
        fun start(context: Context, sid:String, isEdit: Boolean) {
            Observable.empty<Any>()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    val intent = Intent(context, GroupAppActivity::class.java).apply {
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a non-Activity context such as an application or service context.
                        if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("sid", sid)
                        putExtra("isEditMode", isEdit)
                    }
                    context.startActivity(intent)
                }.subscribe()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_app)
        setToolbarTitle(R.string.p_session_group_app)
        sid = intent?.getStringExtra("sid") ?: ""
        // throttleFirst passes the first tap and drops any tap in the following 500 ms. Routing
        // the tap through onBackPressed means the toolbar button also gets the edit-mode cancel
        // flow.
        RxView.clicks(getNavigationButton())
            .throttleFirst(500,TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .doOnNext {  onBackPressed() }
            .subscribe()
        afterView()
    }

    private fun afterView() {
        // The layouts are set up before the listeners are registered, so both lateinit adapters
        // exist before any callback can reach refreshMembers or refreshAdapters.
        initAddedLayout()
        initAllLayout()
        MIMClient.listener(object : TeamListener {
            override fun creatorChange(oldOwner: String, newOwner: String, teamId: String) {
                if(TextUtils.equals(teamId, this@GroupAppActivity.sid)) {
                    // The owner has changed, so the member is fetched again with a full refresh,
                    // which rebuilds the menu that depends on isOwner and isManager.
                    refreshMembers(false)
                }
            }

            override fun dismissed(from: String?, appkey: String?, teamId: String?, teamName: String?) {
                if(TextUtils.equals(teamId, this@GroupAppActivity.sid)) {
                    finish()
                }
            }

            override fun infoChange(teamInfo: TeamInfo) {
                if(TextUtils.equals(teamInfo.team_id, this@GroupAppActivity.sid)) {
                }
            }

            override fun membersAdded(
                from: MutableList<String>,
                teamId: String,
                teamName: String,
                fApp: MutableList<String>,
                nickName: MutableList<String>
            ) {
                if(TextUtils.equals(this@GroupAppActivity.sid, teamId)) {
                }
            }

            override fun quit(
                teamId: String,
                from: String,
                teamName: String,
                nickName: String
            ) {
                if(TextUtils.equals(this@GroupAppActivity.sid,teamId)) {
                    // Only the current user's own quit closes the page. When another member quits,
                    // the member data is refreshed instead.
                    if(TextUtils.equals(from,MIMClient.getUsername())) {
                        //退群后 退出当前页面
                        finish()
                    } else {
                        refreshMembers(false)
                    }
                }
            }

            override fun created(teamInfo: TeamInfo) {
            }
        })
        .lifecycle(lifecycle)
        .register()

        MIMClient.listener(object : TeamManagerListener {
            override fun add(
                teamId: String?,
                from: String?,
                uids: Array<out String>?,
                appkeys: Array<out String>?,
                nickNames: Array<out String>?
            ) {
                if(TextUtils.equals(teamId, this@GroupAppActivity.sid)) {
                    // A membership change refreshes only GroupAppBean.member, and it skips the
                    // menu invalidation and page reload done in refreshMembers.
                    refreshMembers(true)
                }
            }

            override fun remove(
                teamId: String?,
                from: String?,
                uids: Array<out String>?,
                appkeys: Array<out String>?,
                nickNames: Array<out String>?
            ) {
                if(TextUtils.equals(teamId, this@GroupAppActivity.sid) ) {
                    refreshMembers(true)
                }
            }
        })
            .lifecycle(lifecycle)
            .register()

        // The loading indicator shown here is hidden by hideTipsDialog in onEvent(RefreshEvent).
        showLoading(false)
        refreshMembers(false)
        GroupAppBean.create(GroupAppBean.From.MANAGE_PAGE)
            .sid(sid)
            .bind(this)
    }

    /**
     * Fetches the remote member list on the io scheduler and stores the entry whose account
     * matches the current user in GroupAppBean.member, or null when none matches. doFinally runs
     * after success, error or disposal. With onlyRefreshMember false it then invalidates the menu,
     * so onCreateOptionsMenu sees the new member, and it reloads the page data.
     */
    private fun refreshMembers(onlyRefreshMember: Boolean) {
        Observable.fromCallable {
            GroupManager.get().getMembers(sid,DataFetchType.REMOTE)
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .doFinally {
            if(onlyRefreshMember) return@doFinally
            invalidateOptionsMenu()
            GroupAppBean.refreshInGroupAppPage(this,sid)
        }
        .subscribe(Consumer {
            GroupAppBean.member = it.find { member -> member?.account == MIMClient.getUsername() }
        }, object : ImExceptionConsumer() {
            override fun onError(errorCode: String, errorMsg: String) {
                MLog.e("errorCode:$errorCode errorMsg:$errorMsg")
            }
        })
    }

    /**
     * A blank or null msg falls back to the default not-owner text. The dialog cannot be
     * cancelled, and OK closes the activity, so a user without rights cannot stay in the editor.
     */
    private fun showNotGroupManagerDialog(msg: String?) {
        val content = if(msg.isNullOrBlank()) getString(R.string.p_session_group_app_not_owner_manager) else msg
        AlertDialog.Builder(getActivity())
            .setMessage(content)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ ->
                finish()
            }.show()
    }

    private fun initAddedLayout() {
        val isEditMode = intent.getBooleanExtra("isEditMode",false)
        // Mode 4 is chosen when the "isEditMode" extra is true, and mode 2 otherwise. These are
        // the same values that doEditMode and the reset paths later pass to setMode.
        addedAdapter = GroupAppAdapter(this, if(isEditMode) 4 else 2, sid,isEditMode)
        val gridLayoutManager = GridLayoutManager(this,5)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val size = addedAdapter.getItemSpanSize(position)
                // Clamps each item's span size to the 5-column grid. For example, an item
                // reporting 7 or -1 takes all 5 columns, while an item reporting 3 keeps 3.
                return if(size < 0 ||size > gridLayoutManager.spanCount) {
                    gridLayoutManager.spanCount
                } else size
            }
        }
        added_list.layoutManager = gridLayoutManager
        added_list.isNestedScrollingEnabled = false
        ItemTouchHelper(object : SimpleItemTouchHelperCallback(addedAdapter) {
            override fun isLongPressDragEnabled(): Boolean {
                // Dragging by long press is offered only while editing, and only if the adapter
                // reports that it supports drag.
                return addedAdapter.isEditMode() && addedAdapter.supportDrag()
            }
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val item = addedAdapter.getItem(viewHolder.adapterPosition)
                // A position with no item, such as a stale adapterPosition, gets zero movement
                // flags, so it can be neither dragged nor swiped.
                return if(item==null) makeMovementFlags(0, 0)
                else super.getMovementFlags(recyclerView, viewHolder)
            }
        }).attachToRecyclerView(added_list)
        added_list.adapter = addedAdapter
        addedAdapter.refresh(null)
    }

    private fun initAllLayout() {
        val isEditMode = intent.getBooleanExtra("isEditMode",false)
        allAdapter = GroupAppAdapter(this, 5, sid,isEditMode)
        all_list.layoutManager = LinearLayoutManager(this)
        all_list.adapter = allAdapter
        all_list.isNestedScrollingEnabled = false
        allAdapter.refresh(null)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        toolbar?.apply {
            // The post delays the lookup of action_done until after the current message, which is
            // after the toolbar has handled the menu. If the view is still absent, every ?. call
            // does nothing.
            post {
                val actionDone = this@GroupAppActivity.toolbar?.findViewById<TextView>(R.id.action_done)
                actionDone?.setTextColor(
                    if(addedAdapter.isEditMode())
                        Color.parseColor("#178FE6"
                    ) else Color.BLACK

                )
                actionDone?.setTypeface(null, Typeface.NORMAL)
                actionDone?.invalidate()
                if(addedAdapter.isEditMode()) {
                    actionDone?.text = getString(R.string.action_done)
                    getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                    getNavigationButton().setText(R.string.cancel)

                    setToolbarTitle(R.string.p_session_group_app_manage_app)
                } else {
                    actionDone?.text = getString(R.string.p_session_group_app_manage)

                    getNavigationButton()
                        .setCompoundDrawablesWithIntrinsicBounds(ResUtils.getAttrDrawable(this@apply.context,R.attr.navigationIcon),null,null,null)
                    getNavigationButton().setText("")

                    setToolbarTitle(R.string.p_session_group_app)
                }
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        GroupAppBean.member?.run {
            // The menu is inflated only for an owner or manager. While member is still null, no
            // menu appears until refreshMembers invalidates it.
            if(isOwner || isManager) menuInflater.inflate(R.menu.p_session_goup_app_menu,menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_done) {
         // The single action item works as a toggle: in edit mode it saves, and otherwise it
         // enters edit mode.
         if(addedAdapter.isEditMode()) {
             doUpdate()
         } else {
             doEditMode()
         }
        }
        return super.onOptionsItemSelected(item)
    }


    //提交保存数据
    private fun doUpdate() {
        // A plain group member is refused before any save and gets the dialog that closes the
        // page.
        if(GroupAppBean.member != null && GroupAppBean.member?.isGroupMember == true) {
            showNotGroupManagerDialog(null)
            return
        }

        if(editDataChanged()) {
            val listener = {
                GroupAppAdapter.postEditEvent(!addedAdapter.isEditMode())
                addedAdapter.mode = 2
                invalidateOptionsMenu()
                GroupAppBean.refreshInGroupAppPage(this@GroupAppActivity,sid)
            }
            // The loading indicator is shown on subscribe. This method hides it only on failure;
            // on success, hiding is left to onEvent(RefreshEvent).
            GroupAppBean.save(context,sid,addedAdapter.data)
                .doOnSubscribe { showLoading(false) }
                .subscribe({ r ->
                    if(r.isSuccess) {
                        listener.invoke()
                    }
                    else {
                        hideTipsDialog()
                        when(r.code) {
                            // These response codes go to the not-owner dialog, which closes the
                            // page, with the message resolved by ErrorTipBean. All other failures
                            // only show the server message in a toast.
                            60001,60002,
                            59201,
                            59202,
                            59203 ->
                                showNotGroupManagerDialog(ErrorTipBean.getErrorMsg(activity,r.code.toString(),r.msg))
                            else ->
                                ToastUtils.showShort(context,r.msg)
                        }
                    }
                },
                {
                    hideTipsDialog()
                    ToastUtils.showShort(context,getString(R.string.p_app_card_net_work_error))
                    MLog.e(it)
                })

        } else {
            // Nothing has changed, so edit mode is left without a network call.
            resetListener.invoke()
        }

    }

    //取消
    private fun doCancel() {
        //未编辑 直接重置
        //编辑过 未保存 提示用户保存
        if(editDataChanged() && GroupAppBean.member?.isGroupMember != true) {
            // When there are unsaved changes, "save" runs the normal save path, while "no save"
            // closes the whole page rather than resetting it.
            AlertDialog.Builder(this)
                .setMessage(R.string.p_session_group_app_save_tips)
                .setPositiveButton(R.string.save) { _, _ ->
                    doUpdate()
                }
                .setNegativeButton(R.string.p_session_group_app_no_save) { _, _ ->
                    finish()
                }
                .create().show()
        } else {
            resetListener.invoke()
        }
    }

    private fun editDataChanged(): Boolean {
        // Skips the first entry of the added adapter before comparing, so only the entries after
        // it are checked against the cached addedUserWidgets.
        val currentShowData = addedAdapter.data.drop(1)
        val cacheAddedData = GroupAppBean.cacheAdminData[sid]?.addedUserWidgets
        // A missing cache counts as size 0, so an adapter holding only its first entry counts as
        // unchanged.
        if(currentShowData.size != (cacheAddedData?.size ?: 0)) return true

        cacheAddedData?.let {
            it.forEachIndexed { index, groupAppInfo ->
                val all = currentShowData[index]
                // The items are compared by reference and in order. With cache [A, B], shown [A,
                // B] is unchanged, while [B, A] or a rebuilt copy of A counts as changed.
                if(all !== groupAppInfo) return true
            }
        }
        return false
    }


    private fun doEditMode() {
        GroupAppAdapter.postEditEvent(!addedAdapter.isEditMode())
        // Mode 4 is set before refreshAdapters, so the reload reads the cacheAdminData lists
        // rather than the view-mode lists.
        addedAdapter.mode = 4
        invalidateOptionsMenu()
        refreshAdapters()
    }

    override fun onBackPressed() {
        // In edit mode the back action goes through the cancel flow, which may prompt to save;
        // otherwise the page simply closes.
        if(addedAdapter.isEditMode()) {
            doCancel()
        } else {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAppBean.Companion.RefreshEvent) {
        // Both lists are made visible and the loading indicator is dismissed once new page data is
        // reported.
        added_list.visibility = View.VISIBLE
        all_list.visibility = View.VISIBLE

        hideTipsDialog()
        refreshAdapters()
    }

    /**
     * Fills two local lists on AppUtil.chatPool() and hands them to the adapters in doFinally on
     * the main thread, after the callable has finished writing them. A session with no cached
     * entry leaves a list empty, so that adapter is cleared.
     */
    private fun refreshAdapters() {
        val addedData = arrayListOf<GroupAppInfo>()
        val allData = arrayListOf<GroupAppInfo>()
        Observable.fromCallable {
            if(addedAdapter.isEditMode()) {
                GroupAppBean.cacheAdminData[sid]?.addedUserWidgets?.let {
                    addedData.addAll(it)
                }
                GroupAppBean.cacheAdminData[sid]?.notAddedUserWidgets?.let {
                    allData.addAll(it)
                }
            } else {
                GroupAppBean.shownData[sid]?.let {
                    addedData.addAll(it)
                }
                GroupAppBean.userAppsData[sid]?.let {
                    allData.addAll(it)
                }
            }
            true
        }.compose(bindToLifecycle())
        .subscribeOn(AppUtil.chatPool())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
            addedAdapter.refresh(addedData)
            allAdapter.refresh(allData)
        }.subscribe()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAppAdapter.Companion.ItemAddEvent) {
        // Item 0 of both adapters is redrawn on every add, whatever was added.
        addedAdapter.notifyItemChanged(0)
        allAdapter.notifyItemChanged(0)

        val find = addedAdapter.data.find { it.widgetId == event.info.widgetId }
        // A widgetId that is already present in the added list is ignored, so repeated add events
        // do not create duplicates.
        if(find == null) {
            addedAdapter.data.add(event.info)
            addedAdapter.notifyItemInserted(addedAdapter.data.size - 1)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAppAdapter.Companion.ItemRemoveEvent) {
        addedAdapter.notifyItemChanged(0)
        allAdapter.notifyItemChanged(0)

        val find = allAdapter.data.find { it.widgetId == event.info.widgetId }
        // A removed app is appended to the end of the all-apps list unless an entry with the same
        // widgetId is already there.
        if(find == null) {
            allAdapter.data.add(event.info)
            allAdapter.notifyItemInserted(allAdapter.data.size - 1)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAppAdapter.Companion.EditModeClickEvent) {
        doEditMode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupAppAdapter.Companion.SearchClickEvent) {
        // The search page receives the current edit state and the live data lists of both
        // adapters.
        GroupAppSearchActivity.start(sid,addedAdapter.isEditMode(),addedAdapter.data,allAdapter.data)
    }

}
