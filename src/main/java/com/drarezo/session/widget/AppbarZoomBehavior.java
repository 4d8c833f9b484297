/*
 * Turns an over-pull on a collapsing app bar into a zoom of one child view tagged "zoomView". Each
 * layout pass captures the bar's resting height and the child's height. Drags build a running pull
 * distance, and that distance sets both the child's scale and the bar's bottom edge. Nested
 * pre-scrolls from a touch-driven scrolling child and direct touches on the bar both feed
 * zoomHeaderImageView, while onStopNestedScroll and touch release both call recovery. Recovery
 * restores scale 1 and the resting bottom, either over a 200 ms animation or at once, and a
 * registered BottomChangeListener hears every bottom change.
 */
package com.drarezo.session.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class AppbarZoomBehavior extends AppBarLayout.Behavior {
    /**
     * Pull distance at which the zoom saturates: 500 px of pull gives scale 2, the largest
     * possible.
     */
    private static final float MAX_ZOOM_HEIGHT = 500f;
    /**
     * Running pull distance, positive when pulled down. It is capped at MAX_ZOOM_HEIGHT but can
     * drop below zero after upward drags, and then the scale stays 1 until recovery resets it to 0.
     */
    private float mTotalDy;
    private float mScaleValue;
    /**
     * The bar's Y at the last ACTION_DOWN on the bar or at the last applied move, used as the
     * reference for the touch listener's offset.
     */
    private float ablY;

    private View mImageView;
    private int mImageViewHeight;
    private int mAppbarHeight;
    /**
     * Bottom set by the last zoom step; the recovery animation interpolates from here down to
     * mAppbarHeight.
     */
    private int mLastBottom;
    ValueAnimator valueAnimator;
    private BottomChangeListener bottomChangeListener;
    /**
     * Chooses animated or instant recovery: every nested scroll start sets it, and a fling faster
     * than 100 px/s clears it.
     */
    private boolean isAnimate;

    public AppbarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        boolean result = super.onLayoutChild(parent, child, layoutDirection);
        // Runs after every layout, so the captured heights and the touch listener are refreshed on
        // each pass.
        init(child);
        return result;
    }

    private void init(AppBarLayout abl) {
        // Lets the scaled zoom view draw past the bar's bounds instead of being cut off.
        abl.setClipChildren(false);
        mAppbarHeight = abl.getHeight();
        // Without a view carrying this tag, every zoom branch is skipped and only the default
        // behavior applies.
        mImageView = abl.findViewWithTag("zoomView");
        if (mImageView != null) {
            mImageViewHeight = mImageView.getHeight();
        }
        abl.setOnTouchListener((v, event) -> {
            float scaY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ablY = v.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    ablY = 0;
                    recovery(abl);
                    break;
                case MotionEvent.ACTION_MOVE:
                    scaY = ablY - v.getY();
                    // ablY minus the current Y is positive when the bar has moved up. Beyond 50 px
                    // that offset goes to zoomHeaderImageView as a positive dy, which reduces the
                    // pull distance, and the event is consumed.
                    if (scaY > 50 && mImageView != null) {
                        zoomHeaderImageView(abl, (int) scaY);
                        ablY = v.getY();
                        return true;
                    }
                    break;

            }
            return false;
        });
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Accepts every nested scroll on any axis and resets isAnimate, so the next recovery
        // animates unless a fast fling follows.
        isAnimate = true;
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // Pulling down (dy < 0) while the bar is fully expanded zooms in. Pushing up while the bar
        // is still stretched past its resting height consumes all of dy, so the scrolling child
        // stays put while the zoom shrinks. Both branches apply only to touch scrolls, so flings
        // never zoom.
        if (mImageView != null && abl.getBottom() >= mAppbarHeight && dy < 0 && type == ViewCompat.TYPE_TOUCH) {
            //处于下拉状态
            zoomHeaderImageView(abl, dy);//滑动放大图片
        } else if (mImageView != null && abl.getBottom() > mAppbarHeight && dy > 0 && type == ViewCompat.TYPE_TOUCH) {
            //处于上拉
            consumed[1] = dy;
            zoomHeaderImageView(abl, dy);
        } else if (valueAnimator == null || !valueAnimator.isRunning()) {
            // Default collapsing is skipped while a recovery animation runs, so the two never move
            // the bar at the same time.
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    /**
     * 处理放大逻辑
     */
    private void zoomHeaderImageView(AppBarLayout abl, int dy) {
        //求出滑动的总距离(负数是下拉，正数是上拉)
        mTotalDy += -dy;
        // The cap keeps the scale at or below 2, and Math.max keeps it at or above 1.
        mTotalDy = Math.min(mTotalDy, MAX_ZOOM_HEIGHT);
        //实际原理是不断更改imageview的缩放.
        mScaleValue = Math.max(1f, 1.0f + mTotalDy / MAX_ZOOM_HEIGHT);
        //更改图片
        mImageView.setScaleX(mScaleValue);
        mImageView.setScaleY(mScaleValue);
        //更改AppBarLayout高度
        mLastBottom = mAppbarHeight + (int) (mImageViewHeight / 2f * (mScaleValue - 1f));
        // Example: pulls of 100, 100 and 50 px give mTotalDy 250 and scale 1.5. With a 400 px zoom
        // view, the bottom becomes the resting height plus 200 × 0.5 = 100 px.
        setAppBarLayoutBottom(abl, mLastBottom);
    }

    private void setAppBarLayoutBottom(AppBarLayout appBarLayout,int bottom){
        // Moves the bottom edge directly, without a layout pass, and passes the same value to the
        // listener, including on every animation frame.
        appBarLayout.setBottom(bottom);
        if (bottomChangeListener != null) {
            bottomChangeListener.change(appBarLayout, bottom);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        if(velocityY >100){
            isAnimate = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        recovery(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    private void recovery(AppBarLayout abl) {
        //如果我们没有对图片进行过放大操作就不需要复原了.
        if (mTotalDy < 0) {
            mTotalDy = 0;
        }
        if (mTotalDy > 0) {
            // Reset before restoring, so a second call before the animation ends finds nothing to
            // undo.
            mTotalDy = 0;
            if (isAnimate) {
                // Animates the scale from the last zoom value back to 1 over 200 ms.
                valueAnimator = ValueAnimator.ofFloat(mScaleValue, 1f).setDuration(200);
                valueAnimator.addUpdateListener(animation -> {
                    float animatedValue = (float) animation.getAnimatedValue();
                    mImageView.setScaleX(animatedValue);
                    mImageView.setScaleY(animatedValue);
                    // The bottom moves linearly with the animator fraction: with mLastBottom 600
                    // and a resting height of 500, fraction 0.5 gives 550.
                    int finalValue = (int) (mLastBottom - (mLastBottom - mAppbarHeight) * animation.getAnimatedFraction());
                    setAppBarLayoutBottom(abl, finalValue);
                });
                valueAnimator.start();
            } else {
                // After a fast fling the zoom is dropped at once.
                mImageView.setScaleX(1f);
                mImageView.setScaleY(1f);
                setAppBarLayoutBottom(abl, mAppbarHeight);
            }
        }
    }

    public interface BottomChangeListener {
        void change(AppBarLayout appBarLayout, int bottom);
    }

    public BottomChangeListener getBottomChangeListener() {
        return bottomChangeListener;
    }

    public void setBottomChangeListener(BottomChangeListener bottomChangeListener) {
        this.bottomChangeListener = bottomChangeListener;
    }

    public int getAppbarHeight() {
        return mAppbarHeight;
    }
}
