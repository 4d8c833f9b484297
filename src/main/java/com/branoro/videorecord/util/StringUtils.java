/*
 * Countdown texts of self-destructing messages.
 */
package com.branoro.videorecord.util;

import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    /** Seconds as "s" below a minute, else "m:ss" (75 gives "1:15"). */
    public static String generateMinutesTime(long seconds) {
        if (seconds < 60) {
            return String.valueOf(seconds);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
