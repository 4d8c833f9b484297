/*
 * Countdown texts of self-destructing messages: the same texts as com.drarezo.util.StringUtils.
 */
package com.branoro.videorecord.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static String generateMinutesTime(long seconds) {
        return com.drarezo.util.StringUtils.generateMinutesTime(seconds);
    }

    public static String generateMinutesTime(int seconds) {
        return com.drarezo.util.StringUtils.generateMinutesTime(seconds);
    }
}
