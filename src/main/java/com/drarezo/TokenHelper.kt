/*
 * Limits password re-login to at most once per thirty minutes. init stamps the start time and
 * registers a MIMClient listener. check, once more than UPDATE_TIME has passed, resets the stamp
 * and logs in again on the app pool with the saved uid and password.
 */
package com.drarezo

import com.drarezo.im.api.MIMClient
import com.drarezo.log.MLog
import com.drarezo.muc.api.MucSdk
import com.branoro.utils.AppUtil

object TokenHelper {

    private val UPDATE_TIME = 30 * 60 * 1000
    private var last: Long = 0

    const val TOKEN_UPDATE_ACTION = "token_update_action"

    fun init() {
        last = System.currentTimeMillis()
        MIMClient.registerListener(TokenInitListener())
    }

    internal fun check() {
        val diff = System.currentTimeMillis() - last
        val canCheck = diff > UPDATE_TIME
        MLog.d("TokenHelper start check( diff[$diff] > $UPDATE_TIME = canCheck[$canCheck] )")
        if (canCheck) {
            // The stamp is reset before the login starts, so a failed attempt still waits thirty
            // minutes before the next one.
            last = System.currentTimeMillis()
            checkAccessToken()
        }
    }

    private fun checkAccessToken() {
        MucSdk.uid().run uid@{
            MucSdk.getInstance().lastPassword().run {
                MucSdk.getInstance().pwdLogin(this@uid, this).subscribeOn(AppUtil.appPool())
                        .subscribe(TokenCheckSuccessConsumer(), TokenCheckErrorConsumer())
            }
        }
    }
}
