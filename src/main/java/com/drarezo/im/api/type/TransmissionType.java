package com.drarezo.im.api.type;

/**
 * First byte of every frame on the IM socket.
 */
public enum TransmissionType {
    PB((byte) 0x28), JSON((byte) 0x29), JSON_ENCRYPT((byte) 0x2A),
    HEARTBEAT_REQ((byte) 100), HEARTBEAT_RSP((byte) 101), NEGOTIATE_REQ((byte) 102), NEGOTIATE_RSP((byte) 103);

    private final byte value;

    TransmissionType(byte value) {
        this.value = value;
    }

    public byte getByte() {
        return value;
    }

    public static TransmissionType valueOf(byte b) {
        for (TransmissionType type : values()) {
            if (type.value == b) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown transmission type " + b);
    }
}
