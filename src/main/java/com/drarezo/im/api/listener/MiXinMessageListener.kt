package com.drarezo.im.api.listener

import com.drarezo.im.api.model.IMMessage

/**
 * 阅后即焚
 */
interface MiXinMessageListener:ImListener {
    /**
     * 已经读
     * 自身端已阅后即焚
     * @param readMessage
     */
    fun read(readMessage: IMMessage)

    /**
     * 截屏通知
     * @param readMessage
     */
    fun notifyScreenShot(readMessage: IMMessage)
}
