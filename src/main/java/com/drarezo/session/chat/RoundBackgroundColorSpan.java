/*
 * Draws a span's text centred on a filled round shape that takes the place of the original
 * characters. getSize sets a square side from the text and font, and draw reuses it, so getSize
 * must run first.
 */
package com.drarezo.session.chat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.drarezo.sdk.MxApplication;
import com.drarezo.util.SizeUtils;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;
    private int mSize;
    /**
     * Static, so every new instance resets it for all spans.
     */
    private static int padding;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        padding = SizeUtils.dp2px(MxApplication.getInstance(), 5f);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int startChar, @IntRange(from = 0) int endChar, Paint.FontMetricsInt fontMetricsInt) {
        // Example: font spacing 40, text width 20, padding 10 gives a side of 60.
        mSize = (int) Math.max(paint.getFontSpacing(), paint.measureText(text, startChar, endChar)) + padding * 2;
        return mSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int startChar, @IntRange(from = 0) int endChar, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(bgColor);
        int allHeight = bottom - top;
        float textWidth = paint.measureText(text, startChar, endChar);
        RectF rectF = new RectF(x, top + (allHeight - mSize) / 2, x + mSize, top + (allHeight - mSize) / 2 + mSize);
        // A corner radius of half the side makes the square a circle.
        canvas.drawRoundRect(rectF, mSize / 2, mSize / 2, paint);
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text's full ascent-to-descent height vertically, measured from top like the
        // rectangle.
        float baseLine = top + allHeight - (allHeight - (fm.bottom - fm.top)) / 2 - fm.bottom;
        canvas.drawText(text, startChar, endChar, x + (mSize - textWidth) / 2, baseLine, paint);
        paint.setColor(oldColor);
    }
}
