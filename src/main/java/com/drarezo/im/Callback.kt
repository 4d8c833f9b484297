/*
 * Receives an enqueued Call's outcome: its Response, or the failure Throwable.
 */
package com.drarezo.im

interface Callback {

    fun onFailure(call: Call,throwable: Throwable)

    fun onResponse(call: Call,response: Response)
}
