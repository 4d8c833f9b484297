/*
 * Lays items out in pages of rows x columns (e.g. the chat "+" panel: 2 x 4 per page), the pages
 * side by side (HORIZONTAL) or stacked (VERTICAL). Each cell is a page's width / columns and
 * height / rows; with a wrap-content height the list is rows cells tall. Reports the page count
 * and the selected page to a PageListener; PagerGridSnapHelper makes scrolling stop on pages.
 */
package com.drarezo.session.widget.pagermanager;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private int offsetX;
    private int offsetY;
    private int lastPageCount = -1;
    private int lastPageIndex = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
        lastPageCount = -1;
        lastPageIndex = -1;
        notifyPages();
    }

    public int getOrientation() {
        return orientation;
    }

    int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Cells per page. */
    public int getPageSize() {
        return rows * columns;
    }

    public int getPageCount() {
        int perPage = rows * columns;
        return (getItemCount() + perPage - 1) / perPage;
    }

    /** The page that the current scroll offset shows most of. */
    public int getCurrentPage() {
        if (orientation == HORIZONTAL) {
            return pageWidth() <= 0 ? 0 : Math.round((float) offsetX / pageWidth());
        }
        return pageHeight() <= 0 ? 0 : Math.round((float) offsetY / pageHeight());
    }

    int getPageOfPosition(int position) {
        return position / (rows * columns);
    }

    /** Scroll offset needed to show page: positive means scroll forward. */
    int[] distanceToPage(int page) {
        if (orientation == HORIZONTAL) {
            return new int[]{page * pageWidth() - offsetX, 0};
        }
        return new int[]{0, page * pageHeight() - offsetY};
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        if (heightMode != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            int width = View.MeasureSpec.getSize(widthSpec);
            View child = recycler.getViewForPosition(0);
            addView(child);
            measureCell(child, (width - getPaddingLeft() - getPaddingRight()) / columns, View.MeasureSpec.UNSPECIFIED, 0);
            int height = child.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
            removeAndRecycleView(child, recycler);
            if (heightMode == View.MeasureSpec.AT_MOST) {
                height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
            }
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    private void measureCell(View child, int cellWidth, int heightMode, int cellHeight) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int w = View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY);
        int h = heightMode == View.MeasureSpec.EXACTLY
                ? View.MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight - lp.topMargin - lp.bottomMargin), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(w, h);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = offsetY = 0;
            notifyPages();
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // Keep the offset inside the content after items were removed.
        int maxPage = Math.max(0, getPageCount() - 1);
        offsetX = Math.min(offsetX, maxPage * Math.max(pageWidth(), 0));
        offsetY = Math.min(offsetY, maxPage * Math.max(pageHeight(), 0));
        fill(recycler);
        notifyPages();
    }

    /** Lays out the cells of the pages that are (partly) visible; the rest go to the recycler. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pw = pageWidth();
        int ph = pageHeight();
        if (pw <= 0 || ph <= 0) {
            return;
        }
        int cellW = pw / columns;
        int cellH = ph / rows;
        int perPage = rows * columns;
        int first = getCurrentPageFloor();
        for (int page = first; page <= first + 1 && page < getPageCount(); page++) {
            for (int i = 0; i < perPage; i++) {
                int position = page * perPage + i;
                if (position >= getItemCount()) {
                    break;
                }
                int row = i / columns;
                int col = i % columns;
                int left = getPaddingLeft() + col * cellW + (orientation == HORIZONTAL ? page * pw - offsetX : 0);
                int top = getPaddingTop() + row * cellH + (orientation == VERTICAL ? page * ph - offsetY : 0);
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureCell(child, cellW, View.MeasureSpec.EXACTLY, cellH);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                layoutDecorated(child, left + lp.leftMargin, top + lp.topMargin,
                        left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            }
        }
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int getCurrentPageFloor() {
        if (orientation == HORIZONTAL) {
            return pageWidth() <= 0 ? 0 : offsetX / pageWidth();
        }
        return pageHeight() <= 0 ? 0 : offsetY / pageHeight();
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (getPageCount() - 1) * pageWidth());
        int target = Math.max(0, Math.min(max, offsetX + dx));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        notifyPages();
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (getPageCount() - 1) * pageHeight());
        int target = Math.max(0, Math.min(max, offsetY + dy));
        int consumed = target - offsetY;
        offsetY = target;
        fill(recycler);
        notifyPages();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        int page = getPageOfPosition(position);
        if (orientation == HORIZONTAL) {
            offsetX = page * Math.max(pageWidth(), 0);
        } else {
            offsetY = page * Math.max(pageHeight(), 0);
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        PagerGridSmoothScroller scroller = new PagerGridSmoothScroller(recyclerView);
        scroller.setTargetPosition(getPageOfPosition(position) * rows * columns);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] d = distanceToPage(getPageOfPosition(targetPosition));
        return new PointF(Integer.signum(d[0]), Integer.signum(d[1]));
    }

    private void notifyPages() {
        if (pageListener == null) {
            return;
        }
        int count = getPageCount();
        if (count != lastPageCount) {
            lastPageCount = count;
            pageListener.onPageSizeChanged(count);
        }
        int index = Math.min(getCurrentPage(), Math.max(0, count - 1));
        if (index != lastPageIndex) {
            lastPageIndex = index;
            pageListener.onPageSelect(index);
        }
    }
}
