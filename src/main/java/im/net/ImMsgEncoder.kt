package im.net

import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.MessageToByteEncoder

/**
 * Writes an ImFrame to the wire as type, length, body and CRC bytes.
 */
class ImMsgEncoder : MessageToByteEncoder<ImFrame>() {
    override fun encode(ctx: ChannelHandlerContext, msg: ImFrame, out: ByteBuf) {
        out.writeByte(msg.type.toInt())
        out.writeBytes(msg.length)
        out.writeBytes(msg.body)
        out.writeBytes(msg.crc)
    }
}
