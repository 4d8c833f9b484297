package com.drarezo.imfile.api.logger;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Log of the file SDK. Messages with arguments are formatted with String.format; the lines go to
 * the installed LogPrinter, or to Logcat when none is set.
 */
public final class FileLog {

    public static final String TAG = "IMFile";

    private static volatile LogPrinter printer;

    private FileLog() {
    }

    public static void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0 || msg == null) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }

    public static void v(String msg, Object... args) {
        print(TAG, format(msg, args), Level.VERBOSE);
    }

    public static void d(String msg, Object... args) {
        print(TAG, format(msg, args), Level.DEBUG);
    }

    public static void i(String msg, Object... args) {
        print(TAG, format(msg, args), Level.INFO);
    }

    public static void w(String msg, Object... args) {
        print(TAG, format(msg, args), Level.WARNING);
    }

    public static void e(String msg, Object... args) {
        print(TAG, format(msg, args), Level.ERROR);
    }

    public static void e(Throwable throwable) {
        print(TAG, throwable);
    }

    public static void print(String tag, String msg, Level level) {
        LogPrinter p = printer;
        if (p != null) {
            p.print(tag, msg, level);
            return;
        }
        String text = String.valueOf(msg);
        switch (level) {
            case VERBOSE:
                Log.v(tag, text);
                break;
            case DEBUG:
                Log.d(tag, text);
                break;
            case INFO:
                Log.i(tag, text);
                break;
            case WARNING:
                Log.w(tag, text);
                break;
            default:
                Log.e(tag, text);
                break;
        }
    }

    public static void print(String tag, Throwable throwable) {
        LogPrinter p = printer;
        if (p != null) {
            p.print(tag, throwable);
        } else {
            Log.e(tag, String.valueOf(throwable), throwable);
        }
    }
}
