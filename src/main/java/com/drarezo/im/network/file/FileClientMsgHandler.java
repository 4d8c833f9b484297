/*
 * Netty inbound handler on the file-server connection. It receives framed byte arrays, wraps each
 * one in a FileResponse and passes the body of PB frames to the FileResponseHandler it owns. When
 * the channel goes inactive, it reports the failure for its FileSocketClient through
 * FileTaskHelper and also posts a FileServerConnectFailEvent on the default EventBus. The client
 * can be replaced after construction, and the disconnect report uses whichever client is set at
 * that moment.
 */
package com.drarezo.im.network.file;

import com.drarezo.im.api.events.FileServerConnectFailEvent;
import com.drarezo.imfile.api.logger.FileLog;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import org.greenrobot.eventbus.EventBus;

public class FileClientMsgHandler extends SimpleChannelInboundHandler<byte[]> {

    private FileSocketClient mFileSocketClient;

    FileClientMsgHandler(FileSocketClient fileSocketClient) {
        mFileSocketClient = fileSocketClient;
    }

    public void setFileSocketClient(FileSocketClient fileSocketClient) {
        this.mFileSocketClient = fileSocketClient;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        FileLog.i("channelActive");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        FileLog.e("channelInactive");
        //连接断开
        FileTaskHelper.onConnectFail(mFileSocketClient);
        EventBus.getDefault().post(new FileServerConnectFailEvent(mFileSocketClient));
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // super.channelRead lets SimpleChannelInboundHandler check the message type and dispatch
        // to channelRead0, so this override only adds logging.
        super.channelRead(ctx, msg);
        FileLog.d("channelRead");
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
        FileLog.d(" channelReadComplete");
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        FileLog.e(" exceptionCaught " + cause.getLocalizedMessage());
        cause.printStackTrace();
    }


    /**
     * One response handler per channel handler, so every PB frame from this connection goes
     * through the same single-thread executor.
     */
    private FileResponseHandler fileResponseHandler = new FileResponseHandler();

    @Override
    protected void channelRead0(ChannelHandlerContext context, byte[] theMsg) throws Exception {
        // Null or empty frames are dropped silently. Parse and handling errors are logged and
        // swallowed, so the channel stays open.
        if (theMsg != null && theMsg.length > 0) {
            try {
                FileResponse response = new FileResponse(theMsg);
                // Only PB frames are dispatched; frames of any other type are just logged.
                switch (response.getType()) {
                    case PB:
                        fileResponseHandler.handlerMsg(response.getData());
                        break;
                }
                FileLog.d("Client receive: " + response.getType().name() + ",length:" + response.getData().length);
            } catch (Exception e) {
                FileLog.e("Client receive err:", e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            String type = "";
            if (e.state() == IdleState.READER_IDLE) {
                type = "read idle 40s";
            } else if (e.state() == IdleState.WRITER_IDLE) {
                type = "write idle 40s";
            } else if (e.state() == IdleState.ALL_IDLE) {
                // Only the all-idle state closes the channel, which then fires channelInactive and
                // its connect-failure report; read-idle and write-idle are only logged.
                ctx.close();
                type = "all idle 40s";
            }
            FileLog.d(":" + type);
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }
}
