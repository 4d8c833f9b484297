/*
 * Serves mail data to Weex JavaScript off the UI thread: the top messages, the unread count and a
 * sync request, all through MailUtil. Query results return as success results. A MailAuthException
 * is reported with its own code and message, and any other Throwable as the shared unknown error
 * result.
 */
package com.drarezo.weex.module

import com.alibaba.fastjson.JSONObject
import com.drarezo.mail.MailAuthException
import com.drarezo.weex.UNKNOWN_WX_ERROR_RESULT
import com.drarezo.weex.WXErrorResult
import com.drarezo.weex.WXSuccessResult
import com.branoro.utils.MailUtil
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

/**
 * @Description: 提供获取邮件信息，更新邮件等操作
 */
class MailModule :WXModule(){
    @JSMethod(uiThread = false)
    fun getTopMails(param: JSONObject?, jsCallback: JSCallback?) {
        // If param is null or reading "top" throws, the default of 20 stays; a missing "top" key
        // reads as 0 under fastjson's getIntValue.
        var topCount = 20 //默认20封
        if (param != null) {
            try {
                topCount = param.getIntValue("top")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            MailUtil.getMailList(topCount).let {
                jsCallback?.invoke(
                    WXSuccessResult(it)
                )
            }
        } catch (e: MailAuthException) {
            e.printStackTrace()
            jsCallback?.invoke(
                WXErrorResult(e.code, e.message)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            jsCallback?.invoke(
                UNKNOWN_WX_ERROR_RESULT
            )
        }
    }

    @JSMethod(uiThread = false)
    fun unreadCount(jsCallback: JSCallback?) {
        try {
            val count:Int=MailUtil.getUnreadCount()
            // Wraps the number for the JS side as {"count": n}.
            JSONObject().let {
                it.put("count",count)
                jsCallback?.invoke(WXSuccessResult(it)
                )
            }
        } catch (e: MailAuthException) {
            e.printStackTrace()
            jsCallback?.invoke(WXErrorResult(e.code, e.message))
        } catch (e: Throwable) {
            e.printStackTrace()
            jsCallback?.invoke(UNKNOWN_WX_ERROR_RESULT)
        }
    }

    @JSMethod(uiThread = false)
    fun sync(jsCallback: JSCallback?) {
        // Completion is left to SyncRunnable, so this method returns without invoking the callback
        // itself.
        MailUtil.sync(SyncRunnable(jsCallback))
    }

}
