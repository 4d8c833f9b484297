package com.branoro.transfer

/** A running (or startable) upload or download. */
interface TransferTask {
    fun start()

    fun cancel()
}
