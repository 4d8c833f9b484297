/*
 * Overlay of the scan screen: darkens everything but the scan frame (topOffset px from the top,
 * rectWidth x rectHeight, centred), draws its corners and a moving line; in barcode mode the frame
 * is half as high.
 */
package com.branoro.brcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int topOffset;
    private int rectWidth;
    private int rectHeight;
    private boolean barcode;
    private int lineY;

    public ScanBoxView(Context context) {
        this(context, null);
    }

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        invalidate();
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    public void setRectHeight(int rectHeight) {
        this.rectHeight = rectHeight;
        invalidate();
    }

    public void setIsBarcode(boolean barcode) {
        this.barcode = barcode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = rectWidth > 0 ? rectWidth : getWidth() * 3 / 5;
        int h = rectHeight > 0 ? rectHeight : w;
        if (barcode) {
            h /= 2;
        }
        frame.set((getWidth() - w) / 2, topOffset, (getWidth() + w) / 2, topOffset + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setColor(0xFF1AAD19);
        int c = Math.max(1, w / 12);
        int t = Math.max(2, w / 80);
        canvas.drawRect(frame.left, frame.top, frame.left + c, frame.top + t, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + c, paint);
        canvas.drawRect(frame.right - c, frame.top, frame.right, frame.top + t, paint);
        canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + c, paint);
        canvas.drawRect(frame.left, frame.bottom - t, frame.left + c, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - c, frame.left + t, frame.bottom, paint);
        canvas.drawRect(frame.right - c, frame.bottom - t, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - t, frame.bottom - c, frame.right, frame.bottom, paint);
        lineY = lineY < frame.top || lineY > frame.bottom - t ? frame.top : lineY + Math.max(2, h / 60);
        canvas.drawRect(frame.left + t, lineY, frame.right - t, lineY + t, paint);
        postInvalidateDelayed(16, frame.left, frame.top, frame.right, frame.bottom);
    }
}
