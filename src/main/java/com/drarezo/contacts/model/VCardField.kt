/*
 * Defines the contract for one row on a person's detail card and supplies default behaviour for
 * the action sheets a row can open when tapped. Implementations give the layout, rendering,
 * visibility and ordering data, while the default methods build an McActionSheet from a list
 * adapter of options, attach a click listener that copies, dials, saves a contact, sends mail or
 * navigates, and show the sheet through the hosting activity's support fragment manager. The copy
 * sheet and the mail sheet also send a user_behavior_event through TraceReport, both when an
 * option is chosen and when the sheet is cancelled. Every sheet casts the context to
 * FragmentActivity, and creating a contact further casts it to BaseActivity.
 */
package com.drarezo.contacts.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

import com.drarezo.base.BaseActivity
import com.drarezo.contacts.activity.OrganizationActivity
import com.drarezo.datatrace.TraceReport
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.PhoneUtils
import com.drarezo.util.ToastUtils
import com.drarezo.widget.dialog.McActionSheet
import com.branoro.bean.ContactBean
import com.branoro.commonui.type.From
import com.branoro.commonui.util.ClassUtil
import com.branoro.commonui.util.WebHelper
import com.branoro.model.OrganizationUser
import com.branoro.utils.MailUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface VCardField {

    fun layoutId(): Int

    /**
     * The default reads one boolean resource, so whether text rows react to taps is set by the
     * build's resources, not per field; implementations can override it.
     */
    fun clickable(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.p_contacts_vcard_text_field_clickable)
    }

    fun render(view: View, position: Int)

    /**
     * Offers a single copy option. Choosing it copies value, shows a toast and reports a tracking
     * event; cancelling reports the same event with a cancel marker in ext_info.
     */
    fun showSheet(view: View, value: String, label: String, uid: String) {
        val adapter = McActionSheet.ListAdapter(view.context.getString(R.string.p_contacts_vcard_sheet_copy))

        adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<String> {
            override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, s: String?) {
                PhoneUtils.copy(view.context, value)
                ToastUtils.showShort(view.context, R.string.vcard_copy_success)
                val bundle = Bundle()
                bundle.putString("module_name1", "插件")
                bundle.putString("module_name2", "个人详情卡片")
                bundle.putString("page_name", "个人详情卡片")
                bundle.putString("object_type", "user_number")
                bundle.putString("object_name", uid)
                // The adapter items are the option titles, so this records the chosen title; a
                // null item would become the text "null".
                bundle.putString("ext_info", s.toString())
                bundle.putString("page_eng_name", "page_personal_details")
                // Compares against the localized account and employee-number labels, so the caller
                // must pass a label from the same resources. Any other label leaves element_id and
                // unique_id unset in the bundle.
                if (label == view.context.getString(R.string.p_contacts_vcard_label_account)) {
                    bundle.putString("element_id", "click_button_account")
                    bundle.putString("unique_id", "70000034")
                } else if (label == view.context.getString(R.string.p_contacts_vcard_label_empno)) {
                    bundle.putString("element_id", "click_button_jobnumber")
                    bundle.putString("unique_id", "70000035")
                }
                bundle.putString("element_content", label)
                bundle.putString("element_content", label)
                TraceReport.report("user_behavior_event", bundle)
            }
        })

        val sheet = McActionSheet.Builder()
                .setAdapter(adapter)
                .build()
        // Cancel tracking copies the click bundle except ext_info, so dismissals without a choice
        // are still counted against the same element.
        sheet.setOnCancelListener {
            val bundle = Bundle()
            bundle.putString("module_name1", "插件")
            bundle.putString("module_name2", "个人详情卡片")
            bundle.putString("page_name", "个人详情卡片")
            bundle.putString("object_type", "user_number")
            bundle.putString("object_name", uid)
            bundle.putString("ext_info", "取消")
            bundle.putString("page_eng_name", "page_personal_details")
            if (label == view.context.getString(R.string.p_contacts_vcard_label_account)) {
                bundle.putString("element_id", "click_button_account")
                bundle.putString("unique_id", "70000034")
            } else if (label == view.context.getString(R.string.p_contacts_vcard_label_empno)) {
                bundle.putString("element_id", "click_button_jobnumber")
                bundle.putString("unique_id", "70000035")
            }
            bundle.putString("element_content", label)
            bundle.putString("element_content", label)
            TraceReport.report("user_behavior_event", bundle)
        }

        // Throws ClassCastException if the view's context is not a FragmentActivity, for example
        // when it is a ContextWrapper.
        sheet.show((view.context as FragmentActivity).supportFragmentManager)
    }

    /**
     * The adapter items are string resource ids; each id is both the title source and the key the
     * click handler compares against.
     */
    fun showCallSheet(view: View, phone: String, user: OrganizationUser, hideNumber: Boolean = false) {

        val adapter = object : McActionSheet.ListAdapter<Int>(R.string.p_contacts_vcard_sheet_call, R.string.p_contacts_vcard_sheet_save_phone, R.string.p_contacts_vcard_sheet_copy) {
            override fun getTitle(context: Context, @StringRes option: Int): String {
                // The call entry shows the number unless it is hidden
                if (option == R.string.p_contacts_vcard_sheet_call) {
                    // Appends the number with no separator: with phone "123" and hideNumber false
                    // the entry reads as the call label followed directly by "123"; with
                    // hideNumber true only the label is shown.
                    return context.getString(option) + if (hideNumber) "" else phone
                } else {
                    return context.getString(option)
                }
            }
        }

        adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<Int> {
            override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, option: Int?) {
                // Dismissing first keeps this sheet from staying above the dialer or the save
                // sheet opened next.
                sheet.dismiss()
                if (option != null && option == R.string.p_contacts_vcard_sheet_call) {
                    dial(view.context, phone)
                } else if (option != null && option == R.string.p_contacts_vcard_sheet_send_sms) {
                    try {
                        val uri = Uri.parse("smsto:" + phone)
                        val intent = Intent(Intent.ACTION_SENDTO, uri)
                        intent.putExtra("sms_body", "")
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtils.showShort(view.context, R.string.no_support_sms)
                    }
                } else if (option != null && option == R.string.p_contacts_vcard_sheet_save_phone) {
                    // Opens a second sheet that asks whether to create a new contact or add the
                    // number to an existing one.
                    showSaveSheet(view, user, phone)
                } else if (option != null && option == R.string.p_contacts_vcard_sheet_copy) {
                    PhoneUtils.copy(view.context, phone)
                    ToastUtils.showShort(view.context, R.string.vcard_copy_success)
                }
            }
        })
        val sheet = McActionSheet.Builder()
                .setAdapter(adapter)
                .build()
        sheet.show((view.context as FragmentActivity).supportFragmentManager)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call-phone permission is
     * needed. NEW_TASK lets the intent start even when the context is not an activity. The
     * tracking event is sent before the dialer opens.
     */
    private fun dial(context: Context, phone: String) {
        TraceReport.report("contacts_click_call_mobile", null)
        val uri = Uri.parse("tel:" + phone)
        val intent = Intent(Intent.ACTION_DIAL, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * The context parameter is not used by this default; rows that need a readable title override
     * it.
     */
    fun title(context: Context): String {
        return toString()
    }

    /**
     * phoneNumber may be null and is passed unchanged to both ContactBean calls.
     */
    fun showSaveSheet(view: View, user: OrganizationUser, phoneNumber: String?) {
        val adapter = object : McActionSheet.ListAdapter<Int>(R.string.p_contacts_vcard_sheet_create_contact, R.string.p_contacts_vcard_sheet_update_contact) {
            override fun getTitle(context: Context, @StringRes option: Int): String {
                return context.getString(option)
            }
        }

        adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<Int> {
            override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, option: Int?) {
                sheet.dismiss()
                if (option != null && option == R.string.p_contacts_vcard_sheet_create_contact) {
                    // Building the contact intent runs on the io scheduler and the result is
                    // started on the main thread. bindToLifecycle ends the subscription with the
                    // activity, so an intent that arrives after the activity is gone is never
                    // started.
                    ContactBean.addContacts(view.context, user, phoneNumber)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose<Intent>((view.context as BaseActivity<*>).bindToLifecycle<Intent>())
                            .subscribe { (view.context as BaseActivity<*>).startActivity(it) }
                } else if (option != null && option == R.string.p_contacts_vcard_sheet_update_contact) {
                    // Runs directly on the click thread, with no scheduler switch.
                    ContactBean.saveExist(view.context, phoneNumber)
                }
            }
        })
        val sheet = McActionSheet.Builder()
                .setAdapter(adapter)
                .build()
        sheet.show((view.context as FragmentActivity).supportFragmentManager)
    }

    /**
     * The send-mail option is offered only when a mail client is found, so without one the sheet
     * has only copy.
     */
    fun showMailSheet(view: View, mail: String, user: OrganizationUser) {
        val id = if (ClassUtil.isMailClientExist(view.context)) {
            arrayOf(R.string.p_contacts_vcard_sheet_copy, R.string.p_contacts_vcard_sheet_mail)
        } else {
            arrayOf(R.string.p_contacts_vcard_sheet_copy)
        }

        // The spread operator passes the chosen array as the adapter's vararg options.
        val adapter = object : McActionSheet.ListAdapter<Int>(*id) {
            override fun getTitle(context: Context, @StringRes option: Int): String {
                return context.getString(option)
            }
        }

        adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<Int> {
            override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, option: Int?) {
                sheet.dismiss()
                // One bundle serves both branches. ext_info starts as the option id and is
                // overwritten with a fixed action text before each report.
                val bundle = Bundle()
                bundle.putString("module_name1", "插件")
                bundle.putString("module_name2", "个人详情卡片")
                bundle.putString("page_name", "个人详情卡片")
                bundle.putString("unique_id", "70000028")
                bundle.putString("object_type", "user_number")
                bundle.putString("object_name", user.uid)
                bundle.putString("ext_info", option.toString())
                bundle.putString("page_eng_name", "page_personal_details")
                bundle.putString("element_id", "click_tab_mail")
                bundle.putString("element_content", "邮箱")
                if (option != null && option == R.string.p_contacts_vcard_sheet_copy) {
                    // Copy uses the mail argument, while sending mail uses user.cn and user.mail.
                    PhoneUtils.copy(view.context, mail)
                    ToastUtils.showShort(view.context, R.string.vcard_copy_success)
                    bundle.putString("ext_info", "复制")
                    TraceReport.report("user_behavior_event", bundle)
                } else if (option != null && option == R.string.p_contacts_vcard_sheet_mail) {
                    // When canLogin is false, only a toast is shown and no tracking event is sent.
                    if (MucSdk.canLogin()) {
                        MailUtil.sendMail(view.context, user.cn, user.mail)
                        bundle.putString("ext_info", "发邮件")
                        TraceReport.report("user_behavior_event", bundle)
                    } else {
                        ToastUtils.showShort(view.context, R.string.mc_get_user_info_error)
                    }
                }
            }
        })
        val sheet = McActionSheet.Builder()
                .setAdapter(adapter)
                .build()

        // Reports the mail element with a cancel marker so closing the sheet is tracked like the
        // copy sheet's cancel.
        sheet.setOnCancelListener {
            val bundle = Bundle()
            bundle.putString("module_name1", "插件")
            bundle.putString("module_name2", "个人详情卡片")
            bundle.putString("page_name", "个人详情卡片")
            bundle.putString("unique_id", "70000028")
            bundle.putString("object_type", "user_number")
            bundle.putString("object_name", user.uid)
            bundle.putString("ext_info", "取消")
            bundle.putString("page_eng_name", "page_personal_details")
            bundle.putString("element_id", "click_tab_mail")
            bundle.putString("element_content", "邮箱")
            TraceReport.report("user_behavior_event", bundle)
        }

        sheet.show((view.context as FragmentActivity).supportFragmentManager)
    }


    /**
     * Takes a Context instead of a View and sends no tracking event. Viewing opens
     * OrganizationActivity at deptId; copying puts deptName on the clipboard.
     */
    fun showOrgSheet(context: Context, deptId: String, deptName: String) {
        val id = arrayOf(R.string.p_contacts_view_organization, R.string.p_contacts_vcard_sheet_copy)
        val adapter = object : McActionSheet.ListAdapter<Int>(*id) {
            override fun getTitle(context: Context, @StringRes option: Int): String {
                return context.getString(option)
            }
        }

        adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<Int> {
            override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, option: Int?) {
                if (option != null && option == R.string.p_contacts_view_organization) {
                    OrganizationActivity.start(context, deptId)
                } else if (option != null && option == R.string.p_contacts_vcard_sheet_copy) {
                    PhoneUtils.copy(context, deptName)
                    ToastUtils.showShort(context, R.string.vcard_copy_success)
                }
            }
        })
        McActionSheet.Builder()
                .setAdapter(adapter)
                .build()
                .show((context as FragmentActivity).supportFragmentManager)

    }

    fun base(): Boolean

    fun visible(): Boolean

    val seq: Int

    /**
     * Defaults to null; only rows that override it supply a value.
     */
    fun getCurrField(): String? = null

    /**
     * Adds the user's empId as a query parameter, using & when the URL already has a query. For
     * example "/page" becomes "/page?empId=42" and "/page?a=1" becomes "/page?a=1&empId=42". The
     * result opens in the in-app web screen marked as coming from WEB.
     */
    fun openUrl(view: View, value: String, user: OrganizationUser) {
        val web = if (value.contains("?")) {
            "$value&empId=" + user.empId
        } else {
            "$value?empId=" + user.empId
        }
        WebHelper.intent(view.context)
                .url(web)
                .from(From.WEB)
                .start()
    }

}
