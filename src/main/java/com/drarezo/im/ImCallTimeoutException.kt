/*
 * ImException whose message is always "Call timeout", with no cause attached.
 */
package com.drarezo.im

class ImCallTimeoutException : ImException("Call timeout")
