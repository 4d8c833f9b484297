package im.net

/**
 * CRC-16/MODBUS (reflected polynomial 0xA001); callers set the initial value (0xFFFF) before update.
 */
class Crc16 {
    var value: Long = 0xFFFFL

    fun update(b: Int) {
        var crc = value.toInt() xor (b and 0xFF)
        for (i in 0 until 8) {
            crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
        }
        value = (crc and 0xFFFF).toLong()
    }

    fun update(bytes: ByteArray, off: Int, len: Int) {
        for (i in off until off + len) {
            update(bytes[i].toInt())
        }
    }

    fun reset() {
        value = 0xFFFFL
    }
}
