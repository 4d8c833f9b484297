/*
 * Process-wide table from tid to a pending ImCallBack. put stores a callback, and pop returns it
 * once and removes it, so a second pop for the same tid yields null. Both methods lock on the
 * class.
 */
package com.drarezo.im.core;

import java.util.HashMap;
import java.util.Map;

public class ImCallBackMap {
    private static final Map<Integer, ImCallBack> CALL_BACK_MAP = new HashMap<>();

    /**
     * 根据tid，将之前保存的回调取出来
     */
    public static synchronized ImCallBack pop(int tid) {
        ImCallBack imCallBack = CALL_BACK_MAP.get(tid);
        CALL_BACK_MAP.remove(Integer.valueOf(tid));
        return imCallBack;
    }

    /**
     * 根据tid将回调保存起来
     */
    public static synchronized void put(int tid, ImCallBack imCallBack) {
        CALL_BACK_MAP.put(tid, imCallBack);
    }
}
