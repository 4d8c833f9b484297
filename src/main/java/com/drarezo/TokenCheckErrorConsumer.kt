/*
 * Error side of TokenHelper's periodic password login: logged; the next check after thirty
 * minutes tries again.
 */
package com.drarezo

import com.drarezo.log.MLog
import io.reactivex.functions.Consumer

internal class TokenCheckErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        MLog.e(t)
    }
}
