/*
 * Name (string resource) of a service number's business category, used as section header of the
 * subscribed-services list.
 */
package com.branoro.serviceno.util

import com.branoro.serviceno.R

object SNCateHelper {
    fun getCateName(businessType: Int?): Int = when (businessType) {
        1 -> R.string.sn_cate_work
        2 -> R.string.sn_cate_life
        3 -> R.string.sn_cate_news
        else -> R.string.sn_cate_default
    }
}
