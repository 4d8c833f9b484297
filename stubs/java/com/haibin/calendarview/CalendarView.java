// Stand-in for com.haibin.calendarview.CalendarView (CalendarView 3.x, JCenter only): a month grid with paging, a range and single selection.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);
        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnMonthChangeListener monthChangeListener;
    private int minYear = 1971, minMonth = 1, minDay = 1, maxYear = 2055, maxMonth = 12, maxDay = 31;
    private int year, month;
    Calendar selected;
    private MonthView monthView;

    public CalendarView(Context context) { this(context, null); }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        setMonthView(new DefaultMonthView(context));
    }

    /** Puts a custom cell painter in place of the default one. */
    public void setMonthView(MonthView view) {
        if (monthView != null) removeView(monthView);
        monthView = view;
        view.delegate = this;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fill();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && w > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(w * 6 / 7, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getCurYear() { return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR); }

    public int getCurMonth() { return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1; }

    public int getCurDay() { return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH); }

    public Calendar getSelectedCalendar() { return selected; }

    public void setSelectSingleMode() { selected = null; monthView.invalidate(); }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minYear = minYear; this.minMonth = minMonth; this.minDay = minDay;
        this.maxYear = maxYear; this.maxMonth = maxMonth; this.maxDay = maxDay;
        if (year * 12 + month > maxYear * 12 + maxMonth) { year = maxYear; month = maxMonth; }
        if (year * 12 + month < minYear * 12 + minMonth) { year = minYear; month = minMonth; }
        fill();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { selectListener = l; }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener l) { interceptListener = l; monthView.invalidate(); }

    public void setOnMonthChangeListener(OnMonthChangeListener l) { monthChangeListener = l; }

    public void scrollToPre(boolean smooth) { moveTo(year, month - 1); }

    public void scrollToNext(boolean smooth) { moveTo(year, month + 1); }

    public void scrollToCurrent() { scrollToCurrent(false); }

    public void scrollToCurrent(boolean smooth) { moveTo(getCurYear(), getCurMonth()); }

    public void scrollToCalendar(int y, int m, int d) { moveTo(y, m); }

    private void moveTo(int y, int m) {
        int index = y * 12 + (m - 1);
        if (index < minYear * 12 + minMonth - 1 || index > maxYear * 12 + maxMonth - 1) return;
        year = index / 12;
        month = index % 12 + 1;
        fill();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    private void fill() {
        if (monthView == null) return;
        monthView.mItems.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        java.util.Calendar today = java.util.Calendar.getInstance();
        for (int i = 0; i < 42; i++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(day.getYear() == today.get(java.util.Calendar.YEAR) && day.getMonth() == today.get(java.util.Calendar.MONTH) + 1
                    && day.getDay() == today.get(java.util.Calendar.DAY_OF_MONTH));
            monthView.mItems.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.invalidate();
    }

    boolean isIntercepted(Calendar c) { return interceptListener != null && interceptListener.onCalendarIntercept(c); }

    private boolean inRange(Calendar c) {
        int v = c.getYear() * 10000 + c.getMonth() * 100 + c.getDay();
        return v >= minYear * 10000 + minMonth * 100 + minDay && v <= maxYear * 10000 + maxMonth * 100 + maxDay;
    }

    void onDayClick(Calendar c) {
        if (!inRange(c)) { if (selectListener != null) selectListener.onCalendarOutOfRange(c); return; }
        if (isIntercepted(c)) { interceptListener.onCalendarInterceptClick(c, true); return; }
        selected = c;
        if (!c.isCurrentMonth()) moveTo(c.getYear(), c.getMonth());
        monthView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(c, true);
    }

    /** Plain painter: a filled circle for the chosen day, grey for other months and intercepted days. */
    static class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) { super(context); }

        @Override protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) { }

        @Override protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            android.graphics.Paint p = isSelected ? mSelectTextPaint : calendar.isCurrentMonth() && !onCalendarIntercept(calendar)
                    ? (calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint) : mOtherMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, p);
        }
    }
}
