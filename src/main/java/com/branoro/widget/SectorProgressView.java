/*
 * Draws a filled pie sector covering the part of a circle not yet used up by the percent value,
 * inside the view's padded bounds. Attributes are read once in the constructor, the oval is
 * rebuilt on every size change, and onDraw combines start angle and percent into one arc.
 */
package com.branoro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarezo.mobile.sdk.R;

public class SectorProgressView extends View {

    private Paint bgPaint;
    private RectF oval;

    /**
     * 背景颜色
     */
    private int bgColor;

    /**
     * 起始角度
     */
    private float startAngle;

    /**
     * 一共百分之多少
     */
    private float percent;

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SectorProgressView, 0, 0);
        try {
            bgColor = a.getColor(R.styleable.SectorProgressView_bgColor, 0x4C000000);
            percent = a.getFloat(R.styleable.SectorProgressView_percent, 0);
            // The 270 offset makes an attribute value of 0 start at the top, because drawArc
            // measures 0 degrees at three o'clock and turns clockwise.
            startAngle = a.getFloat(R.styleable.SectorProgressView_startAngle, 0)+270f;
        } finally {
            a.recycle();
        }
        init();
    }

    private void init() {
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float xPadding = (float)(getPaddingLeft() + getPaddingRight());
        float yPadding = (float)(getPaddingBottom() + getPaddingTop());
        float ovalLeft = (float)getPaddingLeft();
        float ovalTop = (float)getPaddingTop();
        // This works out to w minus the right padding; with w 100 and 10 padding on each side, the
        // oval spans 10 to 90.
        float ovalRight = (float)getPaddingLeft() + ((float)w - xPadding);
        float ovalBottom = (float)getPaddingTop() + ((float)h - yPadding);
        oval = new RectF(ovalLeft, ovalTop, ovalRight, ovalBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each percent is 3.6 degrees. With percent 25 and a start attribute of 0, the arc begins
        // at (270+90)%360 = 0 and sweeps 270 degrees, leaving the top-right quarter empty.
        canvas.drawArc(oval, (startAngle+percent*3.6f)%360f, (100 - percent )*3.6f,true, bgPaint);
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        invalidate();
    }

    /**
     * Returns the stored angle including the 270 offset, not the value passed to setStartAngle.
     */
    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle+270f;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Values above 100 are dropped and the previous percent is kept.
     */
    public void setPercent(float percent) {
        if (percent > 100)
            return;
        this.percent = percent;
        invalidate();
    }
}
