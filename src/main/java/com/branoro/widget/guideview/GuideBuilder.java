/*
 * Builds a Guide: a dimmed overlay over the activity with a clear hole around the target view (or
 * an explicit rect) and the added components placed next to it.
 */
package com.branoro.widget.guideview;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    final Configuration config = new Configuration();
    final List<Component> components = new ArrayList<>();

    static class Configuration {
        View targetView;
        Rect targetRect;
        int alpha = 255;
        boolean outsideTouchable;
        boolean fullScreen;
        boolean autoDismiss = true;
        int padding;
        int paddingLeft;
        int paddingTop;
        int paddingRight;
        int paddingBottom;
        int corner;
        /** 0 rectangle, 1 circle. */
        int graphStyle;
    }

    public GuideBuilder setTargetView(View view) {
        config.targetView = view;
        return this;
    }

    public GuideBuilder setHighTargetRect(Rect rect) {
        config.targetRect = rect;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        config.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean touchable) {
        config.outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setIsActivityFullScreen(boolean fullScreen) {
        config.fullScreen = fullScreen;
        return this;
    }

    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        config.autoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        config.padding = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        config.paddingLeft = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        config.paddingRight = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        config.paddingBottom = padding;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        config.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        config.graphStyle = style;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(config, new ArrayList<>(components));
    }
}
