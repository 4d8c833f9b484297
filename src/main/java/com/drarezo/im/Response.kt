/*
 * Pairs a Request with its reply JsonMsg, and a reply counts as successful only when it carries no
 * err. Response.Builder's build() throws NullPointerException unless both request and msg were
 * set.
 */
package com.drarezo.im

class Response(val request: Request, val msg: JsonMsg) {
    fun isSuccessful(): Boolean {
        return msg.err == null
    }

    override fun toString(): String {
        return "Response{" +
                "msg=" + msg +
                "}"
    }

    class Builder {
        var request: Request? = null
        var msg: JsonMsg? = null

        fun request(request: Request): Builder {
            this.request = request
            return this
        }

        fun msg(msg: JsonMsg): Builder {
            this.msg = msg
            return this
        }

        fun build(): Response {
            return Response(request!!, msg!!)
        }
    }
}
