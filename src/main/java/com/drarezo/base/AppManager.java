package com.drarezo.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.drarezo.sinoocean.YYAppManager;

import java.util.Stack;

/**
 * The app's activity stack. The stacks are kept by YYAppManager's lifecycle callbacks (one set
 * for the whole app); this class is the entry point the app uses.
 */
public final class AppManager {
    private AppManager() {
    }

    /** Starts tracking activities; call once from the Application. */
    public static void attach(Application application) {
        YYAppManager.attach(application);
    }

    /** Activities created and not yet destroyed, oldest first. */
    public static Stack<Activity> getActivityStack() {
        return YYAppManager.getActivityStack();
    }

    /** The newest created activity (may be paused), or null. */
    public static Activity getCurrentActivity() {
        return YYAppManager.getCurrentActivity();
    }

    /** The resumed activity, or null. */
    public static Activity getCurrentActiveActivity() {
        return YYAppManager.getCurrentActiveActivity();
    }

    /** Finishes activities from the top until one of class [clazz] is on top. */
    public static void goBackToActivity(Class<?> clazz) {
        YYAppManager.goBackToActivity(clazz);
    }

    /** Finishes every activity except [context] when it is one. */
    public static void finishOtherActivity(Context context) {
        YYAppManager.finishOtherActivity(context);
    }

    /** Brings the main activity to the front. */
    public static void moveMainActivityToTop(Context context) {
        YYAppManager.moveMainActivityToTop(context);
    }

    /** Finishes every activity and ends the process. */
    public static void exit() {
        YYAppManager.exit();
    }
}
