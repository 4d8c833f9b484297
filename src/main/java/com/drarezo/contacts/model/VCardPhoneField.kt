/*
 * Abstract base for a phone-number row on a contact card: render binds the label, icon and click
 * handlers onto the item_vcard_phone layout and decides whether the number is masked behind a
 * reveal button. Masking needs both hideUserPrivateInfo, which is computed once per instance from
 * a resource flag and a system config value, and the per-instance hideNumber. setNumber writes the
 * real text, which a tap on the reveal button or the unmasked path produces. A click on the row
 * hands the number to the call sheet, and the save button hands it to the save sheet.
 */
package com.drarezo.contacts.model

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.drarezo.base.BaseApplication
import com.drarezo.datatrace.TraceReport
import com.drarezo.mobile.sdk.R
import com.drarezo.sysconfig.SysConfigClient
import com.drarezo.util.ResUtils
import com.branoro.model.OrganizationUser
import com.branoro.model.VCardExtInfo

abstract class VCardPhoneField(
        val base: Boolean, val iconRes: Int?, val keyRes: Int,
        val phone: String?, val extInfo: VCardExtInfo?, val user: OrganizationUser,
        private var hideNumber: Boolean = false
) : VCardField {

    /**
     * 是否需要隐藏手机和座机
     */
    private val hideUserPrivateInfo =
            ResUtils.getIntegerByName(BaseApplication.getInstance(), "f_hide_contact_number", 0) == 1 &&
                    "true" != SysConfigClient.configs.getSysConfigValue("contacts_config", "show_user_private_info")

    override fun render(view: View, position: Int) {
        if (iconRes != null) {
            view.findViewById<AppCompatImageView>(R.id.icon)?.setImageResource(iconRes)
        }
        view.findViewById<TextView>(R.id.key)?.text = view.context.getString(keyRes)
        view.findViewById<TextView>(R.id.value)?.setTextColor(view.context.resources.getColor(R.color.mc_common_t2))
        view.findViewById<View>(R.id.btn_save)?.setOnClickListener { v ->
            TraceReport.report("contacts_click_mobile_add", null)
            showSaveSheet(v, user, phone)
        }
        val btnVisibility = view.findViewById<View>(R.id.btn_visible)
        if (btnVisibility != null) {
            // A button already set to GONE by an earlier tap keeps that state on later renders of
            // this view, so the number is not masked again.
            if (btnVisibility.visibility != View.GONE) {
                btnVisibility.visibility = if (hideUserPrivateInfo && hideNumber)
                    View.VISIBLE else View.INVISIBLE
            }
            // Only a visible button masks the number; INVISIBLE keeps the button's space in the
            // row but still shows the real number.
            if (btnVisibility.visibility == View.VISIBLE) {
                view.findViewById<TextView>(R.id.value)?.text = "****"
            } else {
                setNumber(view)
            }
            // A tap logs a behaviour event carrying this user's uid, shows the real number and
            // sets the button to GONE, which skips the masking check on any later render.
            btnVisibility.setOnClickListener { v ->
                val data = Bundle()
                data.putString("module_name1", "插件")
                data.putString("module_name2", "个人详情卡片")
                data.putString("page_name", "个人详情卡片")
                data.putString("page_eng_name", "page_personal_details")
                data.putString("element_id", "click_button_viewphonenumber")
                data.putString("unique_id", "70000029")
                data.putString("object_type", "user_number")
                data.putString("object_name", user.uid)
                data.putString("element_content", "查看电话号码")
                TraceReport.report("user_behavior_event", data)
                setNumber(view)
                v.visibility = View.GONE
            }
        }
        // Layouts without a reveal button always show the number unmasked.
        if (btnVisibility == null) {
            setNumber(view)
        }

        if (clickable(view.context))
            view.setOnClickListener { v ->
                if (phone != null && phone.isNotEmpty()) {
                    // The last argument uses the same masking condition as the reveal button, so
                    // the sheet knows whether the number is under privacy rules.
                    showCallSheet(v, phone, user, hideUserPrivateInfo && hideNumber)
                }
            }
    }

    /**
     * For example, with area number 755, phone "7551234", province P and city C, the value reads
     * "7551234  P -  C". A phone that does not start with the area code, or a missing province,
     * shows the bare phone.
     */
    internal fun setNumber(view: View) {
        val areaNum = extInfo?.phoneArea?.number?.toString()
        // Append the province and city when the number starts with its area code
        if (areaNum != null && phone != null && phone.startsWith(areaNum) && extInfo?.phoneArea?.province != null) {
            view.findViewById<TextView>(R.id.value)?.text = StringBuilder()
                    .append(phone).append("  ")
                    .append(extInfo?.phoneArea?.province).append(" -  ").append(extInfo?.phoneArea?.city).toString()
        } else {
            view.findViewById<TextView>(R.id.value)?.text = phone
        }
    }

    override fun layoutId(): Int {
        return R.layout.item_vcard_phone
    }

    override fun base(): Boolean {
        return base
    }

    /**
     * A null phone becomes an empty string, which title appends after the label.
     */
    override fun toString(): String {
        return phone ?: ""
    }

    /**
     * Only the resource flag is checked here, so the label is returned alone even when the system
     * config or hideNumber would leave the number visible in render.
     */
    override fun title(context: Context): String {
        val hideContactNumber =
                ResUtils.getIntegerByName(BaseApplication.getInstance(), "f_hide_contact_number", 0) == 1
        return if (hideContactNumber) context.getString(keyRes) else context.getString(keyRes) + " " + toString()
    }
}
