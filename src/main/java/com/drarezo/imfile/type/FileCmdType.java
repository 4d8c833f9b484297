package com.drarezo.imfile.type;

/**
 * Command byte of a file-server frame. v4 (IM*) and v5 (FILE_*) share the numbers 0x33..0x3C.
 */
public enum FileCmdType {
    IMSendFileReq(0x33), IMSendFileRsp(0x34), IMFilePullDataReq(0x35), IMFilePullDataRsp(0x36),
    IMReceiveFileReq(0x37), IMReceiveFileRsp(0x38), IMFileState(0x3A),

    FILE_UPLOAD_REQUEST(0x33), FILE_UPLOAD_RESPONSE(0x34), FILE_PULLDATA_REQUEST(0x35), FILE_PULLDATA_RESPONSE(0x36),
    FILE_GETINFO_REQUEST(0x37), FILE_GETINFO_RESPONSE(0x38), FILE_UPDATESTATUS_REQUEST(0x39), FILE_STATE(0x3A),
    FILE_COPY_REQUEST(0x3B), FILE_COPY_RESPONSE(0x3C);

    private final byte value;

    FileCmdType(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * The v5 command of a received byte (the v4 names share the numbers).
     */
    public static FileCmdType valueOf(byte b) {
        for (FileCmdType type : values()) {
            if (type.value == b && type.name().startsWith("FILE_")) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown file command " + b);
    }
}
