/*
 * An unchecked exception for a timed-out server request, offering all four standard
 * RuntimeException constructors.
 */
package com.drarezo.imfile.error

class ServerRequestTimeoutException : RuntimeException {
    constructor() : super() {}

    constructor(message: String?) : super(message) {}

    constructor(message: String?, cause: Throwable?) : super(message, cause) {}

    constructor(cause: Throwable?) : super(cause) {}
}
