/*
 * FrameLayout used as a nested-scrolling parent: it passes nested scrolls of its child on to its
 * own parents, so a scrolling child inside it still drives an outer CoordinatorLayout.
 */
package com.drarezo.widget.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NestedFrameLayout extends FrameLayout {

    public NestedFrameLayout(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return startNestedScroll(axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        dispatchNestedPreScroll(dx, dy, consumed, null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onStopNestedScroll(View child) {
        stopNestedScroll();
    }
}
