/*
 * A date-range popup: the user picks a start day and then an end day on a calendar, or marks the
 * start as unlimited, and Confirm hands both as epoch milliseconds to an OnPopClickListener. The
 * constructor must inflate the layout and run initView before the other two init methods, because
 * those use the view fields that initView fills. The start and end header rows act as a mode
 * switch through isChooseEnd, and the calendar select callback writes to whichever bound that
 * switch points at. A start is stored as the first millisecond of its day and an end as the last,
 * so that a same-day range covers the whole day.
 */
package com.drarezo.search.popupwindows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ToastUtils;
import com.branoro.serviceno.util.DateUtil;

import java.util.Calendar;

import razerdp.basepopup.BasePopupWindow;

public class ChooseDatePop extends BasePopupWindow {
    private TextView tv_cancel_left;
    private TextView tv_confirm_right;

    private LinearLayout layout_start;
    private LinearLayout layout_end;
    private TextView tv_end_time;
    private TextView tv_begin_time;
    private ImageView im_divide;

    private TextView tv_date_month;
    private ImageView im_arrow_left;
    private ImageView im_arrow_right;
    private CheckBox cb_unlimite;
    private CalendarView date_picker_view;

    /**
     * Zero means no date is chosen; for beginTime it also stands for an unlimited start, which the
     * confirm check accepts.
     */
    private Long beginTime = 0L;
    private Long endTime = 0L;
    private OnPopClickListener onPopClickListener = null;

    public void setOnPopClickListener(OnPopClickListener onPopClickListener) {
        this.onPopClickListener = onPopClickListener;
    }

    public ChooseDatePop(Context context) {
        super(context);
        setContentView(R.layout.p_search_pop_choose_date);
        initView();
        initMiddleText();
        initCalendarView();
    }

    /**
     * When true, the next tapped day sets the end date; when false, it sets the start date.
     */
    private boolean isChooseEnd = false;

    private void initMiddleText() {
        String begin = "";
        String end = "";
        // A positive time is formatted for the label and zero leaves it blank; both fields are
        // still zero when the constructor calls this.
        if (beginTime > 0) {
            begin = DateUtil.getFormatTimeYMD(beginTime);
        }
        if (endTime > 0) {
            end = DateUtil.getFormatTimeYMD(endTime);
        }
        Calendar cal = Calendar.getInstance();
        StringBuilder one = new StringBuilder();
        // Calendar.MONTH is zero-based, so 1 is added, and the month is not padded: March shows as
        // "year-3".
        one.append(cal.get(Calendar.YEAR)).append("-").append((cal.get(Calendar.MONTH) + 1));
        // The right arrow starts disabled because the calendar opens on the current month, and the
        // range set in initCalendarView ends today.
        im_arrow_right.setEnabled(false);
        tv_date_month.setText(one.toString());

        tv_begin_time.setText(TextUtils.isEmpty(begin) ? "" : begin);
        tv_end_time.setText(TextUtils.isEmpty(end) ? "" : end);
        layout_start.setSelected(true);
        layout_end.setSelected(false);
        im_divide.setSelected(false);
        layout_start.setOnClickListener(v -> {
            layout_start.setSelected(true);
            layout_end.setSelected(false);
            im_divide.setSelected(false);
            // The unlimited option only belongs to the start bound, so it is shown in start mode
            // and hidden in end mode.
            cb_unlimite.setVisibility(View.VISIBLE);
            isChooseEnd = false;
        });
        layout_end.setOnClickListener(v -> {
            layout_start.setSelected(false);
            layout_end.setSelected(true);
            im_divide.setSelected(true);
            cb_unlimite.setVisibility(View.GONE);
            isChooseEnd = true;
        });
        cb_unlimite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets the start to unlimited (0). Unchecking clears only the label and
                // leaves beginTime at 0 until a day is tapped.
                if (isChecked) {
                    tv_begin_time.setText(getContext().getResources().getString(R.string.p_search_filter_unlimited));
                    beginTime = 0l;
                } else {
                    tv_begin_time.setText("");
                }
            }
        });
    }

    private boolean isFirst = true;

    private void initCalendarView() {
        im_arrow_left.setOnClickListener(v -> date_picker_view.scrollToPre(true));
        im_arrow_right.setOnClickListener(v -> date_picker_view.scrollToNext(true));
        date_picker_view.setSelectSingleMode();
        // Selectable days run from 1 January 1974 through today.
        date_picker_view.setRange(1974, 1, 1, date_picker_view.getCurYear(), date_picker_view.getCurMonth(), date_picker_view.getCurDay());
        // Posting defers the scroll until the view has been laid out.
        date_picker_view.post(new Runnable() {
            @Override
            public void run() {
                date_picker_view.scrollToCurrent();
            }
        });
        date_picker_view.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
                // Returning true blocks a day, so any day whose time is later than now cannot be
                // picked.
                return calendar.getTimeInMillis() > System.currentTimeMillis();
            }

            @Override
            public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {

            }
        });
        date_picker_view.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tv_date_month.setText(year + "-" + month);
                Calendar calendar = Calendar.getInstance();
                int mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
                int mCurrentYear = calendar.get(Calendar.YEAR);
                // This disables the right arrow once the shown month is the current month or
                // later. If the current month is 5, showing month 5 of the same year disables it,
                // while showing month 4 enables it.
                if (mCurrentYear < year || (mCurrentYear == year && month >= mCurrentMonth)) {
                    im_arrow_right.setEnabled(false);
                    im_arrow_left.setEnabled(true);
                } else {
                    im_arrow_right.setEnabled(true);
                    im_arrow_left.setEnabled(true);
                }
            }
        });

        date_picker_view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Only selections made by a user tap are handled; selections with isClick false
                // are ignored.
                if (!isClick) {
                    return;
                }
                // The end is set to 23:59:59.999 of the chosen day so that the whole day falls
                // inside the range. The month is reduced by one because the calendar library
                // counts from 1 and java.util.Calendar counts from 0.
                if (isChooseEnd) {
                    String end = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                    tv_end_time.setText(end);
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, calendar.getYear());
                    cal.set(Calendar.MONTH, calendar.getMonth() - 1);
                    cal.set(Calendar.DATE, calendar.getDay());
                    cal.set(Calendar.HOUR_OF_DAY, 23);
                    cal.set(Calendar.MINUTE, 59);
                    cal.set(Calendar.SECOND, 59);
                    cal.set(Calendar.MILLISECOND, 999);
                    endTime = cal.getTimeInMillis();
                } else {
                    String begin = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                    // Unchecking must come before setting the label. If the box was checked,
                    // unchecking fires its listener, which blanks the start label and would
                    // otherwise wipe the new date.
                    cb_unlimite.setChecked(false);
                    tv_begin_time.setText(begin);
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, calendar.getYear());
                    cal.set(Calendar.MONTH, calendar.getMonth() - 1);
                    cal.set(Calendar.DATE, calendar.getDay());
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    beginTime = cal.getTimeInMillis();
                    // Switching to end mode here means the next tap chooses the end date.
                    layout_end.performClick();
                }
            }
        });
    }

    private void initView() {
        tv_cancel_left = (TextView) findViewById(R.id.tv_cancel_left);
        tv_confirm_right = (TextView) findViewById(R.id.tv_confirm_right);
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        im_divide = (ImageView) findViewById(R.id.im_divide);
        tv_date_month = (TextView) findViewById(R.id.tv_date_month);
        im_arrow_left = (ImageView) findViewById(R.id.im_arrow_left);
        im_arrow_right = (ImageView) findViewById(R.id.im_arrow_right);
        cb_unlimite = (CheckBox) findViewById(R.id.cb_unlimite);
        date_picker_view = (CalendarView) findViewById(R.id.date_picker_view);

        tv_cancel_left.setOnClickListener(v -> dismiss());

        tv_confirm_right.setOnClickListener(v -> {
            // A missing end is rejected. A start of 0 (unlimited) always passes this check. A
            // same-day range passes, because 00:00:00.000 is earlier than 23:59:59.999.
            if (endTime == 0 || beginTime > endTime) {
                ToastUtils.showShort(getContext(), "请选择合适的时间格式。");
                return;
            }
            if (onPopClickListener != null) {
                // The popup is not dismissed here, so the listener decides whether to close it.
                onPopClickListener.clickConfirm(beginTime, endTime);
            }
        });
    }

    /**
     * Its default empty body lets callers implement the interface without overriding anything.
     */
    public interface OnPopClickListener {
        default void clickConfirm(long begin, long end) {

        }
    }
}
