package im.net

import com.drarezo.im.ImCancelException
import com.drarezo.im.ImConnectException
import com.drarezo.im.ImThreadFactory
import com.drarezo.im.JsonMsg
import com.drarezo.im.Response
import io.netty.channel.ChannelHandler
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Writes enqueued calls on the current channel and matches each reply to its waiting call by sq;
 * messages no call waits for (server pushes) go on down the pipeline. Results reach the callbacks
 * on executorService. Shared by every channel the client opens.
 */
@ChannelHandler.Sharable
class MsgDispatcher : ChannelInboundHandlerAdapter() {

    val readyCalls = ArrayDeque<RealCall>()
    private val runningCalls = ConcurrentHashMap<Int, RealCall>()
    val executorService: ExecutorService = Executors.newSingleThreadExecutor(ImThreadFactory("im-dispatcher-"))

    @Volatile
    private var context: ChannelHandlerContext? = null

    override fun channelActive(ctx: ChannelHandlerContext) {
        context = ctx
        super.channelActive(ctx)
        promoteCalls()
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        if (context == ctx) context = null
        for (call in runningCalls.values.toList()) {
            failCall(call, ImConnectException("Connection closed"))
        }
        super.channelInactive(ctx)
    }

    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        if (msg is JsonMsg) {
            val call = runningCalls[msg.sq]
            val req = call?.request?.msg
            if (call != null && req != null && req.cid == msg.cid && req.sid == msg.sid) {
                deliverFailure(msg.sq, Response.Builder().request(call.request).msg(msg).build(), null)
                return
            }
        }
        ctx.fireChannelRead(msg)
    }

    /**
     * Moves the ready calls to the running ones and writes them; without an active channel each
     * call fails at once.
     */
    fun promoteCalls() {
        val calls = synchronized(this) {
            val list = ArrayList(readyCalls)
            readyCalls.clear()
            list
        }
        val ctx = context?.takeIf { it.channel().isActive }
        for (call in calls) {
            if (call.isCanceled()) continue
            runningCalls[call.sq()] = call
            call.write(ctx)
        }
    }

    /**
     * Finishes the call with sq by the response or the error; nothing happens when no such call
     * is waiting any more.
     */
    fun deliverFailure(sq: Int, response: Response?, throwable: Throwable?) {
        val call = runningCalls.remove(sq) ?: return
        executorService.execute { call.finish(response, throwable) }
    }

    fun failCall(call: RealCall, throwable: Throwable) {
        val removed = synchronized(this) { readyCalls.remove(call) } || runningCalls.remove(call.sq(), call)
        if (removed) {
            executorService.execute { call.finish(null, throwable) }
        }
    }

    fun cancelAll() {
        val calls = synchronized(this) {
            val list = ArrayList<RealCall>(readyCalls)
            readyCalls.clear()
            list
        }
        calls.addAll(runningCalls.values)
        runningCalls.clear()
        for (call in calls) {
            executorService.execute { call.finish(null, ImCancelException()) }
        }
    }
}
