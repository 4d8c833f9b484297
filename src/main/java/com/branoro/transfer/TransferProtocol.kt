/*
 * Names each transfer backend. parse maps stored strings back to a value, and any null or
 * unrecognised string, including "unknown", becomes UNKNOWN.
 */
package com.branoro.transfer

enum class TransferProtocol(var protocolName: String) {

    IMFileV4("file4"),
    IMFileV5("file5"),
    MideaOSS("oss"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun parse(sendProtocol: String?): TransferProtocol {
            return when (sendProtocol) {
                "oss" -> MideaOSS
                "file4" -> IMFileV4
                "file5" -> IMFileV5
                else -> UNKNOWN
            }
        }
    }
}
