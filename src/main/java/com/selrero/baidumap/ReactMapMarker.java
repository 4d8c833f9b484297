/*
 * One annotation of the map view, built from its JS map (id, latitude, longitude, title,
 * subtitle): a marker with the location icon whose extra info carries the subtitle for the
 * info window.
 */
package com.selrero.baidumap;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableMap;

public class ReactMapMarker {
    private final Context context;
    private String id;
    private LatLng position;
    private MarkerOptions options;
    private Marker marker;

    public ReactMapMarker(Context context) {
        this.context = context;
    }

    public void buildMarker(ReadableMap annotation) throws Exception {
        if (annotation == null || !annotation.hasKey("latitude") || !annotation.hasKey("longitude")) {
            throw new Exception("annotation needs latitude and longitude");
        }
        id = annotation.hasKey("id") ? annotation.getString("id") : null;
        position = new LatLng(annotation.getDouble("latitude"), annotation.getDouble("longitude"));
        Bundle extra = new Bundle();
        if (annotation.hasKey("subtitle")) extra.putString("subtitle", annotation.getString("subtitle"));
        options = new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                .extraInfo(extra);
        if (annotation.hasKey("title")) options.title(annotation.getString("title"));
    }

    public String getId() { return id; }

    public LatLng getPosition() { return position; }

    public void addToMap(BaiduMap map) {
        if (marker == null && options != null) marker = (Marker) map.addOverlay(options);
    }

    public void removeFromMap() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
