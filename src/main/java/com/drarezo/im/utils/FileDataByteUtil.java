package com.drarezo.im.utils;

import com.drarezo.im.api.type.FileCmdType;
import com.google.protobuf.MessageLite;

/**
 * Body of a legacy file frame: sequence number (2 bytes, big-endian), command byte, protobuf
 * message, as FileResponseHandler reads it back.
 */
public final class FileDataByteUtil {

    private FileDataByteUtil() {
    }

    public static byte[] toFileData(int sq, FileCmdType cmd, MessageLite message) {
        byte[] pb = message == null ? new byte[0] : message.toByteArray();
        byte[] data = new byte[pb.length + 3];
        data[0] = (byte) ((sq >> 8) & 0xFF);
        data[1] = (byte) (sq & 0xFF);
        data[2] = cmd.getValue();
        System.arraycopy(pb, 0, data, 3, pb.length);
        return data;
    }
}
