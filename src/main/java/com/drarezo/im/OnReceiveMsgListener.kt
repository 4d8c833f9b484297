/*
 * Single callback for incoming messages; the message may be null.
 */
package com.drarezo.im

interface OnReceiveMsgListener {
    /**
     * 接收消息
     */
    fun onReceiveMsg(msg: JsonMsg?)
}
