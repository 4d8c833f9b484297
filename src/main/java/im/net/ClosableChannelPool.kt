package im.net

import io.netty.bootstrap.Bootstrap
import io.netty.channel.pool.ChannelPoolHandler
import io.netty.channel.pool.SimpleChannelPool
import io.netty.util.concurrent.Future

/**
 * A SimpleChannelPool that remembers whether it was closed, so no acquire is started afterwards.
 */
class ClosableChannelPool(bootstrap: Bootstrap, handler: ChannelPoolHandler) : SimpleChannelPool(bootstrap, handler) {
    @Volatile
    var isClosed: Boolean = false
        private set

    override fun close() {
        isClosed = true
        super.close()
    }

    override fun closeAsync(): Future<Void> {
        isClosed = true
        return super.closeAsync()
    }
}
