/*
 * Declares the MiXin burn-after-reading operations: reading, handling read receipts, reporting
 * time left and purging destroyed messages.
 */
package com.drarezo.im.api.manager

import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.model.IMMessage

interface MiXinManager {

    companion object {
        /**
         * Callers get the single implementation registered with MIMClient and never construct one
         * themselves.
         */
        @JvmStatic
        fun get(): MiXinManager {
            return MIMClient.getManager(MiXinManager::class.java)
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
    fun remainingTime(message: IMMessage): Int

    /**
     * 删除阅后即焚已销毁的消息
     */
    fun removeInvalid()

}
