package com.drarezo.imfile.core;

import com.drarezo.im.api.type.TransmissionType;
import com.drarezo.imfile.type.FileCmdType;
import com.drarezo.imfile.utils.CRC16Modbus;
import com.google.protobuf.MessageLite;

/**
 * One frame to the file server: type PB:1 | bodyLen:4 | body | CRC16/MODBUS(body):2, where the
 * body is sq:2 | cmd:1 | protobuf.
 */
public class FileRequest {
    private final int sq;
    private final FileCmdType cmdType;
    private final MessageLite message;

    public FileRequest(int sq, FileCmdType cmdType, MessageLite.Builder builder) {
        this(sq, cmdType, builder.build());
    }

    public FileRequest(int sq, FileCmdType cmdType, MessageLite message) {
        this.sq = sq;
        this.cmdType = cmdType;
        this.message = message;
    }

    public int getSq() {
        return sq;
    }

    public FileCmdType getCmdType() {
        return cmdType;
    }

    public MessageLite getMessage() {
        return message;
    }

    public byte[] toBytes() {
        byte[] pb = message.toByteArray();
        int len = pb.length + 3;
        byte[] out = new byte[len + 7];
        out[0] = TransmissionType.PB.getByte();
        out[1] = (byte) (len >> 24);
        out[2] = (byte) (len >> 16);
        out[3] = (byte) (len >> 8);
        out[4] = (byte) len;
        out[5] = (byte) (sq >> 8);
        out[6] = (byte) sq;
        out[7] = cmdType.getValue();
        System.arraycopy(pb, 0, out, 8, pb.length);
        CRC16Modbus crc = new CRC16Modbus();
        crc.update(out, 5, len);
        byte[] c = crc.getCrcBytes();
        out[out.length - 2] = c[0];
        out[out.length - 1] = c[1];
        return out;
    }
}
