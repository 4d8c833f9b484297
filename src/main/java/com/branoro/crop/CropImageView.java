package com.branoro.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** Shows a picture fitted to the view with a square frame the user drags; crops the framed part. */
public class CropImageView extends AppCompatImageView {
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private final RectF crop = new RectF();
    private final RectF shown = new RectF();
    private Bitmap bitmap;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shade.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        crop.setEmpty();
        invalidate();
    }

    /** Turns the picture by degrees (e.g. -90, 90). */
    public void rotate(int degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    private void layoutFrame() {
        if (bitmap == null || getWidth() == 0) return;
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (crop.isEmpty()) {
            float side = Math.min(w, h) * 0.8f;
            crop.set(shown.centerX() - side / 2, shown.centerY() - side / 2, shown.centerX() + side / 2, shown.centerY() + side / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutFrame();
        if (crop.isEmpty()) return;
        canvas.drawRect(0, 0, getWidth(), crop.top, shade);
        canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, shade);
        canvas.drawRect(crop, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - lastX, dy = e.getY() - lastY;
            dx = Math.max(shown.left - crop.left, Math.min(shown.right - crop.right, dx));
            dy = Math.max(shown.top - crop.top, Math.min(shown.bottom - crop.bottom, dy));
            crop.offset(dx, dy);
            invalidate();
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    /** The framed part of the picture at the picture's own resolution. */
    public Bitmap getCroppedImage() {
        layoutFrame();
        if (bitmap == null || shown.isEmpty()) return bitmap;
        float s = bitmap.getWidth() / shown.width();
        int x = Math.max(0, Math.round((crop.left - shown.left) * s));
        int y = Math.max(0, Math.round((crop.top - shown.top) * s));
        int side = Math.min(Math.round(crop.width() * s), Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y));
        return Bitmap.createBitmap(bitmap, x, y, side, side);
    }
}
