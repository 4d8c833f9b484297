// Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu map SDK).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng latLng) { return new MapStatusUpdate(latLng, null, null); }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) { return new MapStatusUpdate(latLng, zoom, null); }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) { return new MapStatusUpdate(null, null, bounds); }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) { return new MapStatusUpdate(null, null, bounds); }

    public static MapStatusUpdate newMapStatus(MapStatus status) { return new MapStatusUpdate(status.target, status.zoom, null); }

    public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate(null, zoom, null); }
}
