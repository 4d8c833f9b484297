/*
 * Declares the non-trace burn-after-reading operations. Unlike the MiXin manager, time left is
 * looked up by message id, and screenshots are reported per sid and recipient.
 */
package com.drarezo.im.api.manager

import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.model.IMMessage

interface NonTraceManager {

    companion object {
        @JvmStatic
        fun get(): NonTraceManager {
            return MIMClient.getManager(NonTraceManager::class.java)
        }
    }
    /**
     * 读阅后即焚消息
     * @param message
     */
    fun read(message: IMMessage)

    /**
     * 处理阅后即焚消息的回执
     */
    fun handleReadResponse(notice: IMMessage)

    /**
     * 剩余时间多少秒，-1没阅读
     */
    fun remainingTime(mid: String): Int

    /**
     * 删除阅后即焚已销毁的消息
     */
    fun removeInvalid()

    /**
     * Takes the session id and the target id of the screenshot notice.
     */
    fun notifyScreenshot(sid: String, toId: String)
}
