package com.drarezo.im

/**
 * Base of the socket client's errors.
 */
open class ImException : Exception {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
