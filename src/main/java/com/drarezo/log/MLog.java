package com.drarezo.log;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * App log facade over android.util.Log. Arguments are joined into one line; a Throwable argument
 * adds its stack trace. With two or more arguments, a leading String is taken as the tag.
 */
public final class MLog {
    private static final String DEFAULT_TAG = "MLog";
    private static final LogConfig CONFIG = new LogConfig();
    /** Classes skipped when looking for the caller shown in the log line. */
    private static final List<String> STACK_CLASSES = new ArrayList<>();
    private static boolean debug = true;

    static {
        STACK_CLASSES.add(MLog.class.getName());
    }

    private MLog() {
    }

    public static void init(Context context, boolean isDebug) {
        debug = isDebug;
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void addLogStackClass(Class<?> clazz) {
        synchronized (STACK_CLASSES) {
            if (!STACK_CLASSES.contains(clazz.getName())) STACK_CLASSES.add(clazz.getName());
        }
    }

    public static void appenderClose() {
    }

    public static void v(Object... msg) {
        if (debug) log(Log.VERBOSE, msg);
    }

    public static void d(Object... msg) {
        if (debug) log(Log.DEBUG, msg);
    }

    public static void i(Object... msg) {
        log(Log.INFO, msg);
    }

    public static void w(Object... msg) {
        log(Log.WARN, msg);
    }

    public static void e(Object... msg) {
        log(Log.ERROR, msg);
    }

    private static void log(int priority, Object... msg) {
        String tag = DEFAULT_TAG;
        int start = 0;
        if (msg != null && msg.length > 1 && msg[0] instanceof String) {
            tag = (String) msg[0];
            start = 1;
        }
        StringBuilder sb = new StringBuilder();
        String caller = caller();
        if (caller != null && CONFIG.showBorders) sb.append('[').append(caller).append("] ");
        else if (caller != null) sb.append(caller).append(' ');
        if (msg == null) {
            sb.append("null");
        } else {
            for (int i = start; i < msg.length; i++) {
                Object o = msg[i];
                if (i > start) sb.append(' ');
                if (o instanceof Throwable) sb.append(Log.getStackTraceString((Throwable) o));
                else sb.append(o);
            }
        }
        Log.println(priority, tag, sb.toString());
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        synchronized (STACK_CLASSES) {
            for (StackTraceElement e : trace) {
                if (!STACK_CLASSES.contains(e.getClassName())) {
                    return e.getFileName() + ":" + e.getLineNumber();
                }
            }
        }
        return null;
    }

    /** Log output settings. */
    public static class LogConfig {
        boolean showBorders = true;

        public LogConfig configShowBorders(boolean show) {
            showBorders = show;
            return this;
        }
    }
}
