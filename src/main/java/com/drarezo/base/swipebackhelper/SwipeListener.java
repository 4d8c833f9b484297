package com.drarezo.base.swipebackhelper;

/** Callbacks of a swipe-back page. */
public interface SwipeListener {
    /** The page was swiped far enough and is closing. */
    void onScrollToClose();

    /** The content moved: fraction of the width moved, and its left offset in pixels. */
    void onSwipeLayoutScroll(float fractionAnchor, int fractionScreen);

    /** A swipe started at the left edge. */
    void onEdgeTouch();
}
