package com.drarezo.im

/**
 * Log output used by Logger; MIMClient installs one that forwards to the SDK's LogManager.
 */
interface Printer {
    fun d(msg: String)
    fun e(msg: String)
    fun i(msg: String)
    fun v(msg: String)
    fun w(throwable: Throwable)
    fun w(msg: String)
    fun d(msg: String, throwable: Throwable)
    fun e(msg: String, throwable: Throwable)
    fun i(msg: String, throwable: Throwable)
    fun v(msg: String, throwable: Throwable)
    fun w(msg: String, throwable: Throwable)
}
