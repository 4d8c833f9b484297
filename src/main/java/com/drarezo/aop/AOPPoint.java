package com.drarezo.aop;

import android.app.Activity;

import com.drarezo.log.MLog;

/**
 * Join points of the app's main events, for aspects of a customised build to advise
 * (execution(* com.drarezo.aop.AOPPoint.*(..))). Each records the event in the log.
 */
public final class AOPPoint {
    private AOPPoint() {
    }

    /** The main screen is shown. */
    public static void showInMain(Activity activity) {
        MLog.i("AOPPoint", "showInMain " + activity.getClass().getName());
    }

    /** The user's profile arrived after login. */
    public static void getUserInfoSuccess(AOPUserInfo info) {
        MLog.i("AOPPoint", "getUserInfoSuccess " + info);
    }

    /** Login finished. */
    public static void loginSuccess() {
        MLog.i("AOPPoint", "loginSuccess");
    }

    /** The user logged out. */
    public static void loginOut() {
        MLog.i("AOPPoint", "loginOut");
    }
}
