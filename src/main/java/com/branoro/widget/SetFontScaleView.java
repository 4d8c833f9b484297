/*
 * Font size slider: a line with one point per font-scale grade (4) and a thumb on the current
 * one. Tapping or dragging moves the thumb to the nearest point and reports it.
 */
package com.branoro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SetFontScaleView extends View {
    private static final int POINTS = 4;

    public interface OnPointResultListener {
        void onPointResult(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currPosition;
    private OnPointResultListener listener;

    public SetFontScaleView(Context context) {
        this(context, null);
    }

    public SetFontScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    public int getCurrPosition() {
        return currPosition;
    }

    public void setCurrPosition(int position) {
        currPosition = Math.max(0, Math.min(POINTS - 1, position));
        invalidate();
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        this.listener = listener;
    }

    private float left() {
        return getPaddingLeft() + getHeight() / 4f;
    }

    private float step() {
        return (getWidth() - getPaddingRight() - getHeight() / 4f - left()) / (POINTS - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = Math.round((event.getX() - left()) / step());
        position = Math.max(0, Math.min(POINTS - 1, position));
        if (position != currPosition) {
            setCurrPosition(position);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onPointResult(currPosition);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float d = getResources().getDisplayMetrics().density;
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(left(), y, left() + step() * (POINTS - 1), y, paint);
        for (int i = 0; i < POINTS; i++) {
            canvas.drawLine(left() + step() * i, y - 5 * d, left() + step() * i, y + 5 * d, paint);
        }
        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(left() + step() * currPosition, y, 10 * d, paint);
    }
}
