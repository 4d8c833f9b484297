package com.branoro.transfer

/** Direction of a transfer. */
enum class TransferMethod {
    UPLOAD, DOWNLOAD
}
