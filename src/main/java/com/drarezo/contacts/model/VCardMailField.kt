package com.drarezo.contacts.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * 邮箱
 */
abstract class VCardMailField(
    base: Boolean,
    @DrawableRes iconRes: Int?,
    @StringRes keyRes: Int,
    value: String?
) : VCardTxtField(base, iconRes, keyRes, value, null, null)
