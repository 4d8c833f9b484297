/*
 * Button with a rounded, solid background: one colour normally and another while pressed or
 * selected (setSelectedBackgroundColor), a corner radius (setRadius) and a grey look when disabled.
 */
package com.drarezo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

public class McButton extends AppCompatButton {
    private int backgroundColor = 0xFF1E88E5;
    private int selectedBackgroundColor = 0xFF1565C0;
    private int radius;

    public McButton(Context context) {
        this(context, null);
    }

    public McButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public McButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setGravity(Gravity.CENTER);
        setAllCaps(false);
        if (getBackground() == null || attrs == null) {
            setTextColor(Color.WHITE);
        }
        updateBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateBackground();
    }

    public void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
        updateBackground();
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    private void updateBackground() {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{-android.R.attr.state_enabled}, shape(0xFFBDBDBD));
        bg.addState(new int[]{android.R.attr.state_pressed}, shape(selectedBackgroundColor));
        bg.addState(new int[]{android.R.attr.state_selected}, shape(selectedBackgroundColor));
        bg.addState(new int[]{}, shape(backgroundColor));
        setBackground(bg);
    }
}
