package com.branoro.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/** Repeats a text diagonally over its bounds (a water mark). */
public class WaterMarkDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    /** textColor like "#33000000" (default light grey); textSize in sp (default 14). */
    public WaterMarkDrawable(String text, String textColor, float textSize, Context context) {
        this.text = text;
        int color = 0x22000000;
        try {
            if (!TextUtils.isEmpty(textColor)) color = Color.parseColor(textColor);
        } catch (IllegalArgumentException ignored) {
        }
        paint.setColor(color);
        paint.setTextSize((textSize > 0 ? textSize : 14) * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = paint.measureText(text);
        float step = paint.getTextSize() * 5;
        canvas.save();
        canvas.rotate(-30, b.centerX(), b.centerY());
        int d = (int) Math.hypot(b.width(), b.height());
        for (float y = b.centerY() - d; y < b.centerY() + d; y += step) {
            for (float x = b.centerX() - d; x < b.centerX() + d; x += w + step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
