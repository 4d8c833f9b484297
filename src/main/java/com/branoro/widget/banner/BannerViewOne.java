/*
 * Auto-playing banner pager: initial(interval) turns pages every interval ms; setOvalLayout fills
 * an indicator row with one dot per page (item layout, dot view id, focused and normal drawables).
 * A tap on a page goes to the listener of setMyOnClickListener with the page view (its tag is the
 * BannerItem); setOnTouchEventDelegate lets an outer list see the banner's touch events too.
 */
package com.branoro.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class BannerViewOne extends ViewPager {

    public interface OnTouchEventDelegate {
        boolean onTouchEvent(MotionEvent event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private LinearLayout ovalLayout;
    private int ovalItemLayout;
    private int ovalItemId;
    private int focusedRes;
    private int normalRes;
    private View.OnClickListener onClickListener;
    private OnTouchEventDelegate touchEventDelegate;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            schedule();
        }
    };

    public BannerViewOne(Context context) {
        super(context);
        init();
    }

    public BannerViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateOvals();
            }
        });
    }

    /** Starts turning pages every [interval] ms. */
    public void initial(long interval) {
        this.interval = interval;
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(turn);
        if (interval > 0 && isAttachedToWindow()) {
            handler.postDelayed(turn, interval);
        }
    }

    public void setOvalLayout(LinearLayout ovalLayout, int itemLayout, int itemId, int focusedRes, int normalRes) {
        this.ovalLayout = ovalLayout;
        this.ovalItemLayout = itemLayout;
        this.ovalItemId = itemId;
        this.focusedRes = focusedRes;
        this.normalRes = normalRes;
        onDataChanged();
    }

    public void setMyOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnTouchEventDelegate(OnTouchEventDelegate delegate) {
        this.touchEventDelegate = delegate;
    }

    void performPageClick(View page) {
        if (onClickListener != null) {
            onClickListener.onClick(page);
        }
    }

    /** Rebuilds the indicator dots after the pages changed. */
    void onDataChanged() {
        if (ovalLayout == null) {
            return;
        }
        ovalLayout.removeAllViews();
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 1) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < count; i++) {
                ovalLayout.addView(inflater.inflate(ovalItemLayout, ovalLayout, false));
            }
        }
        updateOvals();
    }

    private void updateOvals() {
        if (ovalLayout == null) {
            return;
        }
        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
            View item = ovalLayout.getChildAt(i);
            View dot = item.findViewById(ovalItemId);
            (dot != null ? dot : item).setBackgroundResource(i == getCurrentItem() ? focusedRes : normalRes);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEventDelegate != null) {
            touchEventDelegate.onTouchEvent(MotionEvent.obtain(ev));
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.onTouchEvent(ev);
    }
}
