// Stand-in for zhy.com.highlight.position.OnBaseCallback (Highlight 1.8, JCenter only): places a tip next to its target.
package zhy.com.highlight.position;

import android.graphics.RectF;
import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback implements HighLight.OnPosCallback {
    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        getPosition(rightMargin, bottomMargin, rectF, marginInfo);
    }

    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
