package com.drarezo.base.swipebackhelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page content; dragging from the left edge moves the content right, and releasing it
 * past the threshold (or with a fling) slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final float CLOSE_THRESHOLD = 0.4f;
    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View content;
    private boolean enable = true;
    private boolean disallowIntercept;
    private boolean pageTranslucent = true;
    private float edgePercent = 0.1f;
    private int scrimColor = Color.TRANSPARENT;
    private float fraction;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        int id = getResources().getIdentifier("swipe_back_layout", "id", context.getPackageName());
        if (id != 0) setId(id);
    }

    /** Moves the activity's content into this layout. */
    void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) return;
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setDisallowInterceptTouchEvent(boolean disallow) {
        this.disallowIntercept = disallow;
    }

    public void setEdgeSizePercent(float percent) {
        this.edgePercent = percent;
    }

    public void setScrimColor(int color) {
        this.scrimColor = color;
        invalidate();
    }

    public boolean isPageTranslucent() {
        return pageTranslucent;
    }

    public void setPageTranslucent(boolean translucent) {
        this.pageTranslucent = translucent;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /** True while the content is away from its resting place. */
    public boolean isSliding() {
        return content != null && content.getLeft() != 0
                || dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    /** Slides the content out to the right; the activity finishes when it is gone. */
    public void scrollToFinishActivity() {
        if (content == null) {
            if (activity != null) activity.finish();
            return;
        }
        dragHelper.smoothSlideViewTo(content, getWidth(), 0);
        invalidate();
    }

    /** Puts the content back at its resting place. */
    public void resetContentViewPosition() {
        if (content != null) {
            content.offsetLeftAndRight(-content.getLeft());
            fraction = 0;
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || disallowIntercept || content == null) return false;
        dragHelper.setEdgeSize((int) (getWidth() * edgePercent));
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || content == null) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == content && fraction > 0 && Color.alpha(scrimColor) > 0) {
            int alpha = (int) (Color.alpha(scrimColor) * (1 - fraction));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor((alpha << 24) | (scrimColor & 0xffffff));
            canvas.restore();
        }
        return ret;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            for (SwipeListener l : new ArrayList<>(listeners)) l.onEdgeTouch();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            fraction = getWidth() == 0 ? 0 : (float) left / getWidth();
            for (SwipeListener l : new ArrayList<>(listeners)) l.onSwipeLayoutScroll(fraction, left);
            invalidate();
            if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                for (SwipeListener l : new ArrayList<>(listeners)) l.onScrollToClose();
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean close = xvel > 0 && (xvel > dragHelper.getMinVelocity() * 8 || fraction > CLOSE_THRESHOLD)
                    || fraction > CLOSE_THRESHOLD;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
