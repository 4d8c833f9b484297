// Stand-in for zhy.com.highlight.shape.OvalLightShape (Highlight 1.8): an oval hole.
package zhy.com.highlight.shape;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OvalLightShape extends BaseLightShape {
    public OvalLightShape() { this(0, 0, 15); }

    public OvalLightShape(float dx, float dy, float blurRadius) { super(dx, dy, blurRadius); }

    @Override protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
        if (blurRadius > 0) paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        canvas.drawOval(rect, paint);
        paint.setMaskFilter(null);
    }
}
