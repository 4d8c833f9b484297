package com.drarezo.weex.module

import com.branoro.utils.MailUtil
import com.drarezo.weex.UNKNOWN_WX_ERROR_RESULT
import com.drarezo.weex.WXSuccessResult
import com.taobao.weex.bridge.JSCallback

/** Answers MailModule.sync's page when the mail sync ends: a success result, or the unknown error. */
class SyncRunnable(private val jsCallback: JSCallback?) : MailUtil.MailSyncListener {
    override fun onSuccess() {
        jsCallback?.invoke(WXSuccessResult())
    }

    override fun onFail() {
        jsCallback?.invoke(UNKNOWN_WX_ERROR_RESULT)
    }
}
