/*
 * Text-style field base that passes its arguments to VCardTxtField, with null after value, and
 * always uses item_vcard_txt.
 */
package com.drarezo.contacts.model

import com.drarezo.mobile.sdk.R
import com.branoro.model.OrganizationUser

abstract class VCardAccountField(base: Boolean, iconRes: Int?, keyRes: Int, value: String?, user: OrganizationUser) : VCardTxtField(base, iconRes, keyRes, value, null, user) {
    override fun layoutId(): Int {
        return R.layout.item_vcard_txt
    }
}
