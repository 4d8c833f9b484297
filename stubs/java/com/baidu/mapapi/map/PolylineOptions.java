// Stand-in for com.baidu.mapapi.map.PolylineOptions (Baidu map SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points;
    int color = 0xFF000000, width = 5;

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public PolylineOptions width(int width) { this.width = width; return this; }

    public List<LatLng> getPoints() { return points; }

    public int getColor() { return color; }

    public int getWidth() { return width; }

    @Override Overlay create(BaiduMap map) {
        Polyline p = new Polyline();
        p.points = points; p.color = color; p.width = width; p.extraInfo = extraInfo;
        return p;
    }
}
