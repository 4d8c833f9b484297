// Stand-in for com.baidu.mapapi.map.InfoWindow (Baidu map SDK): a bubble over a point.
package com.baidu.mapapi.map;

import android.view.View;
import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor bitmap;
    final View view;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap; this.view = null; this.position = position; this.yOffset = yOffset; this.listener = listener;
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.bitmap = null; this.view = view; this.position = position; this.yOffset = yOffset; this.listener = null;
    }

    public LatLng getPosition() { return position; }
}
