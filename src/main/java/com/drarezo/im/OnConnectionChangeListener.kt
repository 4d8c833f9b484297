/*
 * Callbacks reporting server connection state: connecting, connected and disconnected.
 */
package com.drarezo.im

interface OnConnectionChangeListener {
    /**
     * 已连接服务器
     */
    fun onConnected()

    /**
     * 正在连接服务器
     */
    fun onConnecting()

    /**
     * 与服务器断开连接
     */
    fun onDisconnected()
}
