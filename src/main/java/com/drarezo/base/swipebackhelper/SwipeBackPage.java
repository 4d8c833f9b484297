package com.drarezo.base.swipebackhelper;

import android.app.Activity;

/** Swipe-back settings of one activity; setters chain. */
public class SwipeBackPage {
    final Activity activity;
    private final SwipeBackLayout layout;
    private boolean enable = true;
    private boolean relateEnable;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
        this.layout = new SwipeBackLayout(activity);
    }

    void onPostCreate() {
        layout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return layout;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        layout.setEnableGesture(enable);
        return this;
    }

    public boolean isSwipeBackEnable() {
        return enable;
    }

    public SwipeBackPage setScrimColor(int color) {
        layout.setScrimColor(color);
        return this;
    }

    /** Whether the page below moves along while this one is swiped. */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        this.relateEnable = enable;
        return this;
    }

    public boolean isSwipeRelateEnable() {
        return relateEnable;
    }

    public SwipeBackPage setPageTranslucent(boolean translucent) {
        layout.setPageTranslucent(translucent);
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        layout.setEdgeSizePercent(percent);
        return this;
    }

    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) {
        layout.setDisallowInterceptTouchEvent(disallow);
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        layout.addSwipeListener(listener);
        return this;
    }

    public SwipeBackPage removeListener(SwipeListener listener) {
        layout.removeSwipeListener(listener);
        return this;
    }

    public boolean isSliding() {
        return layout.isSliding();
    }

    public void resetContentViewPosition() {
        layout.resetContentViewPosition();
    }

    public void scrollToFinishActivity() {
        layout.scrollToFinishActivity();
    }
}
