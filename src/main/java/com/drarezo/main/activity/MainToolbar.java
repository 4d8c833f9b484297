/*
 * The home screen's toolbar. While the refresh header is pulled down, process (0..1) is the pull
 * fraction, which fades the toolbar's background, and radius rounds its bottom corners.
 */
package com.drarezo.main.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class MainToolbar extends Toolbar {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;
    private float process;

    public MainToolbar(Context context) {
        super(context);
    }

    public MainToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        this.process = Math.max(0f, Math.min(1f, process));
        Drawable bg = getBackground();
        if (bg != null) {
            bg.mutate().setAlpha((int) (255 * (1f - this.process)));
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0) {
            super.draw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, new float[]{0, 0, 0, 0, radius, radius, radius, radius}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
