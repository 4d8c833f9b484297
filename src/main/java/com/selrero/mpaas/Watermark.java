/* Lays a see-through layer of slanted, repeated text (e.g. the user's name) over a whole screen. */
package com.selrero.mpaas;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Watermark {
    private static final Watermark INSTANCE = new Watermark();
    private int textColor = Color.parseColor("#20000000");
    private float textSize = 42f;
    private float rotation = -25f;

    public static Watermark getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String text) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View layer = new View(activity);
        layer.setBackground(new WatermarkDrawable(text));
        layer.setClickable(false);
        root.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class WatermarkDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        WatermarkDrawable(String text) {
            this.text = text;
            paint.setColor(textColor);
            paint.setTextSize(textSize);
        }

        @Override
        public void draw(Canvas canvas) {
            int w = getBounds().width(), h = getBounds().height();
            float textWidth = paint.measureText(text);
            float stepX = textWidth + textSize * 3, stepY = textSize * 5;
            canvas.save();
            canvas.rotate(rotation, w / 2f, h / 2f);
            int diag = (int) Math.hypot(w, h);
            for (float y = -diag / 2f; y < h + diag / 2f; y += stepY) {
                for (float x = -diag / 2f; x < w + diag / 2f; x += stepX) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) { paint.setAlpha(alpha); }

        @Override
        public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

        @Override
        public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    }
}
