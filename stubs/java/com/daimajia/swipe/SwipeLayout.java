// Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout 1.2.0, JCenter only): a FrameLayout whose surface (last child) slides to show a bottom view.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    public enum DragEdge { Left, Top, Right, Bottom }
    public enum ShowMode { LayDown, PullOut }
    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);
        void onOpen(SwipeLayout layout);
        void onStartClose(SwipeLayout layout);
        void onClose(SwipeLayout layout);
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> drags = new LinkedHashMap<>();
    private final List<SwipeListener> listeners = new ArrayList<>();
    private DragEdge currentEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true, clickToClose = false, dragging = false, opened = false;
    private float offset, downX, downY, downOffset, lastX;
    private long lastTime;
    private float velocity;
    private ValueAnimator animator;
    private final int touchSlop;

    public SwipeLayout(Context context) { this(context, null); }

    public SwipeLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener l) { listeners.add(l); }

    public void removeSwipeListener(SwipeListener l) { listeners.remove(l); }

    public void removeAllSwipeListener() { listeners.clear(); }

    public void setSwipeEnabled(boolean enabled) { swipeEnabled = enabled; }

    public boolean isSwipeEnabled() { return swipeEnabled; }

    public void setClickToClose(boolean clickToClose) { this.clickToClose = clickToClose; }

    public boolean isClickToClose() { return clickToClose; }

    public void setShowMode(ShowMode mode) { showMode = mode; requestLayout(); }

    public ShowMode getShowMode() { return showMode; }

    public void addDrag(DragEdge edge, View child) {
        drags.put(edge, child);
        if (child.getParent() == null) addView(child, 0);
        if (drags.size() == 1) currentEdge = edge;
        requestLayout();
    }

    public void setDragEdge(DragEdge edge) {
        if (getChildCount() >= 2) addDrag(edge, getChildAt(getChildCount() - 2));
        currentEdge = edge;
    }

    public DragEdge getDragEdge() { return currentEdge; }

    public View getSurfaceView() { return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1); }

    public View getCurrentBottomView() { ensureDrags(); return drags.get(currentEdge); }

    public List<View> getBottomViews() { ensureDrags(); return new ArrayList<>(drags.values()); }

    public Status getOpenStatus() {
        if (offset == 0) return Status.Close;
        return Math.abs(offset) >= bottomSize() ? Status.Open : Status.Middle;
    }

    public void open() { open(true); }

    public void open(boolean smooth) { open(smooth, true); }

    public void open(boolean smooth, boolean notify) {
        ensureDrags();
        opened = true;
        if (notify && offset == 0) for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        moveTo(sign() * bottomSize(), smooth, notify);
    }

    public void close() { close(true); }

    public void close(boolean smooth) { close(smooth, true); }

    public void close(boolean smooth, boolean notify) {
        opened = false;
        if (notify && offset != 0) for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        moveTo(0, smooth, notify);
    }

    public void toggle() { toggle(true); }

    public void toggle(boolean smooth) { if (getOpenStatus() == Status.Open) close(smooth); else if (getOpenStatus() == Status.Close) open(smooth); }

    private void ensureDrags() {
        if (!drags.isEmpty() || getChildCount() < 2) return;
        View bottom = getChildAt(0);
        int g = ((LayoutParams) bottom.getLayoutParams()).gravity;
        int h = g == -1 ? Gravity.RIGHT : Gravity.getAbsoluteGravity(g, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        currentEdge = h == Gravity.LEFT ? DragEdge.Left : DragEdge.Right;
        drags.put(currentEdge, bottom);
    }

    private int sign() { return currentEdge == DragEdge.Left ? 1 : -1; }

    private int bottomSize() {
        View b = getCurrentBottomView();
        return b == null ? 0 : b.getMeasuredWidth();
    }

    private void moveTo(float target, boolean smooth, final boolean notify) {
        if (animator != null) animator.cancel();
        if (!smooth || !isLaidOut()) { apply(target, notify); finish(notify); return; }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(200);
        animator.addUpdateListener(a -> apply((Float) a.getAnimatedValue(), notify));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            boolean cancelled;
            @Override public void onAnimationCancel(android.animation.Animator a) { cancelled = true; }
            @Override public void onAnimationEnd(android.animation.Animator a) { if (!cancelled) finish(notify); }
        });
        animator.start();
    }

    private void finish(boolean notify) {
        if (!notify) return;
        Status s = getOpenStatus();
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (s == Status.Open) l.onOpen(this); else if (s == Status.Close) l.onClose(this);
        }
    }

    private void apply(float value, boolean notify) {
        offset = value;
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(offset);
        for (Map.Entry<DragEdge, View> e : drags.entrySet()) {
            View b = e.getValue();
            if (e.getKey() != currentEdge) { b.setVisibility(INVISIBLE); continue; }
            b.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
            b.setTranslationX(showMode == ShowMode.PullOut ? offset - sign() * b.getMeasuredWidth() : 0);
        }
        if (notify) for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, (int) offset, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ensureDrags();
        int w = right - left;
        for (Map.Entry<DragEdge, View> e : drags.entrySet()) {
            View b = e.getValue();
            int bw = b.getMeasuredWidth();
            if (e.getKey() == DragEdge.Left) b.layout(0, b.getTop(), bw, b.getBottom());
            else b.layout(w - bw, b.getTop(), w, b.getBottom());
        }
        if (opened && !dragging && (animator == null || !animator.isRunning())) offset = sign() * bottomSize();
        apply(offset, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
            case MotionEvent.ACTION_UP:
                if (clickToClose && offset != 0 && inSurface(ev)) { close(); return true; }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !checkDrag(ev)) return true;
                long now = ev.getEventTime();
                if (now > lastTime) velocity = (ev.getX() - lastX) * 1000f / (now - lastTime);
                lastX = ev.getX(); lastTime = now;
                float max = bottomSize();
                float v = downOffset + ev.getX() - downX;
                v = sign() > 0 ? Math.max(0, Math.min(max, v)) : Math.min(0, Math.max(-max, v));
                apply(v, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, velocity, 0);
                    if (Math.abs(offset) > bottomSize() / 2f) open(); else close();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && clickToClose && offset != 0) {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void start(MotionEvent ev) {
        downX = lastX = ev.getX(); downY = ev.getY(); downOffset = offset; lastTime = ev.getEventTime(); velocity = 0;
        dragging = false;
    }

    private boolean checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (dragging) return true;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) return false;
        ensureDrags();
        if (offset == 0) {
            DragEdge want = dx < 0 ? DragEdge.Right : DragEdge.Left;
            if (!drags.containsKey(want)) return false;
            currentEdge = want;
            for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        }
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private boolean inSurface(MotionEvent ev) {
        View s = getSurfaceView();
        float x = ev.getX() - (s == null ? 0 : s.getTranslationX());
        return s != null && x >= s.getLeft() && x < s.getRight();
    }
}
