/*
 * Turns a JavaScript-side map of line settings into Baidu `PolylineOptions` and later draws them
 * once as a polyline on a `BaiduMap`. The constructor reads `id`, the optional `lineWidth` and
 * `strokeColor`, and the `coordinates` array. `addToMap` draws the line only when there are at
 * least two points, and keeps the created `Polyline` so that later calls do nothing.
 */
package com.selrero.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

public class ReactMapOverlay {
    private String id;
    private Polyline mPolyline;
    private PolylineOptions mOptions;

    /**
     * Throws for a null map. `id` is read whether or not the key is present. Each coordinate entry
     * must have both `latitude` and `longitude` as doubles.
     */
    public ReactMapOverlay(ReadableMap overlay) throws Exception {

        if (overlay == null) {
            throw new Exception(" overlay must not be null");
        }
        id = overlay.getString("id");
        mOptions = new PolylineOptions();
        if (overlay.hasKey("lineWidth")) {
            mOptions.width(overlay.getInt("lineWidth"));
        }
        if (overlay.hasKey("strokeColor")) {
            mOptions.color(overlay.getInt("strokeColor"));
        }
        List<LatLng> mapPoints = new ArrayList<>();
        if (overlay.hasKey("coordinates")) {
            ReadableArray coordinates = overlay.getArray("coordinates");
            int size = coordinates.size();
            ReadableMap loc;
            double latitude;
            double longitude;
            for (int i = 0; i < size; i++) {
                loc = coordinates.getMap(i);
                latitude = loc.getDouble("latitude");
                longitude = loc.getDouble("longitude");
                mapPoints.add(new LatLng(latitude, longitude));
            }
        }
        // An absent or empty `coordinates` array leaves the options without points, so `addToMap`
        // will skip drawing.
        if (mapPoints.size() > 0) {
            mOptions.points(mapPoints);
        }
    }

    public String getId() {
        return id;
    }

    public Polyline getPolyline() {
        return mPolyline;
    }

    public PolylineOptions getOptions() {
        return mOptions;
    }

    /**
     * Draws at most once, because `mPolyline` is set after the first success. A single coordinate,
     * or none, never draws. For example, two points such as (39.9, 116.3) and (40.0, 116.4) pass
     * the size check and are added.
     */
    public void addToMap(BaiduMap view) {
        if (mPolyline == null &&
                mOptions != null &&
                mOptions.getPoints() != null &&
                mOptions.getPoints().size() > 1) {
            mPolyline = (Polyline) view.addOverlay(mOptions);
        }
    }
}
