/*
 * Describes one outgoing call: a JsonMsg plus the number of retries and the timeout in
 * milliseconds it is allowed. Request.Builder collects fields that are all optional at first. Its
 * build() requires cid and sid, takes a sequence number from SequenceGenerator when sq was not
 * set, copies the trace fields onto the message, and fills in a missing retry count or timeout
 * with the companion defaults.
 */
package com.drarezo.im

import im.net.SequenceGenerator
import java.util.concurrent.TimeUnit

class Request(val msg: JsonMsg, val retryCount: Int, val callTimeout: Int) {

    override fun toString(): String {
        return "Request{" +
                "msg=" + msg.toString() +
                "}, retryCount=" + retryCount +
                ", callTimeout=" + callTimeout +
                "}"
    }

    class Builder {
        var sq: Int? = null
        var traceId: String? = null
        var tracePath: String? = null
        var cid: String? = null
        var sid: String? = null
        var retryCount: Int? = null
        var callTimeout: Int? = null
        var data: Any? = null

        fun sq(sq: Int): Builder {
            this.sq = sq
            return this
        }

        fun traceId(traceId: String): Builder {
            this.traceId = traceId
            return this
        }

        fun tracePath(tracePath: String): Builder {
            this.tracePath = tracePath
            return this
        }

        fun cid(cid: String): Builder {
            this.cid = cid
            return this
        }

        fun sid(sid: String): Builder {
            this.sid = sid
            return this
        }

        fun retry(count: Int): Builder {
            retryCount = count
            return this
        }

        /**
         * Converts the timeout to milliseconds with checks: a negative input fails, a result above
         * Int.MAX_VALUE fails, and a nonzero timeout that truncates to 0 ms (for example 500
         * microseconds) fails; 0 itself is accepted.
         */
        fun callTimeout(timeout: Long, unit: TimeUnit): Builder {
            require(timeout >= 0) { "timeout < 0" }
            val tempTimeout = unit.toMillis(timeout)
            require(tempTimeout <= Int.MAX_VALUE) { "timeout too large." }
            require(!(tempTimeout == 0L && 0 < timeout)) { "timeout too small." }
            callTimeout = tempTimeout.toInt()
            return this
        }

        fun data(data: Any): Builder {
            this.data = data
            return this
        }

        fun build(): Request {
            // cid!! and sid!! throw NullPointerException if either setter was skipped.
            val msg: JsonMsg = JsonMsg.create(
                if (sq == null) SequenceGenerator.next() else sq!!,
                cid!!, sid!!, data
            )
            msg.traceId = traceId
            msg.tracePath = tracePath
            return Request(
                msg,
                retryCount ?: DEFAULT_RETRY_COUNT,
                callTimeout ?: DEFAULT_CALL_TIMEOUT
            )
        }
    }

    companion object {
        const val DEFAULT_RETRY_COUNT = 2
        /**
         * 30 * 1000 = 30 000 ms, that is, 30 seconds.
         */
        const val DEFAULT_CALL_TIMEOUT = 30 *1000; //默认超时时间
    }
}
