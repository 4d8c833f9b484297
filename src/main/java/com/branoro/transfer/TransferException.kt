package com.branoro.transfer

/** A failed transfer; errorCode is the file server's error code (e.g. 18023: file expired). */
class TransferException(val errorCode: Int) : Exception("transfer failed: $errorCode")
