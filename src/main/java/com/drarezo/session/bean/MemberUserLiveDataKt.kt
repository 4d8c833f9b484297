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
    val i = iterator()
    while (i.hasNext()) {
        val group = i.next()
        // The app key string is looked up again for every element.
        if (group.accountApp == StringUtils.getStringByName(
                BaseApplication.getInstance(),
                "group_assistant_app_key"
            )
        ) {
            i.remove()
        }
    }
    return this
}
