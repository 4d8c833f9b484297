/*
 * Settings of the service-number module, read from the application (SnContext): server, app key,
 * current user and token, and the per-service receive mode. A service's chat session is named
 * "service_no_" + its id.
 */
package com.branoro.serviceno;

import com.drarezo.base.BaseApplication;

public final class SNSDK {
    public static final String SESSION_PREFIX = "service_no_";

    private SNSDK() {
    }

    private static SnContext context() {
        return (SnContext) BaseApplication.getInstance();
    }

    public static String getAPPKEY() { return context().getBaseAppKey(); }

    public static String getSnHost() { return context().getSnHost(); }

    public static String getSnImgTextDetailUrl() { return context().getSnImgTextDetailUrl(); }

    public static String getLastId() { return context().getLastUid(); }

    public static String getAccessToken() { return context().getAccessToken(); }

    public static int getServiceRecMode(String sid, int defaultIndex) {
        return context().getServiceRecMode(sid, defaultIndex);
    }

    /** The service id of a service-number chat session ("service_no_42" gives "42"). */
    public static String getServiceId(String sessionId) {
        if (sessionId != null && sessionId.startsWith(SESSION_PREFIX)) {
            return sessionId.substring(SESSION_PREFIX.length());
        }
        return sessionId;
    }
}
