package com.drarezo.snappy;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Snappy raw-format compression (varint length, literals and 2-byte-offset copies found through
 * a hash of 4-byte sequences), used for the MOP batch upload.
 */
public final class Snappy {

    private static final int HASH_BITS = 14;

    private Snappy() {
    }

    public static byte[] compress(String text) {
        return compress(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] compress(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length / 2 + 16);
        writeVarint(out, in.length);
        int[] table = new int[1 << HASH_BITS];
        java.util.Arrays.fill(table, -1);
        int pos = 0;
        int literalStart = 0;
        while (pos + 4 <= in.length) {
            int h = hash(in, pos);
            int candidate = table[h];
            table[h] = pos;
            if (candidate >= 0 && pos - candidate < 65536 && same4(in, candidate, pos)) {
                emitLiteral(out, in, literalStart, pos - literalStart);
                int len = 4;
                while (pos + len < in.length && in[candidate + len] == in[pos + len]) {
                    len++;
                }
                int offset = pos - candidate;
                int remaining = len;
                while (remaining > 0) {
                    int chunk = Math.min(remaining, 64);
                    if (remaining - chunk > 0 && remaining - chunk < 4) {
                        chunk = remaining - 4;
                    }
                    out.write(((chunk - 1) << 2) | 2);
                    out.write(offset & 0xFF);
                    out.write((offset >> 8) & 0xFF);
                    remaining -= chunk;
                }
                pos += len;
                literalStart = pos;
            } else {
                pos++;
            }
        }
        emitLiteral(out, in, literalStart, in.length - literalStart);
        return out.toByteArray();
    }

    private static int hash(byte[] b, int i) {
        int v = (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
        return (v * 0x1e35a7bd) >>> (32 - HASH_BITS);
    }

    private static boolean same4(byte[] b, int a, int c) {
        return b[a] == b[c] && b[a + 1] == b[c + 1] && b[a + 2] == b[c + 2] && b[a + 3] == b[c + 3];
    }

    private static void emitLiteral(ByteArrayOutputStream out, byte[] in, int start, int len) {
        if (len <= 0) {
            return;
        }
        int n = len - 1;
        if (n < 60) {
            out.write(n << 2);
        } else if (n < 0x100) {
            out.write(60 << 2);
            out.write(n);
        } else if (n < 0x10000) {
            out.write(61 << 2);
            out.write(n & 0xFF);
            out.write(n >> 8);
        } else if (n < 0x1000000) {
            out.write(62 << 2);
            out.write(n & 0xFF);
            out.write((n >> 8) & 0xFF);
            out.write(n >> 16);
        } else {
            out.write(63 << 2);
            out.write(n & 0xFF);
            out.write((n >> 8) & 0xFF);
            out.write((n >> 16) & 0xFF);
            out.write(n >>> 24);
        }
        out.write(in, start, len);
    }

    private static void writeVarint(ByteArrayOutputStream out, int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
