/*
 * Custom view that fills a solid triangle spanning its full width and height. The triangle points
 * down by default and points up after setInverted(false). The fill color lives in one shared
 * Paint, which setColor updates before asking for a redraw. draw builds the outline into a Path
 * field that is reused on every pass.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleView extends View {
    private int color;
    private Paint paint;
    private Path path;
    private int mode;
    /**
     * When true the apex is at the bottom centre; when false it is at the top centre.
     */
    boolean isInverted = true;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        color = Color.parseColor("#000000");
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setInverted(boolean isInverted){
        this.isInverted = isInverted;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Example: for a view 40 wide and 20 high, the inverted triangle runs (0,0), (40,0),
        // (20,20), and the upright one runs (20,0), (0,20), (40,20).
        path.reset();
        if (isInverted) {
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w / 2f, h);
        } else {
            path.moveTo(w / 2f, 0);
            path.lineTo(0, h);
            path.lineTo(w, h);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
