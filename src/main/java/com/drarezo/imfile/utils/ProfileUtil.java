package com.drarezo.imfile.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers of file-server requests, always positive (wraps within 0x7fffffff).
 */
public final class ProfileUtil {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private ProfileUtil() {
    }

    public static int incrementAndGet7f() {
        return (SEQ.incrementAndGet() & 0x7fffffff) | 1;
    }
}
