package com.drarezo.im.api.listener

import com.drarezo.im.api.model.IMMessage

/**
 * 会议监听器
 */
interface MeetingListener:ImListener {
    /**
     * 会议开始
     */
    fun start(notice: IMMessage)

    /**
     * 会议结束
     */
    fun end(notice: IMMessage)

}
