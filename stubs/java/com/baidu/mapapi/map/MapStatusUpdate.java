// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu map SDK): a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) { this.target = target; this.zoom = zoom; this.bounds = bounds; }

    MapStatus apply(MapStatus s) {
        LatLng t = bounds != null ? bounds.getCenter() : target != null ? target : s.target;
        float z = zoom != null ? zoom : bounds != null ? fit(bounds) : s.zoom;
        MapStatus out = new MapStatus.Builder().target(t).zoom(z).build();
        out.bound = bounds;
        return out;
    }

    private static float fit(LatLngBounds b) {
        double span = Math.max(b.northeast.latitude - b.southwest.latitude, b.northeast.longitude - b.southwest.longitude);
        if (span <= 0) return 18;
        return (float) Math.max(3, Math.min(21, Math.log(360 / span) / Math.log(2)));
    }
}
