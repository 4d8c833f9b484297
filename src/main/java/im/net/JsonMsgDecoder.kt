package im.net

import com.google.gson.Gson
import com.drarezo.im.JsonMsg
import com.drarezo.im.Logger
import com.drarezo.im.api.type.TransmissionType
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.MessageToMessageDecoder
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Turns encrypted JSON frames (type 0x2A: AES/CBC, zero padded, gzip) into JsonMsg; other frames
 * (heartbeat, negotiate) pass on unchanged.
 */
class JsonMsgDecoder : MessageToMessageDecoder<ImFrame>() {
    private val gsonHolder = lazy { Gson() }

    override fun acceptInboundMessage(msg: Any): Boolean {
        return msg is ImFrame && msg.type == TransmissionType.JSON_ENCRYPT.byte
    }

    override fun decode(ctx: ChannelHandlerContext, frame: ImFrame, out: MutableList<Any>) {
        val key = SecretKeySpec("YOUR_16_BYTE_KEY".toByteArray(), "AES")
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(AesParams.iv))
        val plain = cipher.doFinal(frame.body)
        // GZIPInputStream stops at the gzip trailer, so the zero padding is ignored
        val json = GZIPInputStream(ByteArrayInputStream(plain)).use { String(it.readBytes()) }
        if (Logger.level >= Logger.DEBUG) {
            Logger.d("JsonMsgDecoder $json")
        }
        out.add(gsonHolder.value.fromJson(json, JsonMsg::class.java))
    }
}
