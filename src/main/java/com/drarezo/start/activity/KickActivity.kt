/*
 * Logout flow for a kicked session: once logout completes, a blocking notice is shown before the
 * login screen reopens.
 */
package com.drarezo.start.activity

import android.content.Intent
import com.drarezo.im.api.type.StatusCode
import com.branoro.bean.ErrorTipBean

class KickActivity: LogoutActivity(){

    override fun finally_() {
        hideTipsDialog()
        val msg = ErrorTipBean.getErrMsg(this, StatusCode.KICKED)
        val dialog = KickedDialog.newInstance(msg)
        // Login starts only after the notice is dismissed, which this non-cancelable dialog allows
        // through its OK button.
        dialog.setOnDismissListener {
            LoginActivity.intent(this)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start()
            finish()
        }
        dialog.isCancelable = false
        dialog.show(supportFragmentManager)
    }
}
