// Stand-in for com.iflytek.aiui.AIUISetting (iFlytek AIUI): system info given to the engine.
package com.iflytek.aiui;

import java.util.HashMap;
import java.util.Map;

public class AIUISetting {
    private static final Map<String, String> SYSTEM_INFO = new HashMap<>();

    public static void setSystemInfo(String key, String value) { SYSTEM_INFO.put(key, value); }

    public static String getSystemInfo(String key) { return SYSTEM_INFO.get(key); }
}
