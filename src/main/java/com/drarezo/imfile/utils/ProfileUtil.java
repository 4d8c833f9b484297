package com.drarezo.imfile.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers of file-server requests: odd, within the frame's 15 bits (the server's own
 * frames use even sqs from 0x8000), so no two requests in flight share one.
 */
public final class ProfileUtil {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private ProfileUtil() {
    }

    public static int incrementAndGet7f() {
        return ((SEQ.incrementAndGet() << 1) | 1) & 0x7fff;
    }
}
