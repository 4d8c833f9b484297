/*
 * The bubble around a message's content. It clips its content to rounded corners unless the
 * shape is disabled (images, stickers and cards draw their own edges).
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class ChatBubbleLayout extends FrameLayout {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /** Corner radii as Path takes them: x/y pairs for top-left, top-right, bottom-right, bottom-left. */
    private final float[] radii = new float[8];
    private boolean disableShape;

    public ChatBubbleLayout(Context context) {
        this(context, null);
    }

    public ChatBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setRadius(radius, radius, radius, radius);
    }

    /** Sets the clip radius of each corner, in pixels. */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = r[i];
            radii[2 * i + 1] = r[i];
        }
        invalidate();
    }

    /** Draws the given drawable over the content (e.g. the bubble's edge). */
    public void setForegroundResource(int resId) {
        setForeground(resId == 0 ? null : androidx.core.content.ContextCompat.getDrawable(getContext(), resId));
    }

    public void setDisableShape(boolean disableShape) {
        if (this.disableShape != disableShape) {
            this.disableShape = disableShape;
            invalidate();
        }
    }

    public boolean isDisableShape() {
        return disableShape;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (disableShape || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
