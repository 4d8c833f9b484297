// Stand-in for com.baidu.mapapi.map.MapStatus (Baidu map SDK): centre and zoom of a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final float zoom, rotate, overlook;
    public LatLngBounds bound;

    MapStatus(LatLng target, float zoom) { this.target = target; this.zoom = zoom; this.rotate = 0; this.overlook = 0; }

    public static final class Builder {
        private LatLng target = new LatLng(39.915, 116.404);
        private float zoom = 12;

        public Builder() { }

        public Builder(MapStatus status) { target = status.target; zoom = status.zoom; }

        public Builder target(LatLng target) { this.target = target; return this; }

        public Builder zoom(float zoom) { this.zoom = zoom; return this; }

        public MapStatus build() { return new MapStatus(target, zoom); }
    }
}
