/*
 * Smooth scroll of a paged grid to the page of the target position, at PagerConfig's speed.
 */
package com.drarezo.session.widget.pagermanager;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PagerGridSmoothScroller extends LinearSmoothScroller {
    private final RecyclerView recyclerView;

    public PagerGridSmoothScroller(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof PagerGridLayoutManager)) {
            return;
        }
        PagerGridLayoutManager lm = (PagerGridLayoutManager) manager;
        int[] d = lm.distanceToPage(lm.getPageOfPosition(recyclerView.getChildAdapterPosition(targetView)));
        int time = calculateTimeForScrolling(Math.max(Math.abs(d[0]), Math.abs(d[1])));
        if (time > 0) {
            action.update(d[0], d[1], time, mDecelerateInterpolator);
        }
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return PagerConfig.getMillisecondsPreInch() / displayMetrics.densityDpi;
    }
}
