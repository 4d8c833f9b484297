/*
 * Weex error result: code -1 unless a specific code is given, msg says what went wrong.
 */
package com.drarezo.weex

open class WXErrorResult(code: Int, msg: String?) : WeexResult(code, msg) {
    constructor(msg: String?) : this(-1, msg)
}

/** The answer for an error nothing more is known about. */
@JvmField
val UNKNOWN_WX_ERROR_RESULT = WXErrorResult(-1, "unknown error")
