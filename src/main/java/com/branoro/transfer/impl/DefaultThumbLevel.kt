package com.branoro.transfer.impl

import com.branoro.transfer.TransferThumbLevel

/** Thumbnail level of the IM file servers: 0 the original, higher numbers smaller pictures. */
class DefaultThumbLevel(val level: Int) : TransferThumbLevel {
    override fun needThumb(): Boolean = level > 0
}
