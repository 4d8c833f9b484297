package com.drarezo.im.network.file;

import com.drarezo.im.api.MIMClient;
import com.drarezo.imfile.api.logger.FileLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * Netty connection to the legacy (v4) file server given by MIMClient's fileServer/filePort. Frames
 * are written as built by RequestBytesWrapper.assembleFileRequestBytes; whole frames are read back
 * (length at bytes 1..4, two CRC bytes after the body) and handed to FileClientMsgHandler.
 */
public class FileSocketClient {
    private static FileSocketClient instance;

    private final String host;
    private final int port;
    private final NioEventLoopGroup group = new NioEventLoopGroup(1);
    private Channel channel;

    public FileSocketClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static synchronized FileSocketClient get() {
        if (instance == null) {
            MIMClient.Builder b = MIMClient.getBuilder();
            instance = new FileSocketClient(b.fileServer, b.filePort);
        }
        return instance;
    }

    private synchronized Channel channel() throws InterruptedException {
        if (channel != null && channel.isActive()) return channel;
        Bootstrap bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 30000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new IdleStateHandler(0, 0, 40),
                                new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 1, 4, 2, 0),
                                new ByteArrayDecoder(), new ByteArrayEncoder(), new FileClientMsgHandler(FileSocketClient.this));
                    }
                });
        channel = bootstrap.connect(host, port).sync().channel();
        return channel;
    }

    /**
     * Writes one frame, connecting first when needed; false when the server can't be reached.
     */
    public boolean send(byte[] frame) {
        try {
            channel().writeAndFlush(frame);
            return true;
        } catch (Exception e) {
            FileLog.e("file socket send failed", e);
            return false;
        }
    }

    public synchronized void close() {
        if (channel != null) channel.close();
        channel = null;
    }
}
