// Stand-in for zhy.com.highlight.view.HightLightView (Highlight 1.8): the dimmed overlay with lit holes and the tip views.
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.FrameLayout;
import java.util.List;
import zhy.com.highlight.HighLight;

public class HightLightView extends FrameLayout {
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private List<HighLight.ViewPosInfo> shown;

    public HightLightView(Context context, int maskColor) {
        super(context);
        this.maskColor = maskColor;
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void show(List<HighLight.ViewPosInfo> infos) {
        shown = infos;
        removeAllViews();
        for (HighLight.ViewPosInfo info : infos) {
            if (info.tip == null) continue;
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            HighLight.MarginInfo m = info.marginInfo;
            lp.leftMargin = (int) m.leftMargin; lp.topMargin = (int) m.topMargin;
            lp.rightMargin = (int) m.rightMargin; lp.bottomMargin = (int) m.bottomMargin;
            lp.gravity = m.topMargin == 0 && m.bottomMargin != 0 ? android.view.Gravity.BOTTOM : android.view.Gravity.TOP;
            lp.gravity |= m.leftMargin == 0 && m.rightMargin != 0 ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT;
            addView(info.tip, lp);
        }
        invalidate();
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(maskColor);
        if (shown != null) for (HighLight.ViewPosInfo info : shown) if (info.rectF != null) info.shape.shape(canvas, info.rectF, clear);
        super.dispatchDraw(canvas);
    }
}
