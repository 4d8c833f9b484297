package com.drarezo.util;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Collected method run times. */
public final class TimeTraceUtil {
    /** Per method: {calls, total ms}. */
    private static final Map<String, long[]> COLLECT = new ConcurrentHashMap<>();

    private TimeTraceUtil() {
    }

    public static String getMethodName(Method method) {
        return method.getDeclaringClass().getSimpleName() + "." + method.getName();
    }

    public static void addCollect(Method method, long cost) {
        long[] v = COLLECT.computeIfAbsent(getMethodName(method), k -> new long[2]);
        synchronized (v) {
            v[0]++;
            v[1] += cost;
        }
    }

    public static Map<String, long[]> getCollect() {
        return COLLECT;
    }
}
