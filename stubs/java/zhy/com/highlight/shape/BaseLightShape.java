// Stand-in for zhy.com.highlight.shape.BaseLightShape (Highlight 1.8): cuts a lit hole around the target.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class BaseLightShape {
    protected final float dx, dy, blurRadius;

    public BaseLightShape(float dx, float dy, float blurRadius) { this.dx = dx; this.dy = dy; this.blurRadius = blurRadius; }

    /** Grows the target rectangle by dx, dy, then draws the hole with the given (clearing) paint. */
    public void shape(Canvas canvas, RectF target, Paint paint) {
        RectF r = new RectF(target.left - dx, target.top - dy, target.right + dx, target.bottom + dy);
        drawShape(canvas, r, paint);
    }

    protected abstract void drawShape(Canvas canvas, RectF rect, Paint paint);
}
