/*
 * Builds the rows of a contact detail card from an OrganizationUser, each one an anonymous
 * subclass of VCardTxtField, VCardPhoneField, VCardMailField or VCardAccountField. Every builder
 * fixes the row's icon, its label resource, the value it displays and a seq key used for ordering.
 * Most builders take a visible lambda that the row's visible() calls each time the row is shown,
 * so the answer can change after the row is built. Phone-type rows also return a field code from
 * getCurrField(). Short phone and short tel values are read from the JSON string in the user's
 * contactExtras.
 */
package com.drarezo.contacts.model

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.branoro.model.OrganizationUser
import com.branoro.model.VCardExtInfo
import org.json.JSONObject

object VCardFieldFactory {


    /**
     * Builds the department and position row. The row always reports itself visible, and tapping
     * it opens the organisation sheet for user.deptId.
     */
    fun createDeptField(
        originUser: OrganizationUser,
        positionList: List<OrganizationUser>,
        user: OrganizationUser,
        seq: Int,
        visible: () -> Boolean
    ): VCardField {
        // The path name takes priority over the plain department name, and the position, when
        // present, follows an underscore. For example, path "A/B" with position "Lead" gives
        // "A/B_Lead". With no department and position "Lead", the text is "_Lead".
        val departmentName = StringBuilder()
        if (user.departmentPathName != null) {
            departmentName.append(user.departmentPathName)
        } else if (user.departmentname != null) {
            departmentName.append(user.departmentname)
        }
        if (!TextUtils.isEmpty(user.positionname)) {
            departmentName.append("_")
            departmentName.append(user.positionname)
        }

        return object :
            VCardTxtField(
                true,
                R.drawable.p_contacts_vcard_deparment,
                R.string.p_contacts_vcard_label_position,
                departmentName.toString(),
                positionList,
                originUser
            ) {
            override val seq: Int = seq

            override fun visible(): Boolean =true


            /**
             * Ignores label and uid. The sheet is keyed by the department id of user, not
             * originUser.
             */
            override fun showSheet(it: View, value: String, label: String, uid: String) {
                showOrgSheet(it.context, user.deptId, value)
            }
        }

    }

    fun createPhoneField(
        extInfo: VCardExtInfo?,
        user: OrganizationUser,
        seq: Int,
        visible: () -> Boolean,
    ): VCardField {
        // isOtherUser is true when this card belongs to someone other than the employee returned
        // by MucSdk.empId().
        return object : VCardPhoneField(
            true,
            R.drawable.p_contacts_vcard_phone,
            R.string.p_contacts_vcard_label_phone,
            user.mobile,
            extInfo,
            user,
            hideNumber = user.empId != MucSdk.empId()
        ) {
            override val seq: Int = seq

            /**
             * Inside the object, a bare visible() resolves to the builder's lambda parameter,
             * because Kotlin prefers local declarations over members, so this call does not
             * recurse.
             */
            override fun visible(): Boolean {
                return visible()
            }

            /**
             * Field code that identifies the mobile number to VCardPhoneField.
             */
            override fun getCurrField(): String {
                return "FD_Mobile"
            }

            override fun toString(): String {
                return user.mobile
            }
        }
    }

    fun createTelField(
        extInfo: VCardExtInfo?,
        user: OrganizationUser,
        seq: Int,
        visible: () -> Boolean,
    ): VCardField {
        // Works like the mobile row, but shows telephonenumber and reports the field code FD_Tel.
        return object : VCardPhoneField(
            true,
            R.drawable.p_contacts_vcard_telphone,
            R.string.p_contacts_vcard_label_tel,
            user.telephonenumber,
            extInfo,
            user,
            hideNumber = user.empId != MucSdk.empId()
        ) {
            override val seq: Int = seq

            override fun visible(): Boolean {
                return visible()
            }

            override fun getCurrField(): String {
                return "FD_Tel"
            }

            override fun toString(): String {
                return user.telephonenumber
            }
        }
    }

    fun createShortPhoneField(
        extInfo: VCardExtInfo?,
        user: OrganizationUser,
        seq: Int,
        visible: () -> Boolean,
    ): VCardField {
        // A null or malformed contactExtras string is logged and leaves extraMap null, so the row
        // shows no number instead of throwing.
        val extraMap = try {
            JSONObject(user.contactExtras)
        } catch (e: Exception) {
            MLog.e(e)
            null
        }
        return object : VCardPhoneField(
            true,
            R.drawable.p_contacts_vcard_short_phone,
            R.string.p_contacts_vcard_label_shortphone,
            extraMap?.optString("short_phone"),
            extInfo,
            user
        ) {
            override val seq: Int = seq


            /**
             * Shown when the caller allows it or when the extras hold a non-empty short_phone.
             * optString returns an empty string for a missing key, and that counts as empty.
             */
            override fun visible(): Boolean {
                return visible() || !(extraMap?.optString("short_phone")).isNullOrEmpty()
            }

            override fun getCurrField(): String {
                return "FD_ShortPhone"
            }

            override fun toString(): String {
                // Returns an empty string when the extras could not be parsed.
                return extraMap?.optString("short_phone") ?: ""
            }
        }
    }

    fun createMailField(user: OrganizationUser, seq: Int, visible: () -> Boolean): VCardField {
        return object : VCardMailField(
            true,
            R.drawable.p_contacts_vcard_email,
            R.string.p_contacts_vcard_label_mail,
            user.mail
        ) {
            override val seq: Int = seq

            override fun visible(): Boolean = visible()

            /**
             * Ignores label and uid. The mail sheet receives the address and the whole user.
             */
            override fun showSheet(
                view: View,
                value: String,
                label: String,
                uid: String,
            ) {
                showMailSheet(view, value, user)
            }


            override fun toString(): String {
                return user.mail ?: ""
            }
        }
    }

    fun createEmpStatusField(
        context: Context,
        user: OrganizationUser,
        seq: Int,
        visible: () -> Boolean
    ): VCardField {
        // empstatus is a numeric index into the emp_status string array, so "1" selects the second
        // entry. A null or non-numeric value leaves the status null.
        val position = user.empstatus?.toIntOrNull()
        val status = if (position != null) {
            context.resources.getStringArray(R.array.emp_status)[position]
        } else {
            null
        }


        return object : VCardTxtField(
            true,
            null,
            R.string.p_contacts_vcard_label_emp_status,
            status,
            null,
            user

        ) {
            override val seq: Int = seq

            override fun visible(): Boolean {
                return true
            }
        }
    }

    /**
     * The signature row takes no visibility lambda and is always shown.
     */
    fun createSignField(user: OrganizationUser, seq: Int): VCardField {
        return object : VCardTxtField(
            true,
            null,
            R.string.p_contacts_vcard_label_sign,
            user.signature,
            null,
            user
        ) {
            override val seq: Int = seq

            override fun visible(): Boolean {
                return true
            }
        }
    }

    fun createEmployeeNumberField(
        user: OrganizationUser,
        seq: Int,
        visible: () -> Boolean
    ): VCardField {
        // Built with base set to false, as is the account row, while the other rows pass true.
        return object : VCardTxtField(
            false,
            R.drawable.p_contacts_vcard_employee_num,
            R.string.p_contacts_vcard_label_empno,
            user.employeenumber,
            null,
            user
        ) {
            override val seq: Int = seq

            override fun visible(): Boolean {
                return visible()
            }
        }
    }

    fun createAccountField(user: OrganizationUser, seq: Int, visible: () -> Boolean): VCardField {

        return object :
            VCardAccountField(
                false,
                R.drawable.p_contacts_vcard_account,
                R.string.p_contacts_vcard_label_account,
                user.uid,
                user

            ) {
            override val seq: Int = seq

            override fun visible(): Boolean {
                return visible()
            }
        }
    }

    fun createAddressField(user: OrganizationUser, seq: Int, visible: () -> Boolean): VCardField {
        // The address is parsed from contactExtras only when that string is non-empty. Otherwise
        // the value is null.
        return object : VCardTxtField(
            true,
            null,
            R.string.p_contacts_vcard_label_address,
            if (TextUtils.isEmpty(user.contactExtras)) null else try {
                JSONObject(user.contactExtras).optString("address")
            } catch (e: Exception) {
                MLog.e(e)
                null
            },
            null,
            user
        ) {
            override val seq: Int = seq

            override fun visible(): Boolean {
                // Visible when the caller allows it or when an address value exists.
                return visible() || !TextUtils.isEmpty(value)
            }

            override fun toString(): String {
                return value ?: ""
            }
        }
    }

    fun createShortTelField(
        extInfo: VCardExtInfo?,
        user: OrganizationUser,
        seq: Int,
        visible: () -> Boolean,
    ): VCardField {

        // Unlike the short-phone row, a null or empty contactExtras is skipped before parsing, so
        // only malformed JSON reaches the catch.
        val extraMap = try {
            user.contactExtras?.takeIf { it.isNotEmpty() }?.let {
                JSONObject(user.contactExtras)
            }
        } catch (e: Exception) {
            MLog.e(e)
            null
        }

        return object : VCardPhoneField(
            true,
            R.drawable.p_contacts_vcard_short_telphone,
            R.string.p_contacts_vcard_label_short_tel,
            extraMap?.optString("short_tel"),
            extInfo,
            user

        ) {
            override val seq: Int = seq

            override fun getCurrField(): String {
                return "FD_Tel_Short"
            }

            override fun visible(): Boolean {
                // Follows the same rule as the short-phone row, keyed on short_tel.
                return visible() || !(extraMap?.optString("short_tel")).isNullOrEmpty()
            }

            override fun toString(): String {
                return extraMap?.optString("short_tel") ?: ""
            }
        }
    }

}
