// Stand-in for com.haibin.calendarview.MonthView (CalendarView 3.x): draws one month as 6 rows x 7 columns; subclasses paint the cells.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = new Paint(), mOtherMonthTextPaint = new Paint(), mSelectTextPaint = new Paint(),
            mSelectedPaint = new Paint(), mSchemePaint = new Paint(), mCurDayTextPaint = new Paint();
    protected List<Calendar> mItems = new ArrayList<>();
    CalendarView delegate;

    public MonthView(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(14 * d);
        }
        mCurMonthTextPaint.setColor(0xFF111111);
        mOtherMonthTextPaint.setColor(0xFFE1E1E1);
        mSelectTextPaint.setColor(Color.WHITE);
        mCurDayTextPaint.setColor(Color.RED);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF1E88E5);
        mSchemePaint.setAntiAlias(true);
    }

    /** Called before drawing once the cell size is known. */
    protected void onPreviewHook() { }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** True when the intercept listener keeps this day from being chosen. */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        return delegate != null && delegate.isIntercepted(calendar);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty()) return;
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;
        onPreviewHook();
        Calendar selected = delegate == null ? null : delegate.selected;
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = (i % 7) * mItemWidth, y = (i / 7) * mItemHeight;
            boolean isSelected = c.equals(selected);
            boolean drawn = isSelected && onDrawSelected(canvas, c, x, y, false);
            onDrawText(canvas, c, x, y, false, isSelected && drawn);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int i = (int) (e.getY() / mItemHeight) * 7 + (int) (e.getX() / mItemWidth);
            if (i >= 0 && i < mItems.size() && delegate != null) delegate.onDayClick(mItems.get(i));
            return true;
        }
        return true;
    }
}
