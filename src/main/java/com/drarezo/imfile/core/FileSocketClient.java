package com.drarezo.imfile.core;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.pb.IMFile;
import com.drarezo.imfile.api.pb.IMFileV5;
import com.drarezo.imfile.type.FileCmdType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;

/**
 * Connections to the file server (FileSDK.HOST:PORT), up to channelCount of them used in turn.
 * Each frame read is type:1 | len:4 | sq:2 | cmd:1 | pb | crc:2; an answer to a waiting
 * ClientRequestWrapper (same sq) goes to it, anything else the server starts (pull data request,
 * file state) to the response handler of the protocol in use.
 */
public class FileSocketClient {
    private final String name;
    private final String host;
    private final int port;
    private final ChannelFuture[] channels;
    private final AtomicInteger next = new AtomicInteger();
    private final NioEventLoopGroup group;
    private final Map<Integer, ClientRequestWrapper> waiting = new ConcurrentHashMap<>();
    private volatile boolean shutdown;

    public FileSocketClient(String name, String host, int port, int channelCount) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.channels = new ChannelFuture[Math.max(1, channelCount)];
        this.group = new NioEventLoopGroup(1);
    }

    public String getName() {
        return name;
    }

    void register(int sq, ClientRequestWrapper wrapper) {
        waiting.put(sq, wrapper);
    }

    void unregister(int sq) {
        waiting.remove(sq);
    }

    /**
     * The next connection in turn, connecting it when needed. The connect is not waited for: the
     * caller may hold a lock that the network thread (the only one that can finish it) needs.
     */
    private ChannelFuture channel() {
        ChannelFuture f;
        synchronized (this) {
            if (shutdown) throw new IllegalStateException(name + " is shut down");
            int i = Math.floorMod(next.getAndIncrement(), channels.length);
            f = channels[i];
            boolean usable = f != null && (!f.isDone() || (f.isSuccess() && f.channel().isActive()));
            if (!usable) {
                f = channels[i] = new Bootstrap().group(group).channel(NioSocketChannel.class)
                        .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 15000)
                        .handler(new ChannelInitializer<SocketChannel>() {
                            @Override
                            protected void initChannel(SocketChannel ch) {
                                ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 1, 4, 2, 0),
                                        new ByteArrayDecoder(), new ByteArrayEncoder(), new Handler());
                            }
                        }).connect(host, port);
            }
        }
        return f;
    }

    private static boolean isOpen(ChannelFuture f) {
        return f != null && f.isSuccess() && f.channel().isActive();
    }

    /**
     * Writes the frame, at once on an open connection, otherwise when its connect completes (in
     * order with other frames waiting for it); false when the connect has already failed. A
     * connect that fails later fails the waiting request of the frame's sq.
     */
    public boolean send(FileRequest request) {
        try {
            ChannelFuture f = channel();
            byte[] frame = request.toBytes();
            if (f.isDone() && !f.isSuccess()) throw new IOException(f.cause());
            if (f.isSuccess()) {
                f.channel().writeAndFlush(frame);
                return true;
            }
            f.addListener((ChannelFutureListener) done -> {
                if (done.isSuccess()) {
                    done.channel().writeAndFlush(frame);
                    return;
                }
                FileLog.e(name + " send failed", done.cause());
                ClientRequestWrapper wrapper = waiting.remove(request.getSq());
                if (wrapper != null) wrapper.onConnectFailed();
            });
            return true;
        } catch (Exception e) {
            FileLog.e(name + " send failed", e);
            return false;
        }
    }

    public synchronized void shutdown() {
        shutdown = true;
        for (ChannelFuture c : channels) if (c != null) c.channel().close();
        group.shutdownGracefully();
        waiting.clear();
    }

    private void onFrame(byte[] frame) throws Exception {
        int len = ((frame[1] & 0xff) << 24) | ((frame[2] & 0xff) << 16) | ((frame[3] & 0xff) << 8) | (frame[4] & 0xff);
        byte[] body = Arrays.copyOfRange(frame, 5, 5 + len);
        int sq = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
        FileCmdType cmd = FileCmdType.valueOf(body[2]);
        byte[] pb = Arrays.copyOfRange(body, 3, body.length);
        ClientRequestWrapper wrapper = waiting.remove(sq);
        if (wrapper != null) {
            wrapper.onResponse(cmd, pb);
            return;
        }
        if (FileSDK.v5Sender) {
            IMFileResponseHandlerV5.handlePush(sq, cmd, pb);
        } else if (cmd == FileCmdType.FILE_PULLDATA_REQUEST) {
            IMFileResponseHandler.handlePullDataReq(sq, IMFile.IMFilePullDataReq.parseFrom(pb));
        } else if (cmd == FileCmdType.FILE_STATE) {
            IMFileResponseHandler.handleDone(sq, IMFile.IMFileState.parseFrom(pb));
        }
    }

    private boolean anyActive() {
        for (ChannelFuture c : channels) if (isOpen(c)) return true;
        return false;
    }

    private class Handler extends SimpleChannelInboundHandler<byte[]> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, byte[] msg) {
            try {
                onFrame(msg);
            } catch (Exception e) {
                FileLog.e(name + " bad frame", e);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            if (shutdown || anyActive()) return;
            if ("recClient".equals(name)) IMFileCore.getInstance().onDownloadDisconnect();
            else IMFileCore.getInstance().onUploadDisconnect();
        }
    }
}
