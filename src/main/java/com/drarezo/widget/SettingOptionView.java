/*
 * One row of a settings list: a title, a subtitle on the right and either an arrow or a switch.
 * The switch appears once the row is used as a switch (setChecked, a checked-change listener or a
 * switch click listener). Clicking a switch row toggles the switch.
 */
package com.drarezo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public class SettingOptionView extends LinearLayout {
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView arrowView;
    private final SwitchCompat switchView;

    public SettingOptionView(Context context) {
        this(context, null);
    }

    public SettingOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(52));
        setPadding(dp(16), 0, dp(16), 0);
        setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        if (attrs != null) {
            int title = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (title != 0) {
                titleView.setText(title);
            } else {
                titleView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
            }
        }
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleView.setTextColor(Color.GRAY);
        subtitleView.setVisibility(GONE);
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView = new TextView(context);
        arrowView.setText("\u203A");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrowView.setTextColor(Color.LTGRAY);
        arrowView.setPadding(dp(8), 0, 0, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchView = new SwitchCompat(context);
        switchView.setVisibility(GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void asSwitch() {
        switchView.setVisibility(VISIBLE);
        arrowView.setVisibility(GONE);
        if (!hasOnClickListeners()) {
            // performClick toggles the switch and also runs its own click listener.
            super.setOnClickListener(v -> switchView.performClick());
        }
    }

    public CharSequence getSubtitle() {
        return subtitleView.getText();
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? GONE : VISIBLE);
    }

    public void setSubtitle(int resId) {
        setSubtitle(getResources().getText(resId));
    }

    public void setSubtitleTextColor(int color) {
        subtitleView.setTextColor(color);
    }

    public void setChecked(boolean checked) {
        asSwitch();
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void toggle() {
        setChecked(!isChecked());
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        asSwitch();
        switchView.setOnCheckedChangeListener(listener);
        if (!hasOnClickListeners()) {
            super.setOnClickListener(v -> switchView.toggle());
        }
    }

    /** Called when the switch itself is tapped (after it has toggled). */
    public void setSwitchOnClickListener(View.OnClickListener listener) {
        asSwitch();
        switchView.setOnClickListener(listener);
    }
}
