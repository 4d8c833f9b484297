/*
 * A small badge (type 0: a red dot with a number, type 1: a dot only) attached to a target view:
 * bindToTargetView puts the target and the badge side by side (or the badge over the target's
 * top-right corner when overlapping) in the target's place in its parent.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BadgeHelper extends View {
    private static final String WRAPPER = "badge_helper_wrapper";
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int badgeType;
    private int number;
    private boolean overlap;
    private boolean centerVertical;
    private int[] margins = new int[4];

    public BadgeHelper(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
    }

    public BadgeHelper setBadgeType(int type) {
        this.badgeType = type;
        return this;
    }

    public BadgeHelper setBadgeColor(int color) {
        backgroundPaint.setColor(color);
        return this;
    }

    /** Margins in dp: left, top, right, bottom. */
    public BadgeHelper setBadgeMargins(int left, int top, int right, int bottom) {
        margins = new int[]{(int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density)};
        return this;
    }

    public BadgeHelper setBadgeCenterVertical() {
        this.centerVertical = true;
        return this;
    }

    public BadgeHelper setBadgeOverlap(boolean overlap) {
        this.overlap = overlap;
        return this;
    }

    public void setBadgeNumber(int number) {
        this.number = number;
        setVisibility(number > 0 || badgeType == 1 ? VISIBLE : GONE);
        invalidate();
    }

    public void bindToTargetView(View target) {
        if (getParent() != null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target bound before (e.g. a recycled list row) keeps its wrapper; only the badge changes.
        if (WRAPPER.equals(parent.getTag())) {
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof BadgeHelper) {
                    parent.removeViewAt(i);
                }
            }
            int size = (int) ((badgeType == 1 ? 8 : 16) * density);
            ViewGroup.MarginLayoutParams lp = overlap ? new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END) : new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margins[0], margins[1], margins[2], margins[3]);
            parent.addView(this, lp);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        int size = (int) ((badgeType == 1 ? 8 : 16) * density);
        ViewGroup wrapper;
        if (overlap) {
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            lp.setMargins(margins[0], margins[1], margins[2], margins[3]);
            frame.addView(this, lp);
            wrapper = frame;
        } else {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(centerVertical ? Gravity.CENTER_VERTICAL : Gravity.TOP);
            row.addView(target);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margins[0], margins[1], margins[2], margins[3]);
            row.addView(this, lp);
            wrapper = row;
        }
        wrapper.setTag(WRAPPER);
        parent.addView(wrapper, index, targetParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, backgroundPaint);
        if (badgeType == 0 && number > 0) {
            String text = number > 99 ? "99+" : String.valueOf(number);
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, textPaint);
        }
    }
}
