package im.net

import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.ByteToMessageDecoder

/**
 * Cuts the byte stream into ImFrames (type, 4-byte big-endian length, body, 2 CRC bytes); waits
 * until a whole frame has arrived.
 */
class ImMsgDecoder : ByteToMessageDecoder() {
    override fun decode(ctx: ChannelHandlerContext, input: ByteBuf, out: MutableList<Any>) {
        while (input.readableBytes() >= 5) {
            input.markReaderIndex()
            val type = input.readByte()
            val length = ByteArray(4)
            input.readBytes(length)
            val bodyLen = ((length[0].toInt() and 0xFF) shl 24) or ((length[1].toInt() and 0xFF) shl 16) or
                    ((length[2].toInt() and 0xFF) shl 8) or (length[3].toInt() and 0xFF)
            if (bodyLen < 0 || input.readableBytes() < bodyLen + 2) {
                input.resetReaderIndex()
                return
            }
            val body = ByteArray(bodyLen)
            input.readBytes(body)
            val crc = ByteArray(2)
            input.readBytes(crc)
            out.add(ImFrame(type, length, body, crc))
        }
    }
}
