/*
 * ImException whose message is always "Canceled", with no cause attached.
 */
package com.drarezo.im

class ImCancelException : ImException("Canceled")
