/*
 * Replies to each negotiate-request frame with a fixed negotiate-response frame; inbound messages
 * that are not such frames fail acceptInboundMessage and pass on to the next handler unchanged.
 */
package im.net

import com.drarezo.im.api.type.TransmissionType
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler

class HeartbeatHandler2 : SimpleChannelInboundHandler<Any>() {

    override fun acceptInboundMessage(msg: Any): Boolean {
        return msg is ImFrame && msg.type == TransmissionType.NEGOTIATE_REQ.byte
    }

    override fun channelRead0(ctx: ChannelHandlerContext, msg: Any) {
        ctx.writeAndFlush(
            ImFrame(
                TransmissionType.NEGOTIATE_RSP.byte,
                byteArrayOf(0, 0, 0, 1),
                byteArrayOf(42),
                byteArrayOf(-97, 62)
            )
        )
    }
}
