/*
 * Cuts a Netty byte stream into whole packets, each emitted as its own byte[]. Leftover bytes from
 * the last call are prepended to new input, packets are sized by the type byte at their start, and
 * an incomplete tail waits in lastBytes. Heartbeats take 7 bytes, negotiates 8, and PB or JSON
 * packets 7 plus a big-endian body length held in bytes 1 to 4.
 */
package com.drarezo.im.network;

import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.type.TransmissionType;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.bytes.ByteArrayDecoder;

import java.util.List;

public class ImByteArrayDecoder extends ByteArrayDecoder {

    private byte[] lastBytes;
    private long total;

    public ImByteArrayDecoder() {
        super();
    }

    /**
     * Drops any buffered partial packet; called after a fully consumed buffer and after an error.
     */
    public void reset() {
        lastBytes = null;
        total = 0;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) {
        try {
            int length = msg.readableBytes();
            if ((lastBytes == null || lastBytes.length == 0) && length == 0) {
                return;
            }
            decodeByteBuf(msg, out, length);
        } catch (Exception e) {
            // A failure discards the buffered tail, so framing restarts with the next input.
            LogManager.get().e(e);
            reset();
        }
    }

    private void decodeByteBuf(ByteBuf msg, List<Object> out, int length) {
        byte[] bytes = new byte[length];
        // Copies length bytes from absolute index 0 without moving the reader index.
        msg.getBytes(0, bytes);
        if (lastBytes != null && lastBytes.length > 0) {
            bytes = byteMerger(lastBytes, bytes);
        }

        int size = bytes.length;
        // Five bytes are the least needed to read a type byte and a 4-byte length.
        if (size < 5) {
            lastBytes = bytes;
            return;
        }
        int n = 0;
        int headLength = 0;
        int b = size - 1;
        while (n <= b) {
            if (b - n < 4) {
                byte[] tmpBytes = new byte[size - n];
                lastBytes = tmpBytes;
                System.arraycopy(bytes, n, tmpBytes, 0, tmpBytes.length);
                break;
            }

            TransmissionType transmissionType = TransmissionType.valueOf(bytes[n]);
            switch (transmissionType) {
                case HEARTBEAT_REQ:
                case HEARTBEAT_RSP:
                    headLength = 7;
                    total = 7;
                    break;
                case NEGOTIATE_REQ:
                case NEGOTIATE_RSP:
                    headLength = 8;
                    total = 8;
                    break;
                case PB:
                case JSON:
                case JSON_ENCRYPT:
                    byte[] byteLen = new byte[]{bytes[n + 1], bytes[n + 2], bytes[n + 3], bytes[n + 4]};
                    int bodyLength = byte2int(byteLen);
                    // Rejects a negative length (top bit set) or one whose +7 would overflow an
                    // int.
                    if (bodyLength < 0 || bodyLength > Integer.MAX_VALUE - 7) {
                        throw new CorruptedFrameException("invalid packet length: " + bodyLength);
                    }
                    headLength = bodyLength + 7;
                    total = headLength;
                    break;
                default:
                    throw new CorruptedFrameException("unknown transmission type: " + bytes[n]);
            }

            // index of the last byte of the current packet
            int end = n + headLength - 1;
            // Example: 10 bytes holding a heartbeat and 3 more; the heartbeat gives end 6 and is
            // emitted, n becomes 7, and the 3 remaining bytes are kept on the next pass.
            if (end > b) {
                byte[] tmpBytes = new byte[size - n];
                lastBytes = tmpBytes;
                System.arraycopy(bytes, n, tmpBytes, 0, tmpBytes.length);
                break;
            } else {
                byte[] dest = new byte[headLength];
                System.arraycopy(bytes, n, dest, 0, headLength);
                out.add(dest);
                if (end == b) {
                    n = size;
                    break;
                }
                n = end + 1;
            }
        }
        // The old tail is cleared only when every byte was used; otherwise it would be merged
        // again into the next read.
        if (n == size) {
            reset();
        }
    }

    private byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    // 4 字节转 int
    public int byte2int(byte[] res) {
        // Big-endian: byte 0 fills the top 8 bits and byte 3 the low 8, with masks and >>>
        // stopping sign extension of the lower bytes, e.g. {0,0,1,44} gives 300.
        return ((res[0] << 24) | (res[1] << 24) >>> 8 | (res[2] << 8) & 0xff00 | (res[3]) & 0xff);

    }

}
