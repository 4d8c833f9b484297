/*
 * Time texts of the service-number chat and the calendar sync.
 */
package com.branoro.serviceno.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {
    private TimeUtil() {
    }

    public static String formatDateToYMDHMS(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Time of a chat message: only the time today, "yesterday" and the time, the date and time this
     * year, the full date otherwise.
     */
    public static String transformMessageTime(Context context, long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String time = DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME);
        if (DateUtils.isToday(millis)) {
            return time;
        }
        if (DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
            return DateUtils.getRelativeTimeSpanString(millis, now.getTimeInMillis(), DateUtils.DAY_IN_MILLIS) + " " + time;
        }
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        }
        return DateUtils.formatDateTime(context, millis, flags);
    }
}
