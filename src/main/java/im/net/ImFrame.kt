package im.net

/**
 * One wire frame: type (1 byte) | body length (4 bytes, big-endian) | body | CRC16 (2 bytes, high first).
 */
class ImFrame(val type: Byte, val length: ByteArray, val body: ByteArray, val crc: ByteArray) {
    override fun toString(): String = "ImFrame{type=$type, length=${body.size}}"
}
