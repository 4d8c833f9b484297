package im.net

/**
 * AES-CBC parameters of the encrypted JSON frames (type 0x2A); the IV is shared by JsonMsgEncoder,
 * JsonMsgDecoder and the server.
 */
object AesParams {
    @JvmField
    val iv: ByteArray = "YOUR_16_BYTE_IV_".toByteArray()
}
