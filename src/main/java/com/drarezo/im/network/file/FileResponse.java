package com.drarezo.im.network.file;

import com.drarezo.im.api.type.TransmissionType;

import java.util.Arrays;

/**
 * One frame from the legacy file server: type:1 | bodyLen:4 | body | crc:2.
 */
class FileResponse {
    private final TransmissionType type;
    private final byte[] data;

    FileResponse(byte[] frame) {
        type = TransmissionType.valueOf(frame[0]);
        int len = ((frame[1] & 0xff) << 24) | ((frame[2] & 0xff) << 16) | ((frame[3] & 0xff) << 8) | (frame[4] & 0xff);
        data = Arrays.copyOfRange(frame, 5, 5 + len);
    }

    TransmissionType getType() {
        return type;
    }

    byte[] getData() {
        return data;
    }
}
