/*
 * Draws each day cell of a month calendar: a filled circle behind the selected day, and the day
 * number in one of four paints. onPreviewHook sets the circle radius and configures the paints
 * before drawing starts. onDrawText then uses white for a selected in-range day and grey for days
 * the calendar intercepts. Otherwise it uses the library's current-month or other-month paint.
 * Scheme marks add nothing to the cell.
 */
package com.drarezo.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.drarezo.mobile.sdk.R;

/**
 * 自定义月视图
 * Month View
 */
public class CustomMonthView extends MonthView {

    /**
     * 选择圆点半径
     */
    private int mRadius;
    /**
     * Paint for days outside the selectable range; it is configured in onPreviewHook.
     */
    protected Paint mGreyTextPaint = new Paint();

    public CustomMonthView(Context context) {
        super(context);

    }

    @Override
    protected void onPreviewHook() {
        // Integer division truncates before the doubling. For a 100 by 84 cell, 84 / 5 gives 16,
        // and doubling gives 32 rather than 33.6.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSelectedPaint.setColor(this.getResources().getColor(R.color.p_search_text_04a));
        mSelectTextPaint.setColor(this.getResources().getColor(R.color.white));
        mGreyTextPaint.setAntiAlias(true);
        mGreyTextPaint.setStyle(Paint.Style.FILL);
        mGreyTextPaint.setTextAlign(Paint.Align.CENTER);
        mGreyTextPaint.setFakeBoldText(true);
        mGreyTextPaint.setTextSize(dipToPx(getContext(), 14));
        mGreyTextPaint.setColor(this.getResources().getColor(R.color.p_search_text_c0c));
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {


    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        /*
         * 绘制背景
         */
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float baselineY = mTextBaseLine + y;
        // A day outside the range is drawn grey even when selected, because the selected branch
        // also requires the day to be in range.
        boolean isInRange = !onCalendarIntercept(calendar);
        if (isSelected && isInRange) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (!isInRange) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mGreyTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }

    /**
     * Rounds to the nearest pixel. For example, 14 dip at density 2.75 gives 38.5 + 0.5 = 39.
     */
    private static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

}
