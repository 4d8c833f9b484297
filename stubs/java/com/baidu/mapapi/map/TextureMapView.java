// Stand-in for com.baidu.mapapi.map.TextureMapView (Baidu map SDK, native renderer): a FrameLayout holding a BaiduMap; reports the map loaded once attached.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private boolean loaded;

    public TextureMapView(Context context) { this(context, null); }

    public TextureMapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public BaiduMap getMap() { return map; }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) post(() -> { loaded = true; if (map.loadedCallback != null) map.loadedCallback.onMapLoaded(); });
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (map.touchListener != null) map.touchListener.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void showZoomControls(boolean show) { }

    public void showScaleControl(boolean show) { }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { map.clear(); }
}
