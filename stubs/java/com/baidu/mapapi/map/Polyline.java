// Stand-in for com.baidu.mapapi.map.Polyline (Baidu map SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color, width;

    public List<LatLng> getPoints() { return points; }

    public void setPoints(List<LatLng> points) { this.points = points; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }
}
