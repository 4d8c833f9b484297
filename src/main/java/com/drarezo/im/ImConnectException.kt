/*
 * ImException subtype whose constructors pass any message and cause combination straight to the
 * parent.
 */
package com.drarezo.im

class ImConnectException : ImException {

    constructor() : super()

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(cause: Throwable) : super(cause)

}
