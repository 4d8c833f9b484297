package com.branoro.transfer

/** Which size of a picture to transfer (original or a thumbnail level). */
interface TransferThumbLevel {
    /** True when a thumbnail, not the original, is transferred. */
    fun needThumb(): Boolean
}
