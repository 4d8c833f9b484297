/*
 * Cover image of an article in a multi-article push: keeps a 2:1 (width:height) frame.
 */
package com.branoro.serviceno.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SNCoverView extends AppCompatImageView {
    public SNCoverView(Context context) {
        super(context);
    }

    public SNCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SNCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width / 2);
    }
}
