/*
 * Unwraps each outgoing Request and passes only its msg down the pipeline for later encoders.
 */
package im.net

import com.drarezo.im.Request
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.MessageToMessageEncoder

class RequestEncoder : MessageToMessageEncoder<Request>() {

    override fun encode(ctx: ChannelHandlerContext, msg: Request, out: MutableList<Any>) {
        val request = msg as Request
        out.add(request.msg)
    }
}
