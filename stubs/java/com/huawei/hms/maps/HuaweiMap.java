// Stand-in for com.huawei.hms.maps.HuaweiMap (Huawei HMS map kit, needs HMS Core): keeps camera, type and my-location state; tiles are not drawn.
package com.huawei.hms.maps;

import android.location.Location;
import com.huawei.hms.maps.model.LatLng;

public class HuaweiMap {
    public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_TERRAIN = 3;
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng target = new LatLng(39.9, 116.4);
    private float zoom = 10;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private Location myLocation;

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMapType(int type) { mapType = type; }

    public int getMapType() { return mapType; }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public LatLng getCameraTarget() { return target; }

    public float getCameraZoom() { return zoom; }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && locationSource != null) locationSource.activate(l -> myLocation = l);
        else if (!enabled && locationSource != null) locationSource.deactivate();
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (source != null && myLocationEnabled) source.activate(l -> myLocation = l);
    }

    public Location getMyLocation() { return myLocation; }
}
