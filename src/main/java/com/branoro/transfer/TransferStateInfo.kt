package com.branoro.transfer

/** Progress of a transfer: the local file, bytes done of the total, and the fraction 0..1. */
interface TransferStateInfo {
    /** The transfer library's own state object behind this one. */
    fun getOrgStateInfo(): Any?

    val filePath: String

    val offset: Long

    val totalSize: Long

    val process: Float
}
