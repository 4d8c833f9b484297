/*
 * Reports that a connection attempt succeeded, or the Throwable that ended it.
 */
package com.drarezo.im

interface ConnectCallback {
   fun onSuccess()
   fun onFailed(throwable: Throwable)
}
