/*
 * Turns each outgoing JsonMsg into an encrypted frame. Gson serializes it to JSON, whose UTF-8
 * bytes are gzipped, zero-padded to 16-byte blocks, AES/CBC encrypted with the fixed key and the
 * shared IV, and checksummed with CRC16. The frame carries the ciphertext length as four
 * big-endian bytes, then the ciphertext, then the checksum high byte first.
 */
package im.net

import com.google.gson.Gson
import com.drarezo.im.JsonMsg
import com.drarezo.im.Logger
import com.drarezo.im.api.type.TransmissionType
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.codec.MessageToMessageEncoder
import java.io.ByteArrayOutputStream
import java.util.Arrays
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class JsonMsgEncoder : MessageToMessageEncoder<JsonMsg>() {
    private val gsonHolder = lazy { Gson() }
    override fun encode(ctx: ChannelHandlerContext, message: JsonMsg, out: MutableList<Any>) {
        val jsonMsg = message as JsonMsg
        val json = gsonHolder.value.toJson(jsonMsg)
        // Level checks keep the JSON and byte-array strings from being built when logging is off.
        if (Logger.level >= Logger.DEBUG) {
            Logger.d("JsonMsgEncoder $json")
        }
        val jsonBytes = json.toByteArray()
        if (Logger.level >= Logger.VERBOSE) {
            Logger.v("JsonMsgEncoder jsonBytes ${Arrays.toString(jsonBytes)}")
        }
        val compressBytes = ByteArrayOutputStream(jsonBytes.size).use {
            // The gzip stream is closed before toByteArray so its trailer is included in the
            // bytes.
            GZIPOutputStream(it).use {
                it.write(jsonBytes)
            }
            it.toByteArray()
        }
        if (Logger.level >= Logger.VERBOSE) {
            Logger.v("JsonMsgEncoder compressBytes ${Arrays.toString(compressBytes)}")
        }
        val key = SecretKeySpec("YOUR_16_BYTE_KEY".toByteArray(), "AES")
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")

        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(AesParams.iv))
        // Zero-pad to the next full block; a full extra block is added when already aligned
        val fullBlocks = compressBytes.size / 16
        // NoPadding requires a whole number of blocks: 37 compressed bytes give 2 full blocks and
        // a 48-byte buffer, while 32 bytes give 64.
        val data = ByteArray((fullBlocks + 1) * 16)
        System.arraycopy(compressBytes, 0, data, 0, compressBytes.size)
        val aesBytes = cipher.doFinal(data)
        if (Logger.level >= Logger.VERBOSE) {
            Logger.v("JsonMsgEncoder ${Arrays.toString(aesBytes)}")
        }
        val crc16 = Crc16().apply {
            value = 0xFFFFL
            update(aesBytes, 0, aesBytes.size)
        }
        val crcBytes = ByteArray(2)
        val value = crc16.value
        // The low byte goes to index 0 and the high byte to index 1; the frame below writes them
        // reversed, so the checksum is sent big-endian.
        crcBytes[0] = (value and 0xFF).toByte()
        crcBytes[1] = ((value and 0xFF00) ushr 8).toByte()
        out.add(
            ImFrame(
                TransmissionType.JSON_ENCRYPT.byte,
                byteArrayOf(
                    (aesBytes.size shr 24).and(0xFF).toByte(),
                    (aesBytes.size shr 16).and(0xFF).toByte(),
                    (aesBytes.size shr 8).and(0xFF).toByte(),
                    aesBytes.size.and(0xFF).toByte()
                ),
                aesBytes,
                byteArrayOf(
                    crcBytes[1],
                    crcBytes[0]
                )
            )
        )
    }
}
