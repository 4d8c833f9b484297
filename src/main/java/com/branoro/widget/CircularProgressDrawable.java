/*
 * Progress ring drawable of the given diameter, stroke width and colour; setProcess (0..1) sets
 * how much of the ring is drawn, starting at the top.
 */
package com.branoro.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircularProgressDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int diameter;
    private float process;

    public CircularProgressDrawable(int diameter, float strokeWidth, int strokeColor) {
        this.diameter = diameter;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }

    public void setProcess(float process) {
        this.process = Math.max(0f, Math.min(1f, process));
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float r = diameter / 2f - half;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, -90, 360 * process, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return diameter;
    }

    @Override
    public int getIntrinsicHeight() {
        return diameter;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
