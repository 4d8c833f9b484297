/*
 * Default methods that classify a session or team using SettingManager's cached info. Each returns
 * false when that cache or the collection it reads is null.
 */
package com.drarezo.im.api.listener

import android.text.TextUtils
import com.drarezo.im.api.manager.SettingManager
import java.util.Locale

/**
 * 判断session是否是摘要、阅后即焚、群助手
 */
interface SessionCheckAidListener:ImListener {

    fun isSticky(sessionId: String): Boolean {
        val stickySids = SettingManager.get().cacheInfo?.stickySids
        return stickySids != null && stickySids
            .contains(sessionId)
    }


    fun inMiXinAid(sessionId: String): Boolean {
        val miXinIds = SettingManager.get().cacheInfo?.miXin_id
        // The session id is lower-cased with the default locale before lookup, and only the exact
        // value "a" counts. A missing key gives null, which TextUtils.equals treats as unequal.
        return if (miXinIds != null)
            TextUtils.equals(
                miXinIds[sessionId.toLowerCase(
                    Locale.getDefault()
                )], "a"
            ) else false
    }
 
    /**
     * 是否为服务号助手
     */
    fun inSNAid(sessionId: String): Boolean {
        val serviceIds = SettingManager.get().cacheInfo?.serviceId
        return if (serviceIds != null)
            TextUtils.equals(
                serviceIds[sessionId.toLowerCase(
                    Locale.getDefault()
                )], "a"
            ) else false
    }

    fun inGroupAid(teamId:String): Boolean {
        val groupInfo = SettingManager.get().cacheInfo?.groupId
        // Unlike the session checks above, teamId is looked up exactly as given, with no
        // lower-casing.
        return if (groupInfo != null) TextUtils.equals(groupInfo[teamId], "a") else false
    }
}
