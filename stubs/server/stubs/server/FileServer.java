// Stands in for the IM file server, protocol v5 (FileSocketClient / IMFileSenderV5): protobuf
// frames over TCP; uploads are pulled from the client block by block, downloads served in blocks. An upload
// whose action asks for thumbnails ("tn1,tn5") gets them, scaled copies of the picture, as the server makes them.
package stubs.server;

import com.drarezo.imfile.api.pb.IMFileV5;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Frames as ImServer's: type 0x28 | len | body | CRC16, body = sq(2) | cmd(1) | protobuf. An answer
 * carries the request's sq; the server's own pulls and FILE_STATE use even sqs from 0x8000 (the
 * client's are odd). Files live in the Store under the client's fileKey (GET /files/{key} too).
 */
public class FileServer {
    static final byte PB = 0x28, UPLOAD_REQ = 0x33, UPLOAD_RSP = 0x34, PULL_REQ = 0x35, PULL_RSP = 0x36,
            INFO_REQ = 0x37, INFO_RSP = 0x38, STATUS_REQ = 0x39, STATE = 0x3A, COPY_REQ = 0x3B, COPY_RSP = 0x3C;
    static final int BLOCK = 64 * 1024, NOT_FOUND = 404, BAD_DATA = 400;
    /** A thumbnail level of the upload action -> the longer side of its picture: tn1 a small one, tn5 a larger one. */
    static final Map<String, Integer> THUMB_SIDES = Map.of("tn1", 120, "tn5", 480);

    private final Store store;
    private final EventLoopGroup boss = new NioEventLoopGroup(1), workers = new NioEventLoopGroup(2);
    private final Channel server;
    /** fileKey -> the upload request and the bytes pulled so far (a ByteArrayOutputStream). */
    private final Map<String, Object[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger sq = new AtomicInteger();

    public FileServer(Store store, int port) throws InterruptedException {
        this.store = store;
        server = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new ImServer.FrameDecoder(), new SimpleChannelInboundHandler<ImServer.Frame>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, ImServer.Frame f) throws Exception {
                                if (f.type == PB && f.body.length >= 3) handle(ctx.channel(), f.body);
                            }
                        });
                    }
                }).bind("127.0.0.1", port).sync().channel();
    }

    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        server.close().awaitUninterruptibly();
        boss.shutdownGracefully();
        workers.shutdownGracefully();
    }

    static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    static void send(Channel ch, int sq, byte cmd, MessageLite m) {
        byte[] pb = m.toByteArray(), body = new byte[pb.length + 3];
        body[0] = (byte) (sq >> 8);
        body[1] = (byte) sq;
        body[2] = cmd;
        System.arraycopy(pb, 0, body, 3, pb.length);
        ImServer.writeFrame(ch, PB, body);
    }

    void handle(Channel ch, byte[] body) throws Exception {
        int q = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
        byte[] pb = Arrays.copyOfRange(body, 3, body.length);
        if (body[2] == UPLOAD_REQ) {
            IMFileV5.FileUploadReq r = IMFileV5.FileUploadReq.parseFrom(pb);
            byte[] have = store.file(r.getFileKey());
            boolean done = have != null && have.length == r.getFileSize() && md5(have).equals(r.getFileMd5());
            send(ch, q, UPLOAD_RSP, IMFileV5.FileUploadRsp.newBuilder().setFileKey(r.getFileKey()).setFileMd5(r.getFileMd5())
                    .setFileSize(r.getFileSize()).setCurSize(done ? r.getFileSize() : 0).build());
            if (!done) pullOrFinish(ch, r, new ByteArrayOutputStream());
        } else if (body[2] == PULL_RSP) { // a block of an upload, answering our pull
            IMFileV5.FilePullDataRsp r = IMFileV5.FilePullDataRsp.parseFrom(pb);
            Object[] u = uploads.remove(r.getFileKey());
            if (u == null) return;
            IMFileV5.FileUploadReq req = (IMFileV5.FileUploadReq) u[0];
            ByteArrayOutputStream got = (ByteArrayOutputStream) u[1];
            if (r.getResultCode() != 0 || r.getDataOffset() != got.size() || got.size() + r.getFileData().size() > req.getFileSize()) {
                state(ch, r.getFileKey(), BAD_DATA);
                return;
            }
            r.getFileData().writeTo(got);
            pullOrFinish(ch, req, got);
        } else if (body[2] == INFO_REQ) {
            IMFileV5.FileGetInfoReq r = IMFileV5.FileGetInfoReq.parseFrom(pb);
            byte[] data = store.file(r.getFileKey());
            IMFileV5.FileGetInfoRsp.Builder b = IMFileV5.FileGetInfoRsp.newBuilder().setFileKey(r.getFileKey());
            if (data == null) b.setResultCode(NOT_FOUND);
            else b.setFileName(store.fileName(r.getFileKey())).setFileSize(data.length).setFileMd5(md5(data));
            send(ch, q, INFO_RSP, b.build());
        } else if (body[2] == PULL_REQ) { // a download block
            IMFileV5.FilePullDataReq r = IMFileV5.FilePullDataReq.parseFrom(pb);
            byte[] data = store.file(r.getFileKey());
            IMFileV5.FilePullDataRsp.Builder b = IMFileV5.FilePullDataRsp.newBuilder().setFileKey(r.getFileKey()).setDataOffset(r.getDataOffset());
            long off = r.getDataOffset(), end = off + r.getDataSize();
            if (data == null) b.setResultCode(NOT_FOUND);
            else if (off < 0 || r.getDataSize() <= 0 || end > data.length) b.setResultCode(BAD_DATA);
            else b.setFileMd5(md5(data)).setFileData(ByteString.copyFrom(data, (int) off, (int) (end - off)));
            send(ch, q, PULL_RSP, b.build());
        } else if (body[2] == STATUS_REQ) { // cancel: an unfinished upload is dropped
            IMFileV5.FileUpdateStatusReq r = IMFileV5.FileUpdateStatusReq.parseFrom(pb);
            if (r.getStatus() == IMFileV5.ClientFileState.CLIENT_FILE_CANCEL) uploads.remove(r.getFileKey());
            send(ch, q, STATUS_REQ, IMFileV5.FileUploadRsp.newBuilder().setFileKey(r.getFileKey()).build());
        } else if (body[2] == COPY_REQ) {
            IMFileV5.FileCopyReq r = IMFileV5.FileCopyReq.parseFrom(pb);
            IMFileV5.FileCopyRsp.Builder b = IMFileV5.FileCopyRsp.newBuilder();
            for (int i = 0; i < r.getOriginFileKeyCount() && b.getResultCode() == 0; i++) {
                byte[] data = store.file(r.getOriginFileKey(i));
                String to = i < r.getNewFileKeyCount() ? r.getNewFileKey(i) : store.newId("f");
                if (data == null) b.setResultCode(NOT_FOUND);
                else b.addNewFileKey(to);
                if (data != null) store.putFile(to, store.fileName(r.getOriginFileKey(i)), data);
            }
            send(ch, q, COPY_RSP, b.build());
        }
    }

    /** Asks the client for the next block of upload [r], or stores it and reports FILE_STATE. */
    private void pullOrFinish(Channel ch, IMFileV5.FileUploadReq r, ByteArrayOutputStream got) throws Exception {
        String key = r.getFileKey();
        if (got.size() < r.getFileSize()) {
            uploads.put(key, new Object[]{r, got});
            send(ch, 0x8000 | ((sq.incrementAndGet() << 1) & 0x7ffe), PULL_REQ, IMFileV5.FilePullDataReq.newBuilder().setFileKey(key)
                    .setFileMd5(r.getFileMd5()).setDataOffset(got.size()).setDataSize(Math.min(BLOCK, r.getFileSize() - got.size())).setCurSize(got.size()).build());
            return;
        }
        boolean ok = r.getFileMd5().isEmpty() || md5(got.toByteArray()).equalsIgnoreCase(r.getFileMd5());
        if (ok) store.putFile(key, r.getFileName(), got.toByteArray());
        if (ok && !r.getAction().isEmpty()) thumbnails(key, r.getFileName(), r.getAction(), got.toByteArray());
        state(ch, key, ok ? 0 : BAD_DATA);
    }

    /**
     * Stores the thumbnails [action] asks for under "{key}_tnN": the picture scaled down to its level's side, in
     * the picture's format (a picture already smaller keeps its size). A file that is no picture gets none.
     */
    private void thumbnails(String key, String name, String action, byte[] data) throws IOException {
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        if (!readers.hasNext()) return;
        ImageReader reader = readers.next();
        reader.setInput(in);
        String format = reader.getFormatName();
        BufferedImage picture = reader.read(0);
        for (String level : action.split(",")) {
            Integer side = THUMB_SIDES.get(level.trim());
            if (side == null) continue;
            double scale = Math.min(1, side / (double) Math.max(picture.getWidth(), picture.getHeight()));
            int w = Math.max(1, (int) Math.round(picture.getWidth() * scale)), h = Math.max(1, (int) Math.round(picture.getHeight() * scale));
            BufferedImage thumb = new BufferedImage(w, h, format.equalsIgnoreCase("jpeg") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = thumb.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(picture, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(thumb, format, out);
            store.putFile(key + "_" + level.trim(), name, out.toByteArray());
        }
    }

    private void state(Channel ch, String key, int code) throws Exception {
        byte[] data = store.file(key);
        IMFileV5.FileUploadRsp.Builder b = IMFileV5.FileUploadRsp.newBuilder().setResultCode(code).setFileKey(key);
        if (code == 0 && data != null) b.setFileSize(data.length).setCurSize(data.length).setFileMd5(md5(data));
        send(ch, 0x8000 | ((sq.incrementAndGet() << 1) & 0x7ffe), STATE, b.build());
    }
}
