// Stand-in for com.baidu.mapapi.map.Overlay (Baidu map SDK): something drawn on a map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;
    boolean visible = true;

    public Bundle getExtraInfo() { return extraInfo; }

    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void remove() { if (map != null) map.overlays.remove(this); map = null; }
}
