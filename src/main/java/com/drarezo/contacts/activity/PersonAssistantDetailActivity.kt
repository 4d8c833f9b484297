/*
 * Shows one assistant's description, instructions and reminder switch, and reports a changed
 * setting back to the opener. The intent decides the start: a serialized
 * PersonAssistantSettingInfo fills the views at once, while a bare id and name show the network
 * error text until a pull-to-refresh fetches the record by id. initView copies the loaded status
 * into the status field and wires the switch, so each toggle posts the new status through
 * setAlarm. onBackPressed compares that field with the loaded record's status to decide whether to
 * return 144.
 */
package com.drarezo.contacts.activity

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.mrm.api.MrmSdk
import com.drarezo.mrm.api.model.BusinessEmpRequestBody
import com.drarezo.mrm.api.model.PersonAssistantSettingInfo
import com.drarezo.muc.rx.Retry
import com.drarezo.util.ResUtils
import com.drarezo.util.ToastUtils
import com.branoro.activity.McBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.p_person_assistant_detail_activity.*
import okhttp3.MediaType
import okhttp3.RequestBody

class PersonAssistantDetailActivity : McBaseActivity() {

    private var person : PersonAssistantSettingInfo?=null
    private var assistantId : String?=null
    private var assistantName : String?=null
    private var status : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_person_assistant_detail_activity)
        // The presence of the "assistantId" key picks the path; the setting list sends it only
        // when its fetch by id failed.
        if(intent.extras!!.containsKey("assistantId")){
            assistantId = intent.extras!!.getString("assistantId")
            assistantName = intent.extras!!.getString("assistantName")
            // On this path person stays null and nothing is loaded until the user pulls to
            // refresh.
            showErrorVIew()
        }else{
            person = intent.getSerializableExtra("PersonAssistantSettingInfo") as PersonAssistantSettingInfo?
            assistantId = person?.id
            assistantName = person?.name
            initView()
        }
        setToolbarTitle(assistantName)
        refresh_layout.setColorSchemeColors(
            ResUtils.getAttrColor(this,
                R.attr.colorPrimary
            )
        )
        refresh_layout.setOnRefreshListener {
            initData()
        }
    }

    fun initData() {
        MrmSdk.getInstance().provideMapRestClient(this.context).getEmpBusinessById(assistantId)
            .subscribeOn(Schedulers.io())
            .compose(Retry())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                refresh_layout.isRefreshing = false
                // A non-success result only stops the spinner and leaves the error view as it was.
                if (result.isSuccess) {
                    person_assistant_detail_lin.visibility = View.VISIBLE
                    // Replacing person also resets the baseline that onBackPressed compares status
                    // against.
                    if (person != null && person!!.status != result.data?.status) {
                        setResult(144)
                    }
                    person = result.data
                    initView()
                }
            }, { throwable ->
                refresh_layout.isRefreshing = false
                MLog.e(throwable.message)
            })
    }

    private fun initView() {
        // Dereferences person without a check, so initView may only run after person has been set.
        status = person!!.status
        person_assistant_introduce.text = person?.description
        person_assistant_skill_introduce.text = person?.instructions
        // The switch is visible only when isRemind is exactly 1; any other value hides it.
        if(person != null && person!!.isRemind == 1){
            person_assistant_chat_sticky_top.visibility = View.VISIBLE
        }else{
            person_assistant_chat_sticky_top.visibility = View.GONE
        }
        person_assistant_chat_sticky_top.setOnCheckedChangeListener(null)
        person_assistant_chat_sticky_top.isChecked = status == 1
        // Each initView call installs a fresh listener, replacing the one set by an earlier call.
        person_assistant_chat_sticky_top.setOnCheckedChangeListener { buttonView, isChecked ->
            status = if(isChecked){
                1
            }else{
                0
            }
            setAlarm(status)
        }
    }

    private fun showErrorVIew() {
        person_assistant_detail_lin.visibility = View.GONE
        group_assistant_tips.text = resources.getString(R.string.p_session_group_network_error)
    }

    private fun setAlarm(status : Int) {
        // Posts person's id, not assistantId, together with the new status as a JSON body.
        val body = BusinessEmpRequestBody(person?.id, status)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(body)
        )
        MrmSdk.getInstance().provideMapRestClient(this.context)
            .saveBusinessEmpRel(requestBody)
            .subscribeOn(Schedulers.io())
            .compose(Retry())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if(result.code == 67004){
                    // For result code 67004 the dialog's callback reloads the record; every other
                    // code, including success, just toasts the server's message.
                    PersonAssistantUnUsedDialog.showUnUsedDialog(this, object : PersonAssistantUnUsedDialog.CallBack{
                        override fun callBack() {
                            initData()
                        }
                    })
                }else {
                    ToastUtils.showShort(this, result.msg)
                }
            }, { throwable ->
                MLog.e(throwable.message)
                // The switch and the status field keep the toggled value even though saving
                // failed.
                ToastUtils.showShort(this, "保存失败")
            })
    }

    override fun onBackPressed() {
        // 144 tells the caller the setting changed
        if(person == null || person!!.status != status){
            setResult(144)
        }
        finish()
    }
}
