/*
 * Lists the assistants the user is authorized for and reloads the list on pull-to-refresh. Tapping
 * an item fetches that assistant's full record by id and opens PersonAssistantDetailActivity with
 * request code 145. The detail screen gets the fetched record, or only the id and name when the
 * request fails, which makes it start in its error state. Result code 67004 shows the unused
 * dialog, whose callback reloads the list. When the detail screen returns 144, onActivityResult
 * reloads the list so it matches what was changed.
 */
package com.drarezo.contacts.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarezo.contacts.adapter.PersonAssistantSettingAdapter
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.mrm.api.MrmSdk
import com.drarezo.mrm.api.model.PersonAssistantSettingInfo
import com.drarezo.muc.rx.Retry
import com.drarezo.util.ResUtils
import com.branoro.activity.McBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.p_person_assistant_setting_activity.*

class PersonAssistantSettingActivity : McBaseActivity() {

    // Created once in onCreate and reused by every reload through setData.
    private var personAssistantSettingAdapter: PersonAssistantSettingAdapter?=null

    override fun getActionBarTitle(): Int {
        return R.string.p_person_assistant_item_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_person_assistant_setting_activity)
        // The adapter and layout manager are attached before the first load, so results have
        // somewhere to go.
        personAssistantSettingAdapter = PersonAssistantSettingAdapter()
        person_assistant_setting_recycle_view.adapter = personAssistantSettingAdapter
        person_assistant_setting_recycle_view.layoutManager = LinearLayoutManager(this)
        initData()
        refresh_layout.setColorSchemeColors(
            ResUtils.getAttrColor(this,
                R.attr.colorPrimary
            )
        )
        refresh_layout.setOnRefreshListener {
            initData()
        }
        // Item taps trigger a network fetch rather than opening the detail screen directly, so the
        // detail screen gets fresh data.
        personAssistantSettingAdapter?.setOnActionClickListener(object : PersonAssistantSettingAdapter.OnActionClickListener{
            override fun onViewClick(item: PersonAssistantSettingInfo) {
                getEmpBusinessById(item)
            }
        })
    }

    fun initData() {
        MrmSdk.getInstance().provideMapRestClient(this.context).getEmpAuthBusiness()
            .subscribeOn(Schedulers.io())
            .compose(Retry())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                refresh_layout.isRefreshing = false
                // A non-success result hides the list and shows the network error text, the same
                // as a thrown error.
                if(result.isSuccess){
                    person_assistant_setting_recycle_view.visibility = View.VISIBLE
                    // Hands the adapter the whole returned list on each load.
                    personAssistantSettingAdapter?.setData(result.data)
                }else{
                    errorView()
                }
            }, { throwable ->
                refresh_layout.isRefreshing = false
                MLog.e(throwable.message)
                errorView()
            })
    }

    // The result is handled three ways: success opens the detail screen with the response data,
    // 67004 shows the dialog, and any other code or a thrown error opens the detail screen with
    // only the id and name.
    private fun getEmpBusinessById(personAssistantSettingInfo: PersonAssistantSettingInfo) {
        MrmSdk.getInstance().provideMapRestClient(this.context).getEmpBusinessById(personAssistantSettingInfo.id)
            .subscribeOn(Schedulers.io())
            .compose(Retry())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if(result.isSuccess){
                    var intent = Intent(this, PersonAssistantDetailActivity::class.java)
                    intent.putExtra("PersonAssistantSettingInfo", result.data)
                    startActivityForResult(intent, 145)
                }else if(result.code == 67004){
                    PersonAssistantUnUsedDialog.showUnUsedDialog(this, object : PersonAssistantUnUsedDialog.CallBack{
                        override fun callBack() {
                            initData()
                        }
                    })
                }else{
                    // Reached for any non-success code other than 67004, and passes only the id
                    // and name so the detail screen takes its error branch.
                    var intent = Intent(this, PersonAssistantDetailActivity::class.java)
                    intent.putExtra("assistantId", personAssistantSettingInfo.id)
                    intent.putExtra("assistantName", personAssistantSettingInfo.name)
                    startActivityForResult(intent, 145)
                }
            }, { throwable ->
                var intent = Intent(this, PersonAssistantDetailActivity::class.java)
                // Sending "assistantId" instead of the serialized record makes the detail screen
                // take its error branch.
                intent.putExtra("assistantId", personAssistantSettingInfo.id)
                intent.putExtra("assistantName", personAssistantSettingInfo.name)
                startActivityForResult(intent, 145)
                MLog.e(throwable.message)
            })
    }

    private fun errorView(){
        person_assistant_setting_recycle_view.visibility = View.GONE
        group_assistant_tips.text = resources.getString(R.string.p_session_group_network_error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 144: the detail screen changed a setting
        if(resultCode == 144){
            initData()
        }
    }

}
