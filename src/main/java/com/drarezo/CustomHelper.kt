/*
 * Runs SDK setup from an activity by starting TokenHelper; teardown does nothing.
 */
package com.drarezo

import androidx.fragment.app.FragmentActivity

object CustomHelper {
    /**
     * SDK相关初始化
     */
    fun initInMain(activity: FragmentActivity) {
        TokenHelper.init()
    }

    fun onDestroy() {
    }
}
