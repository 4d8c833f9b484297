/*
 * Result of TokenHelper's periodic password login: a successful login announces the new token with
 * a TOKEN_UPDATE_ACTION broadcast inside the app; a refused one is only logged.
 */
package com.drarezo

import android.content.Intent
import com.drarezo.base.BaseApplication
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.muc.api.model.LoginInfo
import io.reactivex.functions.Consumer

internal class TokenCheckSuccessConsumer : Consumer<Result<LoginInfo>> {
    override fun accept(result: Result<LoginInfo>) {
        MLog.d("TokenHelper check result: success[${result.isSuccess}] msg[${result.msg}]")
        if (result.isSuccess) {
            val app = BaseApplication.getInstance()
            app.sendBroadcast(Intent(TokenHelper.TOKEN_UPDATE_ACTION).setPackage(app.packageName))
        }
    }
}
