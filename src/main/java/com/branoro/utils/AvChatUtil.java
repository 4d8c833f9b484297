package com.branoro.utils;

import android.app.Activity;

import com.branoro.commonui.util.ClassUtil;
import com.drarezo.log.MLog;

import java.lang.reflect.Method;

/**
 * Bridge to the optional audio/video chat module (com.drarezo.avchat.AVChatSDK). The module is
 * found by name; when the build does not contain it every call does nothing.
 */
public final class AvChatUtil {
    private static final String SDK = "com.drarezo.avchat.AVChatSDK";

    private AvChatUtil() {
    }

    private static void call(String name, Class<?>[] types, Object... args) {
        if (!ClassUtil.isAvChatPresent()) return;
        try {
            Method m = Class.forName(SDK).getMethod(name, types);
            m.invoke(null, args);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /** Starts a call in session sid with the members; type 1 audio, 2 video; roomType of the room. */
    public static void create(String sid, String[] members, int type, int roomType) {
        call("create", new Class[]{String.class, String[].class, int.class, int.class}, sid, members, type, roomType);
    }

    /** Joins the running group call of sid from the tip at the top of the chat. */
    public static void joinByGroupTop(Activity activity, String sid, String channelName, int viewType) {
        call("joinByGroupTop", new Class[]{Activity.class, String.class, String.class, int.class}, activity, sid, channelName, viewType);
    }

    /** Asks for the floating-window permission the call window needs. */
    public static void checkFloatPermiss(Activity activity) {
        call("checkFloatPermiss", new Class[]{Activity.class}, activity);
    }

    public static void logout() {
        call("logout", new Class[0]);
    }
}
