/*
 * Keeps one pooled TCP connection to a message server over Netty and reconnects on its own after
 * drops. connect and doConnect acquire a channel from the pool. The pool handler builds each new
 * channel's pipeline once with the shared ConnectionHandler (re-attached when a released channel
 * is acquired again), and records the held channel in channel. When that channel goes inactive,
 * ConnectionHandler releases it and schedules doConnect after DEFAULT_RECONNECT_PERIOD, and
 * ConnectListener keeps retrying failed automatic attempts. Decoded messages reach
 * onReceiveMsgListener on a single thread, and shutdown is final: later connect calls only fail.
 */
package com.drarezo.im

import im.net.ClosableChannelPool
import im.net.DnsResolverGroup
import im.net.HeartbeatHandler
import im.net.HeartbeatHandler2
import im.net.ImMsgDecoder
import im.net.ImMsgEncoder
import im.net.JsonMsgDecoder
import im.net.JsonMsgEncoder
import im.net.MsgDispatcher
import im.net.RealCall
import im.net.RequestEncoder

import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelDuplexHandler
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelOption
import io.netty.channel.ChannelPromise
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.pool.ChannelPoolHandler
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.timeout.ReadTimeoutHandler
import io.netty.util.concurrent.DefaultThreadFactory
import io.netty.util.concurrent.Future
import io.netty.util.concurrent.FutureListener

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * readTimeout becomes each channel's ReadTimeoutHandler limit in milliseconds, and a
 * DnsResolverGroup is used only when dns is given.
 */
class ImSocketClient @JvmOverloads constructor (
    host: String,
    port: Int,
    dns: Dns? = null,
    readTimeout: Long = DEFAULT_READ_TIMEOUT
) : Call.Factory {

    companion object {
        /**
         * Used as CONNECT_TIMEOUT_MILLIS, so a connect attempt gives up after 30000 ms (30 s).
         */
        const val DEFAULT_CONNECT_TIMEOUT: Long = 30000
        const val DEFAULT_WRITE_TIMEOUT: Long = 30000
        const val DEFAULT_READ_TIMEOUT: Long = 30000
        /**
         * Milliseconds between a dropped or failed connection and the next automatic doConnect.
         */
        const val DEFAULT_RECONNECT_PERIOD: Long = 2000
    }

    /**
     * Set once by shutdown and never cleared; volatile so tasks on event-loop threads see it.
     */
    @Volatile
    var isClosed: Boolean = false
        private set

    var msgInterceptor: Interceptor? = null

    /**
     * Set in channelAcquired and cleared in channelReleased; null means no channel is held, which
     * makes isConnected false.
     */
    private var channel: Channel? = null

    val isConnected: Boolean
        get() = channel?.isActive ?: false

    private val dispatcher: MsgDispatcher = MsgDispatcher()
    /**
     * Netty's DefaultThreadFactory takes a thread priority as its second argument, so these
     * threads run at priority 10, the highest Java allows.
     */
    internal val mEventLoopsGroup = NioEventLoopGroup(DefaultThreadFactory("im-netty-event-loop", 10))
    /**
     * SO_LINGER 0 makes a close reset the TCP connection instead of waiting for unsent data to
     * drain.
     */
    private val bootstrap = Bootstrap().group(mEventLoopsGroup)
        .channel(NioSocketChannel::class.java)
        .option(ChannelOption.SO_KEEPALIVE, true)
        .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, DEFAULT_CONNECT_TIMEOUT.toInt())
        .option(ChannelOption.SO_LINGER, 0)
        .remoteAddress(host, port)
        .resolver(dns?.let { DnsResolverGroup(it) })

    private val connectionHandler = ConnectionHandler(this)
    /**
     * Created on the first received message; one thread keeps listener calls in arrival order and
     * off the event loop.
     */
    private val receiveMsgExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor(ImThreadFactory("im-msg-receive-")) }

    private val channelPool = ClosableChannelPool(bootstrap, object : ChannelPoolHandler {
        override fun channelReleased(ch: Channel) {
            if (Logger.level >= Logger.INFO) {
                Logger.i("ImSocketClient channel:${ch.id()} released")
            }
            // Removing the shared handler stops a released channel from reporting events to this
            // client.
            ch.pipeline().remove(connectionHandler)
            channel = null
        }

        override fun channelAcquired(ch: Channel) {
            if (Logger.level >= Logger.INFO) {
                Logger.i("ImSocketClient channel:${ch.id()} acquired")
            }
            // A new channel has the handler from channelCreated: when its connect finishes before
            // the pool looks, this runs after channelActive, which the handler has seen.
            if (ch.pipeline().get(ConnectionHandler::class.java) == null) ch.pipeline().addLast(connectionHandler)
            channel = ch
        }

        override fun channelCreated(ch: Channel) {
            if (Logger.level >= Logger.INFO) {
                Logger.i("ImSocketClient channel:${ch.id()} init")
            }
            // Inbound data runs head to tail: ImMsgDecoder then JsonMsgDecoder, so later handlers
            // see decoded messages. Writes run tail to head, reaching RequestEncoder, then
            // JsonMsgEncoder, then ImMsgEncoder. ConnectionHandler comes last, before the
            // connect, so channelActive always reaches it and the login is sent.
            ch.pipeline()
                .addLast(ReadTimeoutHandler(readTimeout, TimeUnit.MILLISECONDS))
                .addLast(ImMsgDecoder())
                .addLast(JsonMsgDecoder())
                .addLast(ImMsgEncoder())
                .addLast(JsonMsgEncoder())
                .addLast(RequestEncoder())
                .addLast(ChannelEventInterceptor(this@ImSocketClient))
                .addLast(HeartbeatHandler())
                .addLast(HeartbeatHandler2())
                .addLast(dispatcher)
                .addLast(ReceiveMsgHandler(this@ImSocketClient))
                .addLast(connectionHandler)
        }
    })


    var onConnectionChangeListener: OnConnectionChangeListener? = null
    var onReceiveMsgListener: OnReceiveMsgListener? = null

    /**
     * Holds the one pending delayed attempt; each new schedule cancels the previous one first.
     */
    private var reconnectFuture: Future<*>? = null
    @Volatile
    private var pendingAcquire: Future<Channel>? = null
    /**
     * Set by disconnect and cleared by connect; ConnectListener checks it before scheduling a
     * retry.
     */
    @Volatile
    private var userDisconnected = false

    internal fun dispatcher(): MsgDispatcher = dispatcher

    @JvmOverloads
    fun connect(callback: ConnectCallback? = null, delay: Long = 0) {
        // Cleared before anything else, so a fresh connect re-enables automatic retries.
        userDisconnected = false
        when {
            isClosed -> callback?.onFailed(ImConnectException("Client was closed"))
            delay > 0 -> {
                // For example, delay 500 cancels any pending attempt and runs doConnect on an
                // event loop 500 ms later.
                reconnectFuture?.cancel(true)
                reconnectFuture = mEventLoopsGroup.schedule({
                    // autoReconnect false: a failure goes to the callback and is not retried.
                    doConnect(false, callback)
                }, delay, TimeUnit.MILLISECONDS)
            }
            else -> doConnect(false, callback)
        }
    }

    private fun doConnect(autoReconnect: Boolean, callback: ConnectCallback?) {
        // If a channel is already active or an acquire is still pending, nothing happens and the
        // callback is never called.
        if (!isConnected && pendingAcquire?.isDone != false) {
            when {
                // The pool is checked as well because shutdown closes it asynchronously.
                !isClosed && !channelPool.isClosed -> {
                    onConnectionChangeListener?.onConnecting()
                    pendingAcquire = channelPool.acquire()
                        .addListener(ConnectListener(callback, this, autoReconnect))
                }

                else -> {
                    // Only the listener is told; the callback gets no result here.
                    onConnectionChangeListener?.onDisconnected()
                }
            }
        }
    }

    /**
     * The pending reconnect is cancelled first so it cannot acquire a new channel while this one
     * is being torn down.
     */
    fun disconnect() {
        reconnectFuture?.cancel(true)
        onConnectionChangeListener?.onDisconnected()
        dispatcher.cancelAll()
        channel?.disconnect()
        channel?.also { channelPool.release(it) }
        userDisconnected = true
    }

    override fun newCall(request: Request): Call {
        return RealCall(this, request)
    }

    /**
     * Guarded by isClosed, so a second call does nothing; isClosed is set before disconnect so
     * doConnect and connect see the closed state.
     */
    fun shutdown() {
        if (!isClosed) {
            isClosed = true
            disconnect()
            // shutdownNow interrupts running dispatcher tasks and drops queued ones; the event
            // loops are stopped last, after the pool close has been requested.
            dispatcher.executorService.shutdownNow()
            receiveMsgExecutor.shutdownNow()
            channelPool.closeAsync()
            mEventLoopsGroup.shutdownGracefully()
        }
    }

    /**
     * Cancels dispatcher work but leaves the connection open.
     */
    fun cancelAll() {
        dispatcher.cancelAll()
    }

    /**
     * Reports channel activity to onConnectionChangeListener and drives reconnection after a drop.
     */
    class ConnectionHandler(private val socketClient: ImSocketClient) : ChannelInboundHandlerAdapter() {

        override fun channelActive(ctx: ChannelHandlerContext) {
            super.channelActive(ctx)
            if (Logger.level >= Logger.DEBUG) {
                Logger.d("ImSocketClient channel: ${ctx.channel().id()} localAddress:${ctx.channel().localAddress()} active")
            }
            socketClient.onConnectionChangeListener?.onConnected()
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            super.channelInactive(ctx)
            if (Logger.level >= Logger.DEBUG) {
                Logger.d("ImSocketClient channel: ${ctx.channel().id()} localAddress:${ctx.channel().localAddress()} ,isOpen:${ctx.channel().isOpen} ,inactive:${!ctx.channel().isActive}")
            }
            // The listener is told first, then the channel goes back to the pool; the reconnect is
            // scheduled only after that release completes.
            socketClient.onConnectionChangeListener?.onDisconnected()
            socketClient.channelPool.release(ctx.channel())
                .addListener {
                    this.onReleaseComplete(it)
                }

        }

        /**
         * The release result is not checked. For example, a release finishing at time t leads to
         * doConnect(true, null) at about t + 2000 ms.
         */
        private fun onReleaseComplete(future: Future<*>) {
            socketClient.reconnectFuture?.cancel(true)
            socketClient.reconnectFuture = socketClient.mEventLoopsGroup.schedule({
                scheduleReconnect(this@ConnectionHandler)
            }, DEFAULT_RECONNECT_PERIOD, TimeUnit.MILLISECONDS)
        }

        private fun scheduleReconnect(connectionProvider: ConnectionHandler) {
            connectionProvider.socketClient.doConnect(true, null)
        }

        // The same instance is added to every acquired channel's pipeline
        override fun isSharable(): Boolean = true
    }

    /**
     * Handles the outcome of one pool acquire started by doConnect.
     */
    internal class ConnectListener(
        private val callback: ConnectCallback?,
        private val client: ImSocketClient,
        private val reconnect: Boolean
    ) : FutureListener<Channel> {
        override fun operationComplete(future: Future<Channel>) {
            if (future.isSuccess) {
                callback?.onSuccess()
            } else {
                client.onConnectionChangeListener?.onDisconnected()
                // A cancelled acquisition is neither reported nor retried
                if (!future.isCancelled) {
                    // A callback takes precedence: with one, a failure is reported once and not
                    // retried. Without one, only automatic attempts retry, every
                    // DEFAULT_RECONNECT_PERIOD, until one succeeds.
                    when {
                        callback != null -> callback.onFailed(ImConnectException(future.cause()))
                        reconnect -> {
                            if(!client.userDisconnected){
                                Logger.e("connect failed", future.cause())
                                client.reconnectFuture?.cancel(true)
                                client.reconnectFuture = client.mEventLoopsGroup.schedule({
                                    // The retry passes reconnect true again, so the chain
                                    // continues after each failure.
                                    reconnectTask(client, reconnect)
                                }, DEFAULT_RECONNECT_PERIOD, TimeUnit.MILLISECONDS)
                            }
                        }
                    }
                }
            }
        }

        private fun reconnectTask(client: ImSocketClient, reconnect: Boolean) {
            if (!client.userDisconnected) client.doConnect(reconnect, null)
        }
    }

    /**
     * Forwards each message before reporting it to msgInterceptor on the dispatcher's executor, so
     * the interceptor never blocks the event loop. onReceive gets decoder output; onSend gets
     * writes before RequestEncoder encodes them.
     */
    internal class ChannelEventInterceptor(private val socketClient: ImSocketClient) :
        ChannelDuplexHandler() {
        override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
            ctx.fireChannelRead(msg)
            socketClient.dispatcher.executorService.execute {
                socketClient.msgInterceptor?.onReceive(msg)
            }
        }

        override fun write(ctx: ChannelHandlerContext, msg: Any, promise: ChannelPromise) {
            ctx.write(msg, promise)
            socketClient.dispatcher.executorService.execute {
                socketClient.msgInterceptor?.onSend(msg)
            }
        }
    }

    /**
     * Only JsonMsg instances that reach this handler are handled; SimpleChannelInboundHandler
     * passes other types on.
     */
    internal class ReceiveMsgHandler(private val socketClient: ImSocketClient) :
        SimpleChannelInboundHandler<JsonMsg>() {
        override fun channelRead0(ctx: ChannelHandlerContext, msg: JsonMsg) {
            // Hands off to receiveMsgExecutor so the listener runs off the event loop, in arrival
            // order.
            socketClient.receiveMsgExecutor.execute{
                dispatchMsg(ctx, socketClient, msg)
            }
        }

        private fun dispatchMsg(ctx: ChannelHandlerContext, socketClient: ImSocketClient, msg: JsonMsg) {
            if (Logger.level >= Logger.DEBUG) {
                Logger.d("ImSocketClient channel: ${ctx.channel().id()} localAddress:${ctx.channel().localAddress()} onReceiveMsg")
            }
            socketClient.onReceiveMsgListener?.onReceiveMsg(msg)
        }
    }
}
