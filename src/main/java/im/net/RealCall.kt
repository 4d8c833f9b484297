/*
 * Runs one request over the client's channel, either asynchronously through the dispatcher or
 * synchronously by blocking on a latch. enqueue stores the callback and hands the call to the
 * dispatcher, which later calls write with a channel context. write arms the timeout and sends the
 * request. Write errors, the timeout and cancel all report through dispatcher.failCall. finish is
 * where the stored callback receives a response or an error.
 */
package im.net

import com.drarezo.im.Call
import com.drarezo.im.Callback
import com.drarezo.im.ImCallTimeoutException
import com.drarezo.im.ImCancelException
import com.drarezo.im.ImConnectException
import com.drarezo.im.ImSocketClient
import com.drarezo.im.Request
import com.drarezo.im.Response
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelHandlerContext
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class RealCall(
    val client: ImSocketClient,
    val request: Request
) : Call {

    override fun sq(): Int {
        return request.msg.sq
    }

    /**
     * The copy shares client and request but starts with fresh state: not executed, no callback,
     * and responses not ignored.
     */
    override fun clone(): Call {
        return RealCall(client, request)
    }

    /**
     * Whether the call has been started
     */
    private var executed: Boolean = false

    /**
     * Whether the call has been canceled
     */
    @Volatile
    private var canceled: Boolean = false

    /**
     * Future of the pending write
     */
    private var writeFuture: ChannelFuture? = null

    /**
     * Callback by success or failure
     */
    private var callback: Callback? = null

    /**
     * Call timeout future
     */
    private var timeoutFuture: Future<*>? = null

    /**
     * Ignore response
     */
    private var responseIgnored = false

    override fun ignoreResponse() {
        responseIgnored = true
    }

    override fun enqueue(callback: Callback?) {
        synchronized(this) {
            executed = true
            this.callback = callback
        }
        val dispatcher = client.dispatcher()
        synchronized(dispatcher) {
            dispatcher.readyCalls.add(this)
        }
        dispatcher.promoteCalls()
    }

    override fun execute(): Response {
        // Blocks the calling thread until the callback fires once; a failure is rethrown,
        // otherwise the response is returned.
        val latch = CountDownLatch(1)
        var result: Response? = null
        var error: Throwable? = null
        enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                result = response
                latch.countDown()
            }

            override fun onFailure(call: Call, throwable: Throwable) {
                error = throwable
                latch.countDown()
            }
        })
        latch.await()
        error?.let { throw it }
        return result!!
    }

    override fun isExecuted(): Boolean = synchronized(this) {
        executed
    }

    override fun request(): Request {
        return request
    }

    fun write(ctx: ChannelHandlerContext?) {
        if (null == ctx) {
            // With no channel context the call fails at once with ImConnectException and nothing
            // is written.
            client.dispatcher().failCall(this, ImConnectException())
            return
        }
        if (request.callTimeout > 0) {
            // The timeout runs on the channel's executor and fails the call after callTimeout
            // milliseconds; zero or a negative value disables it.
            timeoutFuture = ctx.executor().schedule({
                client.dispatcher().failCall(this, ImCallTimeoutException())
            }, request.callTimeout.toLong(), TimeUnit.MILLISECONDS)
        }
        writeFuture = ctx.writeAndFlush(request)?.addListener {
            if (!it.isSuccess) {
                client.dispatcher().failCall(this, if (it.isCancelled) ImCancelException() else it.cause())
            } else {
                // When the response is ignored, a successful write counts as completion: a
                // Response echoing the request's msg is passed to the dispatcher under this call's
                // sq.
                if (responseIgnored) {
                    val resp = Response.Builder()
                        .request(request())
                        .msg(request().msg)
                        .build()
                    client.dispatcher().deliverFailure(sq(), resp, null)
                }
            }
        }
    }

    fun finish(response: Response?, throwable: Throwable?) {
        if (null != response) {
            try {
                callback?.onResponse(this, response)
            } catch (e: Throwable) {
                // An exception thrown by onResponse is reported to the same callback through
                // onFailure.
                callback?.onFailure(this, e)
            }
        } else {
            // Callers must pass a non-null throwable whenever response is null.
            callback?.onFailure(this, throwable!!)
        }
    }

    override fun cancel() {
        canceled = true
        client.dispatcher().failCall(this, ImCancelException())
        timeoutFuture?.cancel(true)
        writeFuture?.cancel(true)
        writeFuture = null
    }

    /**
     * Identity is the sequence number alone, so two calls with the same sq are equal and share a
     * hash code.
     */
    override fun equals(other: Any?): Boolean {
        return other is Call && other.sq() == sq()
    }

    override fun hashCode(): Int {
        return sq()
    }

    override fun isCanceled(): Boolean = canceled

    companion object
}
