/*
 * Removes group-assistant members in place, matching accountApp against the configured assistant
 * app key, and returns the same list.
 */
@file:JvmName("MemberUserLiveDataKt")

package com.drarezo.session.bean

import com.drarezo.base.BaseApplication
import com.drarezo.im.api.model.Member
import com.drarezo.util.StringUtils

fun MutableList<Member>.excludeGroupAssistant(): MutableList<Member> {
    val iterator = iterator()
    while (iterator.hasNext()) {
        val member = iterator.next()
        // The app key string is looked up again for every element.
        if (member.accountApp == StringUtils.getStringByName(
                BaseApplication.getInstance(),
                "group_assistant_app_key"
            )
        ) {
            iterator.remove()
        }
    }
    return this
}
