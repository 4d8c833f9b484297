/*
 * Makes a PagerGridLayoutManager list stop on whole pages: a fling faster than PagerConfig's
 * threshold turns one page in its direction, a slow drag settles on the nearest page.
 */
package com.drarezo.session.widget.pagermanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class PagerGridSnapHelper extends SnapHelper {
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return new int[2];
        }
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        return lm.distanceToPage(lm.getPageOfPosition(layoutManager.getPosition(targetView)));
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int page = lm.getCurrentPage();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null && lm.getPageOfPosition(layoutManager.getPosition(child)) == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int velocity = lm.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? velocityX : velocityY;
        int page = lm.getCurrentPage();
        if (Math.abs(velocity) >= PagerConfig.getFlingThreshold()) {
            page += velocity > 0 ? 1 : -1;
        }
        page = Math.max(0, Math.min(page, lm.getPageCount() - 1));
        return page * lm.getPageSize();
    }

    @Nullable
    @Override
    protected RecyclerView.SmoothScroller createScroller(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (recyclerView == null || !(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new PagerGridSmoothScroller(recyclerView);
    }
}
