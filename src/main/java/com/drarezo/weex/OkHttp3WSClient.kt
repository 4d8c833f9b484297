package com.drarezo.weex

import com.taobao.weex.devtools.debug.IWebSocketClient
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/** The Weex debugger's socket (set by MideaBarcodeModule when a devtool url is scanned), on OkHttp. */
class OkHttp3WSClient : IWebSocketClient {
    private val client = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()
    private var socket: WebSocket? = null
    private var listener: IWebSocketClient.WSListener? = null

    override fun isOpen(): Boolean = socket != null

    override fun connect(url: String, listener: IWebSocketClient.WSListener?) {
        this.listener = listener
        client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                socket = webSocket
                this@OkHttp3WSClient.listener?.onOpen()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                this@OkHttp3WSClient.listener?.onMessage(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                socket = null
                this@OkHttp3WSClient.listener?.onClose()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                socket = null
                this@OkHttp3WSClient.listener?.onFailure(t)
            }
        })
    }

    override fun close() {
        socket?.close(1000, "End of session")
        socket = null
    }

    override fun sendMessage(requestID: Int, message: String) {
        socket?.send(message)
    }
}
