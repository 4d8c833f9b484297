/*
 * A guide overlay built by GuideBuilder. show(activity) adds it over the activity's window;
 * dismiss removes it. With auto-dismiss a tap anywhere closes it; otherwise the components' own
 * buttons call dismiss.
 */
package com.branoro.widget.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class Guide {
    private final GuideBuilder.Configuration config;
    private final List<Component> components;
    private MaskView mask;

    Guide(GuideBuilder.Configuration config, List<Component> components) {
        this.config = config;
        this.components = components;
    }

    public void show(Activity activity) {
        if (mask != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity);
        mask.hole.set(targetRect(decor));
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Component c : components) {
            View v = c.getView(inflater);
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            mask.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setTag(c);
        }
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (mask != null && mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
    }

    private Rect targetRect(ViewGroup decor) {
        Rect r = new Rect();
        if (config.targetRect != null) {
            r.set(config.targetRect);
        } else if (config.targetView != null) {
            int[] loc = new int[2];
            config.targetView.getLocationInWindow(loc);
            r.set(loc[0], loc[1], loc[0] + config.targetView.getWidth(), loc[1] + config.targetView.getHeight());
        }
        r.left -= config.padding + config.paddingLeft;
        r.top -= config.padding + config.paddingTop;
        r.right += config.padding + config.paddingRight;
        r.bottom += config.padding + config.paddingBottom;
        return r;
    }

    @SuppressLint("ViewConstructor")
    private class MaskView extends FrameLayout {
        final Rect hole = new Rect();
        private final Paint dim = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            dim.setColor(Color.argb(config.alpha, 0, 0, 0));
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                Component c = (Component) v.getTag();
                int w = v.getMeasuredWidth();
                int h = v.getMeasuredHeight();
                int x;
                int y;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = hole.left - w;
                        y = fit(c, hole.top, hole.bottom, h);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = hole.right;
                        y = fit(c, hole.top, hole.bottom, h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(c, hole.left, hole.right, w);
                        y = hole.top - h;
                        break;
                    case Component.ANCHOR_OVER:
                        x = hole.centerX() - w / 2;
                        y = hole.centerY() - h / 2;
                        break;
                    default:
                        x = fit(c, hole.left, hole.right, w);
                        y = hole.bottom;
                        break;
                }
                x += (int) (c.getXOffset() * density);
                y += (int) (c.getYOffset() * density);
                v.layout(x, y, x + w, y + h);
            }
        }

        private int fit(Component c, int start, int end, int size) {
            if (c.getFitPosition() == Component.FIT_START) {
                return start;
            }
            if (c.getFitPosition() == Component.FIT_END) {
                return end - size;
            }
            return (start + end) / 2 - size / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
            if (config.graphStyle == 1) {
                canvas.drawCircle(hole.exactCenterX(), hole.exactCenterY(), Math.max(hole.width(), hole.height()) / 2f, clear);
            } else {
                canvas.drawRoundRect(new RectF(hole), config.corner, config.corner, clear);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && config.autoDismiss) {
                dismiss();
            }
            return !config.outsideTouchable || !hole.contains((int) event.getX(), (int) event.getY());
        }
    }
}
