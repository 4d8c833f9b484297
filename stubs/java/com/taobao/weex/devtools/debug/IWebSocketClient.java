// Stand-in for com.taobao.weex.devtools.debug.IWebSocketClient (weex_inspector, not served): the debugger's socket.
package com.taobao.weex.devtools.debug;

public interface IWebSocketClient {
    interface WSListener {
        void onOpen();
        void onMessage(String message);
        void onClose();
        void onFailure(Throwable cause);
    }

    boolean isOpen();
    void connect(String url, WSListener listener);
    void close();
    void sendMessage(int requestID, String message);
}
