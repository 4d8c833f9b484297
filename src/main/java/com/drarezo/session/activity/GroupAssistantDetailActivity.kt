/*
 * Shows one group assistant's details and lets the user add it to the group, remove it, toggle its
 * message display, or reset and copy its webhook link. The companion starter packs the group,
 * assistant, origin and role into extras. onCreate reads them and starts observing the current
 * user's group membership. The first membership update sets the owner/manager flag and triggers
 * the detail fetch, whose result fills the views and re-runs initView so the visibility rules see
 * the loaded data. Add, remove and toggle all go through actionAssistant, which posts EventBus
 * events for other screens.
 */
package com.drarezo.session.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.drarezo.base.BaseApplication
import com.drarezo.http.result.Result
import com.drarezo.im.api.model.Member
import com.drarezo.im.model.GroupMemberLiveData
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.mrm.api.MrmSdk
import com.drarezo.mrm.api.model.GroupAssistantDetailInfo
import com.drarezo.mrm.api.model.ResetAssistantHookRequestBody
import com.drarezo.mrm.api.model.SaveAssistantRequestBody
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.rx.Retry
import com.drarezo.sdk.MxManager
import com.drarezo.session.events.GroupAssistantFinishEvent
import com.drarezo.session.events.GroupAssistantRefreshEvent
import com.drarezo.util.ResUtils
import com.drarezo.util.RotateUtil
import com.drarezo.util.ToastUtils
import com.drarezo.widget.SettingOptionView
import com.branoro.activity.McBaseActivity
import com.branoro.commonui.type.From
import com.branoro.commonui.type.UserAgentType
import com.branoro.commonui.util.WebHelper
import com.branoro.glide.GlideUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.Collections

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * The activity is its own observer of the current user's group Member, so role changes reported by
 * GroupMemberLiveData update isOwnerOrManager.
 */
class GroupAssistantDetailActivity: McBaseActivity(), Observer<Member?> {

    private var groupId: String? = null

    private var assistantId: String? = null

    private var from: String? = null

    /**
     * Nullable but only ever compared with == true, so null counts as not privileged. The intent
     * value is read first and then overwritten by onChanged from live membership.
     */
    private var isOwnerOrManager: Boolean? = false

    /**
     * Whether the webhook management panel is expanded; toggled by the developer row and used to
     * set the arrow's starting rotation whenever initView runs.
     */
    private var isShowWebHook: Boolean = false

    /**
     * Guards onChanged so only the first membership update starts a fetch; later updates only
     * change the role flag.
     */
    private var isFirstVisibility: Boolean = true

    /**
     * Set while the display switch is put back to its saved state, so that change sends no request.
     */
    private var isRevertingSwitch: Boolean = false

    /**
     * Last successful detail response; stays null until getData succeeds, which keeps the
     * developer row hidden and makes the push-instruction url null until then.
     */
    private var assistantDetail: GroupAssistantDetailInfo? = null

    override fun isSupportDarkMode(): Boolean  = true

    /**
     * A null or empty name extra selects the add-assistant title; any non-empty name selects the
     * existing-assistant title.
     */
    override fun getActionBarTitle(): Int {
        return if (TextUtils.isEmpty(intent.getStringExtra(EXTRA_NAME))) {
            R.string.p_session_group_setting_add_assistant
        } else {
            R.string.p_session_group_setting_assistant
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_assistant_detail)
        // Extras must be read before initView because its visibility branches depend on from and
        // isOwnerOrManager.
        initExtra()
        initView()
        (findViewById<SwipeRefreshLayout>(R.id.refresh_layout)).setColorSchemeColors(
            ResUtils.getAttrColor(this, R.attr.colorPrimary))
        (findViewById<SwipeRefreshLayout>(R.id.refresh_layout)).setOnRefreshListener {
            // Pull-to-refresh reloads without the loading dialog because the swipe spinner already
            // shows progress; errorView and viewCreate both stop the spinner.
            getData(false)
        }
    }

    private fun initExtra() {
        groupId = intent.getStringExtra(EXTRA_GROUP_ID)
        from = intent.getStringExtra(EXTRA_FROM)
        assistantId = intent.getStringExtra(EXTRA_ID)
        isOwnerOrManager = intent.getBooleanExtra(EXTRA_MANAGER, false)
        // Observation only starts when a group id was passed; without one onChanged never fires,
        // so no detail request is made.
        groupId?.let {
            GroupMemberLiveData(this, it, MucSdk.uid(), MxManager.appKey()).observe(this,
                this)
        }
    }

    /**
     * Fetches the assistant's details on an io thread, retried through Retry and tied to the
     * activity lifecycle, then handles the result on the main thread. A success result stores and
     * renders the data; a failure result and a thrown error both end in errorView, and every path
     * hides the tips dialog first.
     */
    private fun getData(isShowLoading: Boolean) {
        MrmSdk.getInstance().provideMapRestClient(this).getAssistantDetail(groupId, assistantId,
            MxManager.appKey()).subscribeOn(
            Schedulers.io()).doOnSubscribe {
            // doOnSubscribe runs at subscription time, so the loading dialog appears only for the
            // initial fetch, which passes true.
            if (isShowLoading) {
                showLoading()
            }
        }.compose(bindToLifecycle()).compose(Retry<Result<GroupAssistantDetailInfo>>()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({ it ->
            hideTipsDialog()
            // Only a success result replaces assistantDetail; on failure the previous value is
            // kept even though errorView hides the detail block.
            if (it.isSuccess) {
                assistantDetail = it.data
                viewCreate(it.data)
            } else {
                errorView()
            }
        }, {
            hideTipsDialog()
            MLog.e(it.message)
            errorView()
        })
    }

    /**
     * Shows the placeholder with a network-error message, hides the detail block and the add
     * button, and stops the swipe spinner so a failed refresh does not leave it running.
     */
    private fun errorView() {
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        findViewById<View>(R.id.assistant_default).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.assistant_detail_info).visibility = View.GONE
        findViewById<TextView>(R.id.add_assistant_detail).visibility = View.GONE
        findViewById<TextView>(R.id.group_assistant_tips).text = resources.getString(
            R.string.p_session_group_network_error)

    }

    /**
     * The parameter shadows the field of the same name; getData has already stored the same object
     * in the field before calling this.
     */
    private fun viewCreate(assistantDetail: GroupAssistantDetailInfo) {
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        findViewById<View>(R.id.assistant_default).visibility = View.GONE
        findViewById<LinearLayout>(R.id.assistant_detail_info).visibility = View.VISIBLE
        GlideUtil.loadRobotImgUrl(findViewById<ImageView>(R.id.assistant_img), assistantDetail.icon, true)
        (findViewById<TextView>(R.id.assistant_title_tv)).text = assistantDetail.name
        (findViewById<TextView>(R.id.assistant_content_tv)).text = assistantDetail.description
        (findViewById<TextView>(R.id.assistant_instructions_tv)).text =
            assistantDetail.instructions
        (findViewById<TextView>(R.id.web_hook_address_tv)).text = assistantDetail.webhook
        (findViewById<SettingOptionView>(R.id.message_show_option)).setChecked(
            assistantDetail.groupStatus == 0)
        (findViewById<SettingOptionView>(R.id.message_show_option)).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Registered after setChecked above, so showing the server state sends no request.
            // Checked maps to groupStatus 0 and unchecked to 1, the same mapping used when the
            // switch was set from groupStatus == 0.
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isRevertingSwitch) {
                    return
                }
                actionAssistant(if (isChecked) {
                    0
                } else {
                    1
                }, "UPDATE")
            }

        })

        // Re-run so the developer row's visibility, which reads assistantDetail.isShowWebhook,
        // reflects the loaded data; it also re-registers all click listeners, replacing the ones
        // set from onCreate.
        initView()

    }

    /**
     * Wires the action buttons and decides which sections show. With from equal to ACTION_ADD,
     * only the add button is shown among the actions. Otherwise owners and managers get the remove
     * button and, when isShowWebhook is 1, the developer row, while other members get
     * assistant_show_option instead. A final role check hides add and remove for non-managers and
     * shows common_tips_tv, taking precedence over the earlier branch.
     */
    private fun initView() {
        (findViewById<TextView>(R.id.reset_link)).setOnClickListener {
            showInputDialog(getString(R.string.p_session_group_assistant_reset_dialog_title),
                getString(R.string.p_session_group_assistant_reset_link),
                getString(R.string.p_session_group_assistant_reset_dialog_content), object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        // Uses the activity's current groupId and assistantId fields, so the reset
                        // targets the assistant this screen was opened for.
                        resetHook(groupId, assistantId)
                    }
                })
        }

        (findViewById<TextView>(R.id.copy_link)).setOnClickListener {
            val clipboard: ClipboardManager = getSystemService(
                Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever the address view currently shows, and resetHook updates that view,
            // so after a reset the new link is copied rather than the one first loaded.
            val clip = ClipData.newPlainText(null, (findViewById<TextView>(R.id.web_hook_address_tv)).text)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showShort(this,
                this.resources.getString(R.string.p_session_group_assistant_hook_link_copied))
        }

        (findViewById<TextView>(R.id.remove_assistant)).setOnClickListener {
            showInputDialog(getString(R.string.p_session_group_assistant_action_remove),
                getString(R.string.confirm),
                getString(R.string.p_session_group_assistant_is_remove), object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        // The role is checked when the dialog is confirmed, so a role change
                        // observed after the button appeared still applies.
                        if (isOwnerOrManager == true) {
                            // DEL is sent with groupStatus 0; on the server side only methodType
                            // tells it apart from ADD.
                            actionAssistant(0, "DEL")
                        } else {
                            ToastUtils.showShort(this@GroupAssistantDetailActivity,
                                this@GroupAssistantDetailActivity.resources.getString(
                                    R.string.p_session_group_assistant_no_access))
                        }
                    }
                })
        }

        (findViewById<TextView>(R.id.add_assistant_detail)).setOnClickListener {
            if (isOwnerOrManager == true) {
                actionAssistant(0, "ADD")
            } else {
                ToastUtils.showShort(this,
                    this.resources.getString(R.string.p_session_group_assistant_no_access))
            }
        }

        if (TextUtils.equals(ACTION_ADD, from)) {
            findViewById<TextView>(R.id.add_assistant_detail).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.assistant_developer).visibility = View.GONE
            findViewById<TextView>(R.id.remove_assistant).visibility = View.GONE
            findViewById<SettingOptionView>(R.id.assistant_show_option).visibility = View.GONE
            findViewById<SettingOptionView>(R.id.message_show_option).visibility = View.GONE

        } else {
            findViewById<TextView>(R.id.add_assistant_detail).visibility = View.GONE
            if (isOwnerOrManager == true) {
                // Needs both a loaded detail and isShowWebhook equal to 1, so during the first
                // initView call from onCreate the developer row is always hidden.
                if (assistantDetail != null && assistantDetail?.isShowWebhook == 1) {
                    findViewById<RelativeLayout>(R.id.assistant_developer).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.assistant_developer).visibility = View.GONE
                }

                findViewById<SettingOptionView>(R.id.assistant_show_option).visibility = View.GONE

                findViewById<TextView>(R.id.remove_assistant).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.assistant_developer).visibility = View.GONE
                findViewById<SettingOptionView>(R.id.assistant_show_option).visibility = View.VISIBLE

                findViewById<TextView>(R.id.remove_assistant).visibility = View.GONE
            }
        }

        // Runs after the branch above and overrides it: for a non-manager, add and remove stay
        // hidden even when from is ACTION_ADD.
        if (isOwnerOrManager == true) {
            findViewById<TextView>(R.id.common_tips_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.add_assistant_detail).visibility = View.GONE
            findViewById<TextView>(R.id.remove_assistant).visibility = View.GONE
            findViewById<TextView>(R.id.common_tips_tv).visibility = View.VISIBLE
        }

        (findViewById<AppCompatImageView>(R.id.assistant_developer_arrow))
            .rotation = if (isShowWebHook)  0f else  180f

        (findViewById<RelativeLayout>(R.id.assistant_developer)).setOnClickListener {
            // An arrow at 0 degrees means expanded and 180 means collapsed, matching the rotation
            // set above; each toggle animates between the two with a duration argument of 200.
            isShowWebHook = !isShowWebHook
            findViewById<RelativeLayout>(R.id.assistant_manager).visibility = if (isShowWebHook)  View.VISIBLE else View.GONE
            if(isShowWebHook) {
                RotateUtil.rotate(findViewById<AppCompatImageView>(R.id.assistant_developer_arrow), 180.0f, 0.0f, 200)
            }else {
                RotateUtil.rotate(findViewById<AppCompatImageView>(R.id.assistant_developer_arrow), 0.0f, 180.0f, 200)

            }
        }

        (findViewById<RelativeLayout>(R.id.web_hook_notice_push_detail)).setOnClickListener {
            // Read on each click, so it uses the most recently loaded detail; before any
            // successful load the url is null.
            val url = assistantDetail?.getPushMsgInstruction()
            WebHelper.intent(BaseApplication.getInstance())
                .url(url)
                .from(From.WEB)
                .userAgent(UserAgentType.LINK)
                .start()
        }
    }

    /**
     * Sends appKey, groupId and assistantId as a JSON body to resetKey. On success, the returned
     * string replaces the displayed webhook address, so copy_link then copies the new value. A
     * failure result or an error only shows a toast and leaves the shown address unchanged.
     */
    fun resetHook(groupId: String?, assistantId: String?) {
        val relList = ResetAssistantHookRequestBody(MxManager.appKey(), groupId,
            assistantId)
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(relList))

        MrmSdk.getInstance().provideMapRestClient(this).resetKey(
            requestBody).subscribeOn(
            Schedulers.io()).compose(Retry<Result<String>>()).compose(
            bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { it ->
                if (it.isSuccess) {
                    ToastUtils.showShort(this,
                        this.resources.getString(
                            R.string.p_session_group_assistant_reset_link_success))
                    findViewById<TextView>(R.id.web_hook_address_tv).text = it.data
                } else {
                    ToastUtils.showShort(this,
                        this.resources.getString(
                            R.string.p_session_group_assistant_reset_link_failed))
                }
            }, {
                ToastUtils.showShort(this,
                    this.resources.getString(
                        R.string.p_session_group_assistant_reset_link_failed))
                MLog.e(it.message)
            })
    }

    /**
     * Single entry point for add, remove and the display toggle. It wraps one RelList entry
     * (assistant, status, methodType) in a SaveAssistantRequestBody with appKey and groupId and
     * posts it as JSON. For example, turning the switch off sends groupStatus 1 with UPDATE. A
     * thrown error shows only the network toast, so for ADD or DEL the screen stays open.
     */
    fun actionAssistant(groupStatus: Int, methodType: String) {
        val relList = SaveAssistantRequestBody.RelList(assistantId, groupStatus,
            methodType)
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(SaveAssistantRequestBody(Collections.singletonList(relList),
                MxManager.appKey(), groupId)))

        MrmSdk.getInstance().provideMapRestClient(this).saveAssistant(
            requestBody).subscribeOn(
            Schedulers.io()).compose(Retry<Result<Any>>()).compose(
            bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // ADD and DEL show a toast, post an event for listening screens and close this
                // screen whatever the outcome. UPDATE posts a refresh event when it succeeds,
                // otherwise shows a toast and puts the switch back; it stays open.
                when (methodType) {
                    "ADD" -> {
                        if (it.isSuccess) {
                            ToastUtils.showShort(this,
                                this.resources.getString(
                                    R.string.p_session_group_assistant_added_success))
                            EventBus.getDefault().post(GroupAssistantFinishEvent())
                        } else {
                            ToastUtils.showShort(this,
                                this.resources.getString(
                                    R.string.p_session_group_assistant_added_failed))
                            EventBus.getDefault().post(GroupAssistantRefreshEvent())
                        }
                        finish()
                    }
                    "DEL" -> {
                        if (it.isSuccess) {
                            ToastUtils.showShort(this,
                                this.resources.getString(
                                    R.string.p_session_group_assistant_removed_success))
                            EventBus.getDefault().post(GroupAssistantRefreshEvent())
                        } else {
                            ToastUtils.showShort(this,
                                this.resources.getString(
                                    R.string.p_session_group_assistant_removed_failed))
                            EventBus.getDefault().post(GroupAssistantFinishEvent())
                        }
                        finish()
                    }
                    "UPDATE" -> {
                        if (it.isSuccess) {
                            EventBus.getDefault().post(GroupAssistantRefreshEvent())
                        } else {
                            ToastUtils.showShort(this,
                                this.resources.getString(
                                    R.string.p_session_group_assistant_network_error))
                            isRevertingSwitch = true
                            findViewById<SettingOptionView>(R.id.message_show_option).setChecked(
                                groupStatus != 0)
                            isRevertingSwitch = false
                        }
                    }

                }
            }, {
                ToastUtils.showShort(this,
                    this.resources.getString(
                        R.string.p_session_group_assistant_network_error))
            })
    }

    /**
     * Builds a two-button confirm dialog from group_assistant_remove_dialog with the given texts;
     * it is shared by the reset-link and remove actions.
     */
    fun showInputDialog(title: String?,
                        confirm: String?,
                        content: String?,
                        listener: View.OnClickListener) {

        val localView = LayoutInflater.from(this).inflate(
            R.layout.group_assistant_remove_dialog, null)
        val tvCancel: TextView = localView.findViewById(R.id.dialog_cancel)
        val tvOk: TextView = localView.findViewById(R.id.dialog_confirm)
        val tvTitle: TextView = localView.findViewById(R.id.assistant_dialog_title)
        val tvContent: TextView = localView.findViewById(R.id.dialog_content)
        tvContent.text = content
        tvTitle.text = title
        tvOk.text = confirm


        val inputDialog: AlertDialog = AlertDialog.Builder(this,
            R.style.InputDialog).setView(localView).create()

        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Cancel only dismisses; the listener is never called on this path.
                inputDialog.dismiss()
            }

        })

        tvOk.setOnClickListener {
            // The listener runs before dismiss; the request it starts is asynchronous, so the
            // dialog closes without waiting for the result.
            listener.onClick(it)
            inputDialog.dismiss()
        }
        inputDialog.show()

    }

    /**
     * Extra keys shared by the starter and initExtra; both sides must use the same constants.
     */
    companion object {

        const val  EXTRA_ID = "id"

        const val EXTRA_GROUP_ID = "groupId"

        const val EXTRA_FROM = "from"

        const val EXTRA_NAME = "assistantName"

        const val EXTRA_MANAGER = "isOwnerOrManager"

        /**
         * initView compares EXTRA_FROM against this; any other value, ACTION_SHOW included, takes
         * the view-existing branch.
         */
        const val ACTION_ADD = "add"

        const val ACTION_SHOW = "show"

        /**
         * The name is used only to pick the action-bar title, where an empty string gives the add
         * title.
         */
        fun startGroupAssistantDetailActivity(context: Context,
                                              assistantId: String?,
                                              groupId: String?,
                                              name: String,
                                              isOwnerOrManager: Boolean?,
                                              from: String
                                              ){
            val intent = Intent(context, GroupAssistantDetailActivity::class.java)
            intent.putExtra(EXTRA_ID , assistantId)
            intent.putExtra(EXTRA_GROUP_ID , groupId)
            intent.putExtra(EXTRA_FROM, from)
            intent.putExtra(EXTRA_NAME , name)
            // Stored as a Serializable extra and read back in initExtra with getBooleanExtra,
            // where a null value yields the default false.
            intent.putExtra(EXTRA_MANAGER , isOwnerOrManager as Serializable?)
            context.startActivity(intent)
        }
    }

    override fun onChanged(member: Member?) {
        // Owner or manager makes the flag true, overriding whatever the intent extra said.
        isOwnerOrManager = member?.isOwner == true || member?.isManager == true

        // The first member update triggers the initial load
        if (isFirstVisibility) {
            isFirstVisibility = false
            getData(true)
        }

    }
}
