/*
 * Decides whether an IM session belongs to a service account that is in aid.
 */
package com.drarezo.biz

import com.drarezo.im.api.listener.SessionCheckAidListener
import com.drarezo.im.api.manager.SettingManager
import com.drarezo.util.McPreferences
import com.branoro.serviceno.bean.ServiceBean
import java.util.HashSet
import java.util.Locale

class McSessionCheckAidListener : SessionCheckAidListener {
    override fun inSNAid(sessionId: String): Boolean {
        // Only session ids with this prefix can be service accounts; any other id returns false at
        // once.
        if (sessionId.startsWith("service_no_")) {
            //is service_no
        } else {
            return false
        }
        // The id is lowercased before the cached service_id lookup. A code of a returns true, s
        // returns false, and anything else, including a missing cache or entry, falls back to the
        // local service store.
        return when (SettingManager.get().cacheInfo?.service_id?.get(sessionId.toLowerCase(Locale.getDefault()))) {
            "a" -> {
                return true
            }
            "s" -> {
                false
            }
            else -> {
                //查询本地库
                val mulServiceBean = ServiceBean.getInstance().getServiceNo(sessionId.replace("service_no_", ""))
                // Unknown services count as outside, and a found service counts only when its
                // clientFlag is exactly 0.
                mulServiceBean != null && mulServiceBean.clientFlag == 0
            }
        }
    }

    companion object {
        private val preferences=McPreferences.getDefault()
        private const val PRE_KEY_OUT_AID_SERVICES="outAidServices"
        /**
        outOfAidSet多个用户缓存问题，弃用

         */
        @Deprecated("outOfAidSet多个用户缓存问题，弃用")
        private  val  outOfAidSet= preferences
                .getStringSet(PRE_KEY_OUT_AID_SERVICES, HashSet<String>())?.toMutableSet()

        @Deprecated("")
        @JvmStatic
        fun updateServiceClientFlag(serviceNoId: String, clientFlag: Int){

            // Only bit 0 matters: clientFlag 3 adds the id and 2 removes it.
            if(clientFlag and 1 == 1){
               outOfAidSet?.add(serviceNoId)
            }else{
                outOfAidSet?.remove(serviceNoId)
            }
            // The whole set is written back under one key after each change.
            preferences.putStringSet(PRE_KEY_OUT_AID_SERVICES,outOfAidSet)
        }
    }

}
