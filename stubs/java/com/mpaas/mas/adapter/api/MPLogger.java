// Stand-in for com.mpaas.mas.adapter.api.MPLogger (mPaaS analytics): keeps the user id; nothing is uploaded.
package com.mpaas.mas.adapter.api;

public class MPLogger {
    private static volatile String userId;

    public static void setUserId(String id) { userId = id; }

    public static String getUserId() { return userId; }
}
