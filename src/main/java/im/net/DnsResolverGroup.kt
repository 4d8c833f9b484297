package im.net

import com.drarezo.im.Dns
import io.netty.resolver.AddressResolver
import io.netty.resolver.AddressResolverGroup
import io.netty.resolver.InetNameResolver
import io.netty.util.concurrent.EventExecutor
import io.netty.util.concurrent.Promise
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Resolves the server host through the client's own Dns.
 */
class DnsResolverGroup(private val dns: Dns) : AddressResolverGroup<InetSocketAddress>() {
    override fun newResolver(executor: EventExecutor): AddressResolver<InetSocketAddress> {
        return object : InetNameResolver(executor) {
            override fun doResolve(inetHost: String, promise: Promise<InetAddress>) {
                try {
                    promise.setSuccess(dns.lookup(inetHost).first())
                } catch (e: Exception) {
                    promise.setFailure(e)
                }
            }

            override fun doResolveAll(inetHost: String, promise: Promise<MutableList<InetAddress>>) {
                try {
                    promise.setSuccess(dns.lookup(inetHost).toMutableList())
                } catch (e: Exception) {
                    promise.setFailure(e)
                }
            }
        }.asAddressResolver()
    }
}
