/*
 * Date texts of the search filters.
 */
package com.branoro.serviceno.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    private DateUtil() {
    }

    /** Millis as year-month-day, e.g. 2024-03-05. */
    public static String getFormatTimeYMD(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
