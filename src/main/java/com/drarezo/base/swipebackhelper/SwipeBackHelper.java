package com.drarezo.base.swipebackhelper;

import android.app.Activity;

import java.util.Stack;

/**
 * Swipe-to-close for activities. Call onCreate, onPostCreate and onDestroy from the activity's
 * own callbacks; getCurrentPage gives its settings.
 */
public final class SwipeBackHelper {
    private static final Stack<SwipeBackPage> PAGES = new Stack<>();

    private SwipeBackHelper() {
    }

    private static SwipeBackPage find(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.activity == activity) return page;
        }
        return null;
    }

    public static void onCreate(Activity activity) {
        if (find(activity) == null) PAGES.push(new SwipeBackPage(activity));
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) throw new IllegalStateException("SwipeBackHelper.onCreate was not called");
        page.onPostCreate();
    }

    public static void onResume(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null && !page.isSliding()) page.resetContentViewPosition();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) PAGES.remove(page);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) throw new IllegalStateException("SwipeBackHelper.onCreate was not called");
        return page;
    }

    /** Slides the page out and finishes the activity. */
    public static void finish(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) page.scrollToFinishActivity();
        else activity.finish();
    }
}
