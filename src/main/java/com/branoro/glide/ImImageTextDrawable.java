package com.branoro.glide;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/** A picture with a line of text under it, centred (e.g. "image expired" in chat). */
public class ImImageTextDrawable extends Drawable {
    private final Drawable drawable;
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImImageTextDrawable(Drawable drawable, String text, int textColor, float textSize) {
        this.drawable = drawable;
        this.text = text;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float textH = TextUtils.isEmpty(text) ? 0 : paint.getFontSpacing();
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
        float top = b.centerY() - (h + textH) / 2f;
        if (drawable != null) {
            int left = b.centerX() - w / 2;
            drawable.setBounds(left, (int) top, left + w, (int) top + h);
            drawable.draw(canvas);
        }
        if (!TextUtils.isEmpty(text)) canvas.drawText(text, b.centerX(), top + h + textH - paint.descent(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (drawable != null) drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        if (drawable != null) drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
