/*
 * Full-screen viewer container that can be dragged down to close: while dragging, the content
 * follows the finger and shrinks, and the listener gets the drag ratio (0..1) to fade the
 * background; releasing past a quarter of the height dismisses, otherwise it springs back.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DismissFrameLayout extends FrameLayout {
    public interface OnDismissListener {
        void onScaleProgress(float scale);

        void onDismiss();

        void onCancel();
    }

    private final int touchSlop;
    private OnDismissListener dismissListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public DismissFrameLayout(Context context) {
        this(context, null);
    }

    public DismissFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DismissFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                float dx = Math.abs(ev.getRawX() - downX);
                // Only a mostly vertical downward drag with one finger starts the dismiss gesture.
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > dx * 2) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = Math.max(0, ev.getRawY() - downY);
        float dx = ev.getRawX() - downX;
        float ratio = getHeight() == 0 ? 0 : Math.min(1f, dy / getHeight());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View content = getChildCount() > 0 ? getChildAt(0) : this;
                float scale = 1 - ratio * 0.5f;
                content.setTranslationX(dx);
                content.setTranslationY(dy);
                content.setScaleX(scale);
                content.setScaleY(scale);
                if (dismissListener != null) {
                    dismissListener.onScaleProgress(ratio);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ratio > 0.25f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } else {
                    View child = getChildCount() > 0 ? getChildAt(0) : this;
                    child.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                    if (dismissListener != null) {
                        dismissListener.onCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
