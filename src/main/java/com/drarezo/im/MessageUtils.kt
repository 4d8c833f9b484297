/*
 * Classifies pipeline objects as heartbeat or negotiation frames by their ImFrame type; any
 * argument that is not an ImFrame yields false.
 */
package com.drarezo.im

import im.net.ImFrame

object MessageUtils {

    @JvmStatic
    fun isHeartbeatBuf(msg: Any): Boolean {
        // frame types 100 and 101 are heartbeat frames
        return msg is ImFrame && (msg.type.toInt() == 100 || msg.type.toInt() == 101)
    }

    @JvmStatic
    fun isNegotiateBuf(msg: Any): Boolean {
        // frame types 102 and 103 are negotiation frames
        return msg is ImFrame && (msg.type.toInt() == 102 || msg.type.toInt() == 103)
    }
}
