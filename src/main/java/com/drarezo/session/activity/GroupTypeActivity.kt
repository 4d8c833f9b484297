/*
 * Lets the user pick a group type before creating a group. On create, the activity loads the group
 * type list through GroupMarkHelper and handles the result on the main thread. If only the common
 * group applies, it jumps straight to the member chooser and closes. Otherwise it builds cards:
 * types 0..9 go into the top layout, type 10 becomes the department card, and every other type
 * goes into the custom section. Choosing a type opens ChooseActivity with that type's title,
 * business type and id. A RefreshEvent reloads the list without showing the loading dialog.
 */
package com.drarezo.session.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.contacts.choose.SelectActionType
import com.drarezo.contacts.choose.SelectedViewModel
import com.drarezo.contacts.choose.item.UserSelectedItem
import com.drarezo.datatrace.TraceReport
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.model.GroupTypeInfo
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.session.bean.GroupMarkHelper
import com.branoro.activity.McBaseActivity
import com.branoro.bean.UserAppAccess
import com.branoro.glide.GlideUtil
import com.branoro.model.OrganizationUser

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupTypeActivity : McBaseActivity() {

    /**
     * Set to true only in toChoosePage, when the activity was started with a user to preselect.
     */
    private var isChat: Boolean = false

    override fun getActionBarTitle(): Int {
        return R.string.p_session_group_create
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_type)
        getGroupTypeList(true)
    }

    /**
     * needLoading only decides whether the loading dialog appears on subscribe. onFinal hides the
     * dialog after either success or failure.
     */
    private fun getGroupTypeList(needLoading : Boolean) {
        GroupMarkHelper.cacheGroupTypeList(this)
                .doOnSubscribe {
                    if (needLoading) {
                        showLoading(false)
                    }
                }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<List<GroupTypeInfo>>(this) {
                    override fun onSuccess(t: List<GroupTypeInfo>) {
                        // In this case the first list element is used and the activity finishes,
                        // so the type page is never shown.
                        if (GroupMarkHelper.onlyCommonGroup()) {
                            toChoosePage(t[0])
                            finish()
                            return
                        }
                        handleGroupTypes(t)
                    }

                    override fun onFailed(e: Throwable) {
                        MLog.e(e)
                    }

                    override fun showToast(e: Throwable) : Boolean = true

                    override fun onFinal() {
                        hideTipsDialog()
                    }

                })
    }

    /**
     * Sends a "user_behavior_event" to TraceReport. The code "70000037" selects the common group
     * element fields, and any other code selects the department group fields. The code itself is
     * sent as unique_id.
     */
    private fun report(code: String) {
        val params = Bundle()
        params.putString("module_name1", "插件")
        params.putString("module_name2", "创建群组")
        params.putString("page_name", "创建群组")
        params.putString("page_eng_name", "page_creategroup")
        if (TextUtils.equals(code, "70000037")) {
            params.putString("element_id", "click_button_commongroup")
            params.putString("element_content", "普通群")
        } else {
            params.putString("element_id", "click_button_departmentgroup")
            params.putString("element_content", "部门群")
        }
        params.putString("unique_id", code)
        TraceReport.report("user_behavior_event", params)
    }

    /**
     * Both containers are cleared first, so a refresh rebuilds the cards instead of adding
     * duplicates. For example, types 0, 10 and 12 give one top card, a department card if it is
     * allowed, and one custom row, and the custom section becomes visible.
     */
    private fun handleGroupTypes(data: List<GroupTypeInfo>) {
        var hasCustomGroup = false
        this.findViewById<LinearLayout>(R.id.group_type_custom_content)
                .removeAllViews()
        this.findViewById<LinearLayout>(R.id.group_type_top_layout)
                .removeAllViews()
        for (groupTypeInfo in data) {
            when (groupTypeInfo.type) {
                // 内置群类型
                in 0..9 -> {
                    if (UserAppAccess.hasGroupAccess()) {
                        // throttleFirst ignores further taps for 300 ms after the first one, so a
                        // quick double tap opens the chooser only once.
                        RxView.clicks(renderTopGroupTypeItem(groupTypeInfo))
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .doOnNext {
                                    toChoosePage(groupTypeInfo)
                                }
                                .subscribe()
                    }

                }
                // 部门群
                10 -> {
                    // This card needs both the department access and the KEY_HAS_DEPART extra.
                    // start(context, user) always passes false, so the card never appears when a
                    // user was given.
                    if (UserAppAccess.hasGroupWithDepartAccess()
                            && intent.getBooleanExtra(KEY_HAS_DEPART, false)) {
                        RxView.clicks(renderTopGroupTypeItem(groupTypeInfo))
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .doOnNext {
                                    // This local intent shadows the activity's own intent inside
                                    // the lambda.
                                    val intent = Intent(activity, DepartGroupActivity::class.java)
                                    activity.startActivity(intent)
                                }
                                .subscribe()
                    }
                }
                // 自定义群
                else -> {
                    // This flag controls whether group_type_custom is shown after the loop.
                    hasCustomGroup = true
                    addGroupTypeCustom(groupTypeInfo)
                }
            }
        }
        this.findViewById<LinearLayout>(R.id.group_type_custom)
                .visibility = if (hasCustomGroup) View.VISIBLE else View.GONE
    }

    /**
     * Configures ChooseActivity with the create-group action type, custom title support and forced multi-select.
     * The chosen type is then passed along as extras.
     */
    internal fun toChoosePage(info: GroupTypeInfo) {
        val builder = ChooseActivity.intent(activity)
                .actionType(SelectActionType.CREATE_GROUP)
                .supportCustomerTitle(true)
                .forceMulti(true)
        // With a KEY_USER extra, that user is preselected in the SelectedViewModel attached to
        // this activity and no minimum count is set. Without it, at least two members must be
        // chosen.
        if (intent.hasExtra(KEY_USER)) {
            isChat = true
            var selectUser = listOf(UserSelectedItem(intent.getSerializableExtra(KEY_USER) as OrganizationUser))
            SelectedViewModel.attachViewModelProvider(activity as FragmentActivity)
                    .setSelectedItems(selectUser, false)
        } else {
            builder.minSelectedCount(2)
        }
        val intent = builder.get()
        // The title string is formatted with the type's name. The business type and id let the
        // next screen know which kind of group to create.
        intent.putExtra("group_title", getString(R.string.p_session_group_type_create_text, info.name))
        intent.putExtra("group_business_type", info.type)
        intent.putExtra("group_type_id", info.id)
        startActivity(intent)
    }

    /**
     * Adds a card to the top layout and returns it, so callers can attach click handling to it.
     */
    private fun renderTopGroupTypeItem(info: GroupTypeInfo): View = setGroupTypeItem(this.findViewById(R.id.group_type_top_layout), info)

    /**
     * The card is inflated without a parent, so explicit LayoutParams are built here: full width,
     * start and end margins of mc_px_15, and a bottom margin of mc_px_10. A null icon is passed to
     * GlideUtil as an empty string.
     */
    private fun setGroupTypeItem(viewGroup: ViewGroup, info: GroupTypeInfo): View {
        val itemC = LayoutInflater.from(context).inflate(R.layout.view_group_type_card_item, null)
        val groupHeader = itemC.findViewById<ImageView>(R.id.group_type_item_icon)
        GlideUtil.loadGroupHead(groupHeader, info.icon ?: "")
        (itemC.findViewById<View>(R.id.group_type_item_title) as TextView).text = info.name
        (itemC.findViewById<View>(R.id.group_type_item_subtitle) as TextView).text = info.description
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        val marginTop = activity.resources.getDimension(R.dimen.mc_px_15).toInt()
        params.marginStart = marginTop
        params.marginEnd = marginTop
        params.bottomMargin = activity.resources.getDimension(R.dimen.mc_px_10).toInt()
        viewGroup.addView(itemC, params)
        return itemC
    }

    /**
     * Builds a custom group row with icon, name and description, and appends it to
     * group_type_custom_content. The GroupTypeInfo is stored as the view's tag. Taps are throttled
     * to one per 300 ms before opening the chooser.
     */
    private fun addGroupTypeCustom(info: GroupTypeInfo) {
        val inflater = LayoutInflater.from(context)
        if (inflater != null) {
            val customItem = inflater.inflate(R.layout.view_group_type_item, null)
            if (customItem != null) {
                val groupHeader = customItem.findViewById<ImageView>(R.id.group_type_item_icon)
                GlideUtil.loadGroupHead(groupHeader, info.icon ?: "")
                (customItem.findViewById<View>(R.id.group_type_item_title) as TextView).text = info.name
                (customItem.findViewById<View>(R.id.group_type_item_subtitle) as TextView).text = info.description
                this.findViewById<LinearLayout>(R.id.group_type_custom_content)
                        .addView(customItem)
                customItem.tag = info
                RxView.clicks(customItem)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe { toChoosePage(info) }
            }
        }
    }

    override fun isSupportDarkMode(): Boolean = true

    /**
     * Delivered on the main thread. It rebuilds the list quietly, without the loading dialog,
     * because needLoading is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        getGroupTypeList(false)
    }

    companion object {
        /**
         * Intent extra keys shared by the start methods and by the code that reads the intent in
         * this activity.
         */
        private val KEY_USER = "key_user"
        private val KEY_HAS_DEPART = "key_has_depart"

        @JvmStatic
        fun start(context: Context, hasDepart: Boolean) {
            val intent = Intent(context, GroupTypeActivity::class.java)
            intent.putExtra(KEY_HAS_DEPART, hasDepart)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, user: OrganizationUser) {
            val intent = Intent(context, GroupTypeActivity::class.java)
            intent.putExtra(KEY_HAS_DEPART, false)
            intent.putExtra(KEY_USER, user as java.io.Serializable)
            context.startActivity(intent)
        }

        /**
         * Carries no data. Receiving it triggers onEvent, which reloads the group types.
         */
        class RefreshEvent {
            //刷新本页的事件
        }
    }
}
