/*
 * Wraps one VCardExtInfo field as a VCardExtField that takes its order from the field's sequence
 * and shows when displayNull is set or its value is non-empty.
 */
package com.drarezo.contacts.model

import android.text.TextUtils
import com.branoro.model.OrganizationUser
import com.branoro.model.VCardExtInfo

class DefaultVCardExtField(
        user: OrganizationUser,
        val field: VCardExtInfo.Field,
        val displayNull: Boolean
) : VCardExtField(field.fieldCategory, field.fieldName, field.fieldValue, field.fieldCode, user) {

    override val seq: Int
        get() = this.field.sequence

    override fun visible(): Boolean {
        return displayNull || !TextUtils.isEmpty(value)
    }
}
