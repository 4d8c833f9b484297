/*
 * Rounded bubble with a small triangle pointing at the view that opened the menu. setDirection
 * chooses the edge of the triangle (1 top, 3 bottom, 0 left, 2 right); setTriangleOffset moves it
 * from the centre of that edge.
 */
package com.drarezo.widget.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MenuBubbleLayout extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int triangle;
    private int direction = TOP;
    private int triangleOffset;

    public MenuBubbleLayout(Context context) {
        this(context, null);
    }

    public MenuBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0xFF4C4C4C);
        triangle = (int) (8 * getResources().getDisplayMetrics().density);
        updatePadding();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        updatePadding();
        invalidate();
    }

    public void setTriangleOffset(int offset) {
        this.triangleOffset = offset;
        invalidate();
    }

    private void updatePadding() {
        setPadding(direction == LEFT ? triangle : 0, direction == TOP ? triangle : 0,
                direction == RIGHT ? triangle : 0, direction == BOTTOM ? triangle : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        RectF body = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        float r = triangle;
        canvas.drawRoundRect(body, r, r, paint);
        path.reset();
        float cx = w / 2 + triangleOffset;
        float cy = h / 2 + triangleOffset;
        switch (direction) {
            case TOP:
                path.moveTo(cx - triangle, body.top);
                path.lineTo(cx, 0);
                path.lineTo(cx + triangle, body.top);
                break;
            case BOTTOM:
                path.moveTo(cx - triangle, body.bottom);
                path.lineTo(cx, h);
                path.lineTo(cx + triangle, body.bottom);
                break;
            case LEFT:
                path.moveTo(body.left, cy - triangle);
                path.lineTo(0, cy);
                path.lineTo(body.left, cy + triangle);
                break;
            default:
                path.moveTo(body.right, cy - triangle);
                path.lineTo(w, cy);
                path.lineTo(body.right, cy + triangle);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
