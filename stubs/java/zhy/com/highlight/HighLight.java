// Stand-in for zhy.com.highlight.HighLight (Highlight 1.8, JCenter only): guide overlay over the activity that lights up views, with tips, step by step.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import zhy.com.highlight.shape.BaseLightShape;
import zhy.com.highlight.shape.OvalLightShape;
import zhy.com.highlight.view.HightLightView;

public class HighLight {
    public static class MarginInfo {
        public float topMargin, leftMargin, rightMargin, bottomMargin;
    }

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public static class ViewPosInfo {
        public int layoutId = -1, viewId;
        public RectF rectF;
        public MarginInfo marginInfo = new MarginInfo();
        public OnPosCallback onPosCallback;
        public BaseLightShape shape;
        public View tip;
    }

    private final Context context;
    private final List<ViewPosInfo> infos = new ArrayList<>();
    private boolean autoRemove = true, intercept = true, next, showing;
    private int maskColor = 0xCC000000, index = -1;
    private HightLightView overlay;

    public HighLight(Context context) { this.context = context; }

    public HighLight autoRemove(boolean autoRemove) { this.autoRemove = autoRemove; return this; }

    public HighLight intercept(boolean intercept) { this.intercept = intercept; return this; }

    public HighLight maskColor(int color) { maskColor = color; return this; }

    public HighLight enableNext() { next = true; return this; }

    public boolean isNext() { return next; }

    public boolean isShowing() { return showing; }

    public HighLight addHighLight(int viewId, int tipLayoutId, OnPosCallback callback, BaseLightShape shape) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = viewId;
        info.layoutId = tipLayoutId;
        info.onPosCallback = callback;
        info.shape = shape == null ? new OvalLightShape() : shape;
        infos.add(info);
        return this;
    }

    private ViewGroup root() { return ((Activity) context).findViewById(android.R.id.content); }

    public HighLight show() {
        ViewGroup root = root();
        if (root == null || infos.isEmpty()) return this;
        if (overlay == null) {
            overlay = new HightLightView(context, maskColor);
            overlay.setClickable(intercept);
            overlay.setOnClickListener(v -> { if (autoRemove) remove(); else if (next && !intercept) next(); });
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
        if (next) { index = -1; next(); } else overlay.show(place(infos));
        return this;
    }

    /** Moves to the next lit view; past the last one the overlay is removed. */
    public HighLight next() {
        if (overlay == null) return this;
        index++;
        if (index >= infos.size()) { remove(); return this; }
        overlay.show(place(Collections.singletonList(infos.get(index))));
        return this;
    }

    public HighLight remove() {
        if (overlay != null && overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        showing = false;
        return this;
    }

    private List<ViewPosInfo> place(List<ViewPosInfo> list) {
        ViewGroup root = root();
        int[] rootLoc = new int[2], loc = new int[2];
        root.getLocationInWindow(rootLoc);
        for (ViewPosInfo info : list) {
            View target = root.findViewById(info.viewId);
            if (target != null) {
                target.getLocationInWindow(loc);
                float l = loc[0] - rootLoc[0], t = loc[1] - rootLoc[1];
                info.rectF = new RectF(l, t, l + target.getWidth(), t + target.getHeight());
            } else {
                info.rectF = null;
            }
            info.marginInfo = new MarginInfo();
            if (info.onPosCallback != null && info.rectF != null) {
                info.onPosCallback.getPos(root.getWidth() - info.rectF.right, root.getHeight() - info.rectF.bottom, info.rectF, info.marginInfo);
            }
            if (info.tip == null && info.layoutId != -1) info.tip = LayoutInflater.from(context).inflate(info.layoutId, overlay, false);
        }
        return list;
    }
}
