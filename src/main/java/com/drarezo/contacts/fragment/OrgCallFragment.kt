/*
 * Shows a bottom action sheet listing a contact's phone numbers so the user can pick one to call.
 * The caller either passes a ready OrganizationUser or only a uid and appkey. In the second case,
 * onAttach fetches the user on an IO thread and shows a loading dialog while it waits.
 * showOptionSheet collects numbers from the mobile field, the JSON in contactExtras and
 * telephonenumber, and shows a tip instead when there are none. The companion functions add the
 * fragment by tag, and it removes itself through dismiss.
 */
package com.drarezo.contacts.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import androidx.fragment.app.FragmentActivity
import com.drarezo.base.BaseApplication
import com.drarezo.base.BaseFragment
import com.drarezo.datatrace.TraceReport
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.util.PhoneUtils
import com.drarezo.util.ResUtils
import com.drarezo.widget.dialog.McActionSheet
import com.branoro.core.impl.Organization
import com.branoro.model.OrganizationUser
import com.branoro.rest.OrgRequestHeaderBuilder
import com.branoro.rest.result.OrgObserver
import com.branoro.utils.AppUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class OrgCallFragment : BaseFragment() {

    /**
     * Tracks which tips dialog this fragment last put up, starting at -1 for none. fetchUser sets
     * 1 when it shows the loading dialog and 4 when it shows an error tip. onFinal hides the
     * dialog only while the value is still 1, so an error tip shown in onFailed stays up.
     */
    private var tipsDialogType = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Work starts at attach because the companion functions add this fragment by tag only,
        // with no container. arguments!! holds because both of them always set a Bundle. A
        // parcelled user skips the network fetch.
        val user = arguments!!.getParcelable<OrganizationUser>(EXTRA_USER)
        if (user == null) {
            fetchUser()
        } else {
            showOptionSheet(user)
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchUser() {
        // uid is required, so the !! throws if it is absent, while appkey may be null.
        // bindToLifecycle ties the request to this fragment's lifecycle, and doOnSubscribe shows
        // the loading dialog as soon as the request is subscribed.
        Organization.getInstance(activity)
                .getUser(OrgRequestHeaderBuilder.max(), arguments!!.getString(EXTRA_UID)!!, arguments!!.getString(EXTRA_APPKEY))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    tipsDialogType = 1
                    showLoading()
                }
                .compose(bindToLifecycle<OrganizationUser>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : OrgObserver<OrganizationUser>(requireContext()){
                    override fun onSuccess(user: OrganizationUser) {
                        showOptionSheet(user)
                    }

                    // On failure the error tip is shown and the fragment removes itself, so no
                    // sheet appears.
                    override fun onFailed(e: Throwable) {
                        MLog.e(e)
                        tipsDialogType = 4
                        showTips(4, getString(R.string.p_app_card_net_work_error))
                        dismiss()
                    }

                    override fun onFinal() {
                        if (tipsDialogType == 1) {
                            hideTipsDialog()
                        }
                    }
                })
    }

    /**
     * Removes this fragment from its manager. It is called after a number is picked and after a
     * failed fetch.
     */
    fun dismiss() {
        requireFragmentManager().beginTransaction().remove(this).commit()
    }


    private fun showOptionSheet(user: OrganizationUser) {
        val list = ArrayList<Pair<Int, String>>()
        // If the resource integer f_hide_contact_number is 1, each title is formatted with an
        // empty string instead of the number, but a click still dials the real number. An absent
        // value (default 0) or any other value shows the numbers.
        val hideNumber = ResUtils.getIntegerByName(BaseApplication.getInstance(), "f_hide_contact_number", 0) == 1
        if (!TextUtils.isEmpty(user.mobile)) {
            list.add(Pair(R.string.p_search_mobile_format, user.mobile))
        }
        var shortTel: String? = null
        // contactExtras holds JSON. optString yields an empty string for a missing key, so the
        // isEmpty checks skip it. A parse error leaves shortTel null and adds no extra entries.
        // short_tel is held back so that it lands last in the list.
        if (!TextUtils.isEmpty(user.contactExtras)) {
            try {
                val jsonObject = JSONObject(user.contactExtras)
                val shortPhone = jsonObject.optString("short_phone")
                shortTel = jsonObject.optString("short_tel")
                if (!TextUtils.isEmpty(shortPhone)) {
                    list.add(Pair(R.string.p_search_phone_no_format, shortPhone))
                }
            } catch (e: JSONException) {
                MLog.e(e)
            }

        }
        // The resulting order is mobile, short_phone, telephonenumber, short_tel. For example, a
        // user with only a mobile and a short_tel gets two rows, with the mobile first.
        if (!TextUtils.isEmpty(user.telephonenumber)) {
            list.add(Pair(R.string.p_search_tel_format, user.telephonenumber))
        }
        if (!TextUtils.isEmpty(shortTel)) {
            list.add(Pair(R.string.p_search_tel_no_format, shortTel!!))
        }

        // With no numbers, a tip replaces the sheet, and the fragment is not dismissed on this
        // path.
        if (list.isEmpty()) {
            tipsDialogType = 4
            showTips(4, getString(R.string.p_search_no_contact_number))
        } else {
            // Each option pairs a format string resource with its number. getTitle fills the
            // number into that format, and the resource id also marks mobile entries when an item
            // is clicked.
            val adapter = object : McActionSheet.ListAdapter<Pair<Int, String>>(list) {

                override fun getTitle(context: Context, option: Pair<Int, String>): String {
                    return context.getString(option.first, if (hideNumber) "" else option.second)
                }
            }
            adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<Pair<Int, String>> {
                override fun onItemClick(mcActionSheet: McActionSheet, itemHolder: McActionSheet.ItemHolder, option: Pair<Int, String>) {
                    // Only the mobile entry is reported to TraceReport before dialing, while other
                    // entries dial directly. Either way the fragment removes itself afterwards.
                    if (option.first == R.string.p_search_mobile_format) {
                        phoneCall(mcActionSheet.context, option.second)
                    } else {
                        PhoneUtils.dial(mcActionSheet.context!!, option.second)
                    }
                    dismiss()
                }

                private fun phoneCall(context: Context?, phoneNumber: String) {
                    TraceReport.report("contacts_click_call_mobile", null)
                    PhoneUtils.dial(context!!, phoneNumber)
                }

            })

            // Sets another click listener on the same adapter, which replaces the first: it reports
            // the mobile entry, hands the chosen number and the context to AppUtil.doCallAction and
            // removes the fragment.
            adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<Pair<Int, String>> {
                override fun onItemClick(actionSheet: McActionSheet, holder: McActionSheet.ItemHolder, option: Pair<Int, String>) {
                    if (option.first == R.string.p_search_mobile_format) {
                        TraceReport.report("contacts_click_call_mobile", null)
                    }
                    AppUtil.doCallAction(option.second, requireContext())
                    dismiss()
                }
            })
            McActionSheet.Builder()
                    .setAdapter(adapter)
                    .build()
                    .show(requireFragmentManager())
        }
    }

    companion object {
        private const val EXTRA_UID = "uid"
        private const val EXTRA_APPKEY = "appkey"
        private const val TAG = "OrgCallFragment"
        private const val EXTRA_USER = "user"

        /**
         * Entry point for when only the user id is known; the fragment fetches the user itself
         * once attached.
         */
        fun showCallActionSheet(activity: FragmentActivity, uid: String, appkey: String?) {
            val fragment = OrgCallFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_UID, uid)
                putString(EXTRA_APPKEY, appkey)
            }
            activity.supportFragmentManager
                    .beginTransaction()
                    .add(fragment, TAG)
                    .commit()
        }

        /**
         * Entry point for an already loaded user, which goes straight to the option sheet.
         */
        fun showCallActionSheet(activity: FragmentActivity, user: OrganizationUser) {
            val fragment = OrgCallFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(EXTRA_USER, user)
            }
            activity.supportFragmentManager
                    .beginTransaction()
                    .add(fragment, TAG)
                    .commit()
        }
    }
}
