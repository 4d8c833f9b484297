package im.net

import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler

class HeartbeatHandler2 : SimpleChannelInboundHandler<Any>() {

    override fun acceptInboundMessage(msg: Any): Boolean {
        return msg is ImFrame && msg.type == 102.toByte()
    }

    override fun channelRead0(ctx: ChannelHandlerContext, msg: Any) {
        ctx.writeAndFlush(
            ImFrame(
                103,
                byteArrayOf(0, 0, 0, 1),
                byteArrayOf(42),
                byteArrayOf(-97, 62)
            )
        )
    }
}
