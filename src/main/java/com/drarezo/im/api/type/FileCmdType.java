package com.drarezo.im.api.type;

/**
 * Command byte of a legacy (v4) file-server frame.
 */
public enum FileCmdType {
    IMSendFileReq(0x33), IMSendFileRsp(0x34), IMFilePullDataReq(0x35), IMFilePullDataRsp(0x36),
    IMReceiveFileReq(0x37), IMReceiveFileRsp(0x38), IMFileState(0x3A);

    private final byte value;

    FileCmdType(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

    public static FileCmdType valueOf(byte b) {
        for (FileCmdType type : values()) {
            if (type.value == b) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown file command " + b);
    }
}
