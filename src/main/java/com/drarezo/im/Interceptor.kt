/*
 * Gets every message the client writes or reads, on a worker thread.
 */
package com.drarezo.im

interface Interceptor {
    fun onSend(msg: Any)
    fun onReceive(msg: Any)
}
