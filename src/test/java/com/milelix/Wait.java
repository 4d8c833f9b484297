package com.milelix;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * The tests' one wait: a condition that background threads or the local backend bring about is polled
 * with the main looper idled in between, for up to 30 s (CI is about twice slower than a developer's
 * machine). A test asserts the state afterwards, so a timeout shows what was there instead.
 */
public final class Wait {
    private static final long SECONDS = 30;

    private Wait() {
    }

    /** For a loop whose body does its own polling: {@code for (long end = Wait.deadline(); !done && Wait.before(end); )}. */
    public static long deadline() {
        return System.currentTimeMillis() + SECONDS * 1000;
    }

    public static boolean before(long deadline) {
        return System.currentTimeMillis() < deadline;
    }

    public static void until(BooleanSupplier done) {
        long end = deadline();
        ShadowLooper.idleMainLooper();
        while (!done.getAsBoolean() && before(end)) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
