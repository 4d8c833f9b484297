package im.net

import java.util.concurrent.atomic.AtomicInteger

/**
 * Process-wide sequence numbers for JsonMsg.sq; stays positive by wrapping back to 1.
 */
object SequenceGenerator {
    private val seq = AtomicInteger(0)

    @JvmStatic
    fun next(): Int {
        while (true) {
            val cur = seq.get()
            val next = if (cur >= Int.MAX_VALUE) 1 else cur + 1
            if (seq.compareAndSet(cur, next)) return next
        }
    }
}
