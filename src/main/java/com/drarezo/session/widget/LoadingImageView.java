/*
 * The overlay on an image or video message while it uploads or downloads: an indeterminate spinner
 * drawable, or, once a percentage is known (setPercent, 0..1), a dimmed disc whose uncovered
 * sector shows the progress.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadingImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent = -1f;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    /** Progress 0..1; a negative value goes back to the spinner only. */
    public void setPercent(float percent) {
        this.percent = percent < 0 ? -1f : Math.min(percent, 1f);
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (percent < 0) {
            super.onDraw(canvas);
            return;
        }
        float size = Math.min(getWidth(), getHeight()) * 0.5f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(oval, -90 + 360 * percent, 360 * (1 - percent), true, paint);
    }
}
