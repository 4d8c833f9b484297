/*
 * Progress shown as a translucent round-rect cover over an app icon that shrinks as the progress
 * (0..100) grows.
 */
package com.branoro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundRectProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public RoundRectProgressView(Context context) {
        this(context, null);
    }

    public RoundRectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99000000);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float covered = getHeight() * (100 - progress) / 100f;
        rect.set(0, getHeight() - covered, getWidth(), getHeight());
        float r = Math.min(getWidth(), getHeight()) / 6f;
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
