/*
 * Container that draws a watermark over its content. wrap(view, text) puts the view into a
 * WaterContainer (or reuses the one it is, or sits in) showing the text tiled at an angle;
 * wrap(view, drawable) shows the given drawable, null removes the watermark.
 */
package com.branoro.widget.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WaterContainer extends FrameLayout {
    private Drawable waterDrawable;

    public WaterContainer(Context context) {
        this(context, null);
    }

    public WaterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setWaterDrawable(@Nullable Drawable drawable) {
        this.waterDrawable = drawable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (waterDrawable != null) {
            waterDrawable.setBounds(0, 0, getWidth(), getHeight());
            waterDrawable.draw(canvas);
        }
    }

    private static WaterContainer containerOf(View view) {
        if (view instanceof WaterContainer) {
            return (WaterContainer) view;
        }
        if (view.getParent() instanceof WaterContainer) {
            return (WaterContainer) view.getParent();
        }
        return null;
    }

    /** Shows [drawable] over [view]; null clears the watermark. */
    public static <D extends Drawable> WaterContainer wrap(@NonNull View view, @Nullable D drawable) {
        WaterContainer container = containerOf(view);
        if (container == null) {
            container = new WaterContainer(view.getContext());
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                int index = parent.indexOfChild(view);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                parent.removeViewAt(index);
                parent.addView(container, index, lp);
            }
            container.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.setWaterDrawable(drawable);
        return container;
    }

    /** Shows [text] tiled over [view]; null or empty clears the watermark. */
    public static WaterContainer wrap(@NonNull View view, @Nullable String text) {
        return wrap(view, TextUtils.isEmpty(text) ? null : getDefaultDrawable(view.getContext(), text));
    }

    /** The watermark drawable shown over [view], or null. */
    @Nullable
    public static Drawable getWaterDrawable(@NonNull View view) {
        WaterContainer container = containerOf(view);
        return container == null ? null : container.waterDrawable;
    }

    /** A drawable with [text] repeated in grey, rotated by -20 degrees, over the whole bounds. */
    public static Drawable getDefaultDrawable(@NonNull Context context, @Nullable String text) {
        return new TextWaterDrawable(context, text == null ? "" : text);
    }

    private static class TextWaterDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;
        private final float gap;

        TextWaterDrawable(Context context, String text) {
            this.text = text;
            paint.setColor(0x1A000000);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
            gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            if (text.isEmpty() || b.isEmpty()) {
                return;
            }
            float w = paint.measureText(text) + gap;
            canvas.save();
            canvas.clipRect(b);
            canvas.rotate(-20, b.exactCenterX(), b.exactCenterY());
            float diag = (float) Math.hypot(b.width(), b.height());
            for (float y = b.centerY() - diag; y < b.centerY() + diag; y += gap) {
                for (float x = b.centerX() - diag; x < b.centerX() + diag; x += w) {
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
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
