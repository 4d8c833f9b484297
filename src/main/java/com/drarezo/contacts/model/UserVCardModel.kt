/*
 * Builds the contact card for one organization user from an optional VCardExtInfo layout. The
 * constructor walks the configured field list once. It turns each known field code into a
 * factory-made field and any other named field into extension fields, then caches the visible
 * subset and its base subset. getFields, getViewType and getItem index into those cached lists,
 * while getPhoneItem and getMailItem filter the full list again on each call. With a null extInfo
 * every list stays empty.
 */
package com.drarezo.contacts.model

import android.content.Context
import android.text.TextUtils
import com.branoro.model.OrganizationUser
import com.branoro.model.VCardExtInfo

class UserVCardModel(val context: Context,
                     val user: OrganizationUser,
                     val extInfo: VCardExtInfo?) : VCardModel {
    /**
     * Entries are kept in fieldList order, not by sequence. visibleList and baseList are snapshots
     * taken at construction, so later changes to this list do not reach them.
     */
    var list = arrayListOf<VCardField>()
    private var visibleList: List<VCardField> = emptyList()
    private var baseList: List<VCardField> = emptyList()

    init {
        // associateBy below keeps the last entry for each deptId, so an other position in the main
        // department replaces the user; for example, dept ids 1, 2, 1 give entries for 2 then 1.
        val userArrayList = arrayListOf<OrganizationUser>().apply {
            this.add(user)
            this.addAll(user.otherPositions.orEmpty())
        }
        // One entry per department, in reverse order
        val positionList = userArrayList.associateBy { it.deptId }
            .values
            .sortedBy { it.deptId }.reversed()

        extInfo?.let { ext ->
            ext.fieldList?.forEach { field ->
                when (field.fieldCode) {
                    "FD_Mobile" -> {
                        list.add(VCardFieldFactory.createPhoneField(ext, user, field.sequence) {
                            ext.isDisplayNull || !TextUtils.isEmpty(user.mobile)
                        })
                    }
                    "FD_EmpStatus" -> {
                        list.add(VCardFieldFactory.createEmpStatusField(context, user, field.sequence) {
                            ext.isDisplayNull || !TextUtils.isEmpty(user.empstatus)
                        })
                    }
                    "FD_Account" -> {
                        list.add(VCardFieldFactory.createAccountField(user, field.sequence) {
                            ext.isDisplayNull || !TextUtils.isEmpty(user.uid)
                        })
                    }
                    "FD_ShortPhone" -> {
                        // Here the predicate depends only on isDisplayNull, unlike the mobile and
                        // email cases, which also accept a non-empty value.
                        list.add(VCardFieldFactory.createShortPhoneField(ext, user, field.sequence) {
                            ext.isDisplayNull
                        })
                    }
                    "FD_Office" -> {
                        list.add(VCardFieldFactory.createAddressField(user, field.sequence) {
                            ext.isDisplayNull
                        })
                    }
                    "FD_Position" -> {
                        // No field is added for the position
                    }
                    "FD_Tel_Short" -> {
                        list.add(VCardFieldFactory.createShortTelField(ext, user, field.sequence) {
                            ext.isDisplayNull
                        })
                    }
                    "FD_EmpNo" -> {
                        list.add(VCardFieldFactory.createEmployeeNumberField(user, field.sequence) {
                            ext.isDisplayNull || !TextUtils.isEmpty(user.employeenumber)
                        })
                    }
                    "FD_Dept" -> {
                        if (positionList.isNotEmpty()) {
                            // The predicate checks the department name of positionList's first
                            // entry, which is the one with the highest deptId.
                            list.add(VCardFieldFactory.createDeptField(user, positionList, user, field.sequence, visible = {
                                ext.isDisplayNull || !TextUtils.isEmpty(positionList[0].departmentname)
                            }))
                        }
                    }
                    "FD_Tel" -> {
                        list.add(VCardFieldFactory.createTelField(ext, user, field.sequence) {
                            ext.isDisplayNull || !TextUtils.isEmpty(user.telephonenumber)
                        })
                    }
                    "FD_Email" -> {
                        list.add(VCardFieldFactory.createMailField(user, field.sequence) {
                            ext.isDisplayNull || !TextUtils.isEmpty(user.mail)
                        })
                    }
                    else -> {
                        // Unknown codes with a null or blank name are skipped. Otherwise create
                        // may yield several fields, all of which are appended, and an empty result
                        // adds nothing.
                        field.fieldName.takeIf { !it.isNullOrBlank() }?.let {
                            VCardExtField.create(context, user, field, ext.isDisplayNull).takeIf { it.isNotEmpty() }?.let {
                                list.addAll(it)
                            }
                        }
                    }
                }
            }
        }

        // visible() is evaluated once here, so the cached lists do not follow later changes in the
        // user's data.
        visibleList = list.filter {
            it.visible()
        }
        // The base subset is taken from the visible list, so a hidden field never appears in it.
        baseList = visibleList.filter { it.base() }
    }

    override fun getFields(base: Boolean): List<VCardField> {
        return if (base) baseList else visibleList
    }

    override fun getViewType(base: Boolean, position: Int): Int {
        // Throws IndexOutOfBoundsException when position is outside the selected list.
        return getFields(base)[position].layoutId()
    }

    override fun getItem(base: Boolean, position: Int): VCardField {
        return getFields(base)[position]
    }

    /**
     * Filters the full list again on every call, keeping visible phone fields with a non-empty
     * number plus visible extension fields with a non-empty value whose inferred type is phone.
     */
    override fun getPhoneItem(): List<VCardField> {
        // inferType() 2: phone
        return list.filter {
            (it is VCardPhoneField && it.visible() && !TextUtils.isEmpty(it.phone) && !TextUtils.isEmpty(toString())) ||
                    it is VCardExtField && it.visible() && !TextUtils.isEmpty(it.value) && it.inferType() == 2
        }
    }

    override fun getMailItem(): List<VCardField> {
        // inferType() 3: mail
        return list.filter {
            (it is VCardMailField && it.visible() && !TextUtils.isEmpty(it.value)) ||
                    it is VCardExtField && it.visible() && !TextUtils.isEmpty(it.value) && it.inferType() == 3
        }
    }

}
