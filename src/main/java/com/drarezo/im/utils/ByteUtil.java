package com.drarezo.im.utils;

public final class ByteUtil {

    private ByteUtil() {
    }

    /**
     * Big-endian unsigned value of up to four bytes, e.g. {0x01, 0x02} gives 258.
     */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
