/*
 * Extends a transfer task with the stream of downloaded bytes, which may be null or throw.
 */
package com.branoro.transfer

import java.io.InputStream

interface DownloadTask : TransferTask {
    @Throws(Exception::class)
    fun inputStream(): InputStream?
}
