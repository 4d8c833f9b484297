package com.drarezo.im

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names threads prefix + number; they are daemons so they never keep the process alive.
 */
class ImThreadFactory(private val prefix: String) : ThreadFactory {
    private val count = AtomicInteger(1)

    override fun newThread(r: Runnable): Thread {
        return Thread(r, prefix + count.getAndIncrement()).apply { isDaemon = true }
    }
}
