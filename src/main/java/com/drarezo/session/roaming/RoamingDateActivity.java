/*
 * Shows a month calendar for choosing a day of the conversation history, with a hand-built row of
 * weekday names above it. onCreate fills the seven header cells starting from the locale's first
 * day of the week, then sets up the picker with a decorator that hides days of neighbouring months
 * and highlights weekends. Tapping a date opens SyncMonthDialogFragment with that date and this
 * activity's own intent extras, so whatever extras arrived here are passed on unchanged.
 */
package com.drarezo.session.roaming;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.PSessionActivityRoamingDateBinding;
import com.branoro.activity.McBaseActivity;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class RoamingDateActivity extends McBaseActivity {

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_roaming_title_search_by_date;
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PSessionActivityRoamingDateBinding mBinding = PSessionActivityRoamingDateBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());


        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.day_name_format),
                Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The header starts at the locale's first weekday, so the seven labels follow the same
        // column order as the calendar grid below.
        final int firstDayOfWeek = calendar.getFirstDayOfWeek();
        for (int offset = 0; offset < 7; offset++) {
            int day = firstDayOfWeek + offset;
            // The day value can go past SATURDAY (7); for example, first day MONDAY (2) gives 2 to
            // 8. Calendar is lenient by default, so 8 is moved into the next week and formats and
            // reads back as SUNDAY.
            calendar.set(Calendar.DAY_OF_WEEK, day);
            // The header row must have at least seven children, in display order, or this cast and
            // index fail.
            TextView textView = (TextView) mBinding.dayNamesHeaderRow.getChildAt(offset);
            textView.setText(dateFormat.format(calendar.getTime()));
            // Weekend names get one colour and weekdays another, matching the weekend highlight
            // the decorator gives to the day cells.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.mc_common_t5));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.mc_common_t9));
            }
        }
        mBinding.datePickerView.setCustomDayView(new DefaultDayViewAdapter());
        mBinding.datePickerView.setDecorators(Collections.<CalendarCellDecorator>singletonList(new CalendarCellDecorator() {
            @Override
            public void decorate(CalendarCellView cellView, Date date) {
                // Days that spill in from the months before and after are hidden, so each month
                // block shows only its own days.
                cellView.setVisibility(cellView.isCurrentMonth() ? View.VISIBLE : View.GONE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    cellView.setHighlighted(true);
                }
                // Size and typeface are set again on every decoration, which overrides the
                // picker's own styling of day numbers.
                cellView.getDayOfMonthTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                cellView.getDayOfMonthTextView().setTypeface(Typeface.DEFAULT);
            }
        }));
        mBinding.datePickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                SyncMonthDialogFragment.showDialog(getActivity(), getSupportFragmentManager(), date, getIntent().getExtras());
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        // With a null listener, nothing is notified when a date outside the allowed range is
        // tapped.
        mBinding.datePickerView.setOnInvalidDateSelectedListener(null);
        // The end of the range is one day past now with the hour set to 0. For example, at 15:42
        // today it becomes 00:42 tomorrow, which is still after the current time, so today can be
        // the default selection.
        Calendar lastYear = Calendar.getInstance();
        lastYear.set(Calendar.HOUR_OF_DAY, 0);
        lastYear.add(Calendar.DAY_OF_YEAR, 1);
        // Starting at Date(0) lists every month from the epoch onward.
        mBinding.datePickerView.init(new Date(0), lastYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(new Date());
    }
}
