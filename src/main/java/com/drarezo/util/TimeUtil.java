package com.drarezo.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Time formatting for messages and lists, plus simple duration recording. */
public final class TimeUtil {
    private static final Map<String, Long> RECORDS = new ConcurrentHashMap<>();

    private TimeUtil() {
    }

    public static long getTimeInMillis() {
        return System.currentTimeMillis();
    }

    public static String formatMessageTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDateYMD(long millis) {
        return formatMessageTime(millis, "yyyy-MM-dd");
    }

    public static String formatDateMDHM(long millis) {
        return formatMessageTime(millis, "MM-dd HH:mm");
    }

    public static String formatDateToYMDHMS(long millis) {
        return formatMessageTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** Chat time: today "HH:mm", yesterday relative day + time, this year "MM-dd HH:mm", else with year. */
    public static String transformMessageTime(Context context, long millis) {
        return transform(context, millis, "HH:mm", true);
    }

    /** List time: today "HH:mm", yesterday relative day, this year "MM-dd", else "yyyy-MM-dd". */
    public static String transformMessageTime2(Context context, long millis) {
        return transform(context, millis, "HH:mm", false);
    }

    /** As transformMessageTime, on a 12-hour clock. */
    public static String transformMessageTimeFor12(Context context, long millis) {
        return transform(context, millis, "hh:mm a", true);
    }

    private static String transform(Context context, long millis, String timePattern, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String time = formatMessageTime(millis, timePattern);
        if (DateUtils.isToday(millis)) return time;
        if (DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
            String day = DateUtils.getRelativeTimeSpanString(millis, now.getTimeInMillis(), DateUtils.DAY_IN_MILLIS).toString();
            return withTime ? day + " " + time : day;
        }
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        String date = formatMessageTime(millis, sameYear ? "MM-dd" : "yyyy-MM-dd");
        return withTime ? date + " " + time : date;
    }

    /** Starts a duration record for (clazz, key). */
    public static void startRecording(Class<?> clazz, String key) {
        RECORDS.put(clazz.getName() + "#" + key, System.currentTimeMillis());
    }

    /** Milliseconds since startRecording for (clazz, key), or -1 when it was not started. */
    public static long endRecording(Class<?> clazz, String key) {
        Long start = RECORDS.remove(clazz.getName() + "#" + key);
        return start == null ? -1 : System.currentTimeMillis() - start;
    }
}
