/*
 * Pairs a code, 0 by default, with a message, printed as { code, msg }.
 */
package com.drarezo.im

class ErrorInfo(val code: Int = 0, val msg: String) {
    override fun toString(): String {
        return "{ code: $code, msg: $msg }"
    }
}
