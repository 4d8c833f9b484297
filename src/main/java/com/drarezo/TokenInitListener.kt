/*
 * The IM heartbeat listener TokenHelper.init registers: each beat lets TokenHelper check whether
 * the thirty minutes have passed and the password login is due again.
 */
package com.drarezo

import com.drarezo.im.api.listener.HeartBeatListener

internal class TokenInitListener : HeartBeatListener {
    override fun beat(span: Int) {
        TokenHelper.check()
    }
}
