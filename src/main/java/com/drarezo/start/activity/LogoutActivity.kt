/*
 * Activity whose only job is to log out. On creation it subscribes to the logout call and shows
 * loading while it runs. The observer's onFinal callback hands control to finally_, which hides
 * the tips dialog and restarts login. Subclasses override finally_ to change what follows logout.
 */
package com.drarezo.start.activity

import android.content.Intent
import android.os.Bundle
import com.drarezo.appbrand.ipc.AppBrandPreloadReceiver
import com.drarezo.base.TipsDialogActivity
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.http.rx.McObserver
import com.drarezo.log.MLog
import com.drarezo.main.MainHelper
import com.drarezo.widget.dialog.McTipsDialogDelegate
import io.reactivex.android.schedulers.AndroidSchedulers

open class LogoutActivity : TipsDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainHelper.logout().doOnSubscribe {
            showLoading()
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<String>(context) {
                override fun onSuccess(result: String) {
                }

                override fun onFailed(e: Throwable) {
                    MLog.e("logout error:" + e.message)
                }

                override fun onFinal() {
                    finally_()
                }
            })
    }

    override fun showLoading() {
        showLoading(false)
    }

    override fun getTipsDialogDelegate(): TipsDialogDelegate {
        return McTipsDialogDelegate(this)
    }

    open fun finally_() {
        AppBrandPreloadReceiver.requestExitTask(this)
        hideTipsDialog()
        LoginActivity.intent(this)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .start()
        finish()
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }
}
