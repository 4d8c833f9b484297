package com.drarezo.im.api.manager;

import com.drarezo.im.api.model.IMMessage;

/**
 * Server-corrected clock: the offset between the server time (login time, live messages) and the
 * device clock is kept and added to System.currentTimeMillis.
 */
public final class IMTime {

    private static volatile long offset;
    private static volatile boolean fixed;

    private IMTime() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    /**
     * Takes serverMillis as the current server time.
     */
    public static void fix(long serverMillis) {
        if (serverMillis <= 0) {
            return;
        }
        offset = serverMillis - System.currentTimeMillis();
        fixed = true;
    }

    /**
     * A live message carries the server time it was stored at; the clock is only moved back when
     * the device runs ahead of it.
     */
    public static void fix(IMMessage msg) {
        long serverMillis = msg.getMillisTimestamp();
        if (serverMillis > 0 && currentTimeMillis() > serverMillis) {
            fix(serverMillis);
        }
    }

    public static boolean isFixed() {
        return fixed;
    }
}
