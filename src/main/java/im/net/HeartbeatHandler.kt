package im.net

import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Keeps the connection alive: sends a ping frame (type 100) every HEARTBEAT_PERIOD while the channel
 * is active, answers a server ping with a pong (type 101) and swallows pongs.
 */
class HeartbeatHandler : SimpleChannelInboundHandler<Any>() {

    private var pingFuture: ScheduledFuture<*>? = null

    override fun acceptInboundMessage(msg: Any): Boolean {
        return msg is ImFrame && (msg.type == PING || msg.type == PONG)
    }

    override fun channelActive(ctx: ChannelHandlerContext) {
        super.channelActive(ctx)
        pingFuture = ctx.executor().scheduleAtFixedRate({
            if (ctx.channel().isActive) ctx.writeAndFlush(frame(PING))
        }, HEARTBEAT_PERIOD, HEARTBEAT_PERIOD, TimeUnit.MILLISECONDS)
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        pingFuture?.cancel(false)
        pingFuture = null
        super.channelInactive(ctx)
    }

    override fun channelRead0(ctx: ChannelHandlerContext, msg: Any) {
        if ((msg as ImFrame).type == PING) {
            ctx.writeAndFlush(frame(PONG))
        }
    }

    companion object {
        const val PING: Byte = 100
        const val PONG: Byte = 101
        const val HEARTBEAT_PERIOD: Long = 20000

        /** A heartbeat frame has an empty body; the CRC of nothing is the initial 0xFFFF. */
        fun frame(type: Byte) = ImFrame(type, byteArrayOf(0, 0, 0, 0), ByteArray(0), byteArrayOf(-1, -1))
    }
}
