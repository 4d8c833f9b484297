package com.drarezo.im.utils;

import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.logger.Level;

import java.util.HashMap;
import java.util.Map;

/**
 * Eagerly created singleton that forwards leveled log lines and throwables to FileLog under the
 * "IM-SDK " tag. It also times code sections by storing a start timestamp per tag, which a later
 * endTime call with the same tag reads.
 */
public class ImLogUtil {
    public static final String LOG_TAG = "IM-SDK ";
    public static final String TAG_RECEIVED_MSG = "Received msg";
    private static final ImLogUtil imLogUtil = new ImLogUtil();

    private final Map<String, Long> timeConsumingMap = new HashMap<>();

    private ImLogUtil() {
    }

    public static ImLogUtil getInstance() {
        return imLogUtil;
    }

    public void d(String msg) {
        print(msg, Level.DEBUG);
    }

    public void i(String msg) {
        print(msg, Level.INFO);
    }

    public void v(String msg) {
        print(msg, Level.VERBOSE);
    }

    public void e(String msg) {
        print(msg, Level.ERROR);
    }

    public void e(Exception e) {
        print(e);
    }

    public void w(String msg) {
        print(msg, Level.WARNING);
    }

    public void print(String msg, Level level) {
        FileLog.print(LOG_TAG, msg, level);
    }

    public void print(Throwable e) {
        FileLog.print(LOG_TAG, e);
    }

    /**
     * java性能分析中时间耗时统计需要在执行之前调用startTime。并在方法执行完之后，
     * 获取到数据之后，调用endTime打印时间耗时。
     *
     * @param tag 标记，需要和下面endTime中的tag一致。
     */
    public void startTime(String tag) {
        timeConsumingMap.put(tag, System.currentTimeMillis());
    }

    public void endTime(String tag) {
        // The start entry is never removed, so a second endTime for the same tag measures from the
        // same start; without a prior startTime nothing is logged. Example: start at 1000 ms and
        // end at 1250 ms logs "tag time-consuming: 250".
        Long start = timeConsumingMap.get(tag);
        if (start != null) {
            i(tag + " time-consuming: " + (System.currentTimeMillis() - start));
        }
    }
}
