package com.drarezo.util;

import java.nio.charset.StandardCharsets;

/** Digests as hex text. */
public final class EncryptUtils {
    private EncryptUtils() {
    }

    /** Upper-case hex MD5 of the UTF-8 bytes of [data]; "" for null. */
    public static String encryptMD5ToString(String data) {
        if (data == null) return "";
        return toHex(AlgorithmUtils.md5(data.getBytes(StandardCharsets.UTF_8)));
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
