// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, native renderer): keeps the map's status, overlays, info window and location layer; tiles are not drawn.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_NONE = 3;

    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnMapTouchListener { void onTouch(MotionEvent event); }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChangeStart(MapStatus status, int reason);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus.Builder().build();
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    OnMapLoadedCallback loadedCallback;
    OnMarkerClickListener markerClickListener;
    OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusChangeListener;

    public UiSettings getUiSettings() { return uiSettings; }

    public MapStatus getMapStatus() { return status; }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeStart(status);
        status = update.apply(status);
        if (statusChangeListener != null) { statusChangeListener.onMapStatusChange(status); statusChangeListener.onMapStatusChangeFinish(status); }
    }

    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }

    public void setMapType(int type) { mapType = type; }

    public int getMapType() { return mapType; }

    private boolean traffic, heatMap, buildings = true;

    public void setTrafficEnabled(boolean enabled) { traffic = enabled; }

    public boolean isTrafficEnabled() { return traffic; }

    public void setBaiduHeatMapEnabled(boolean enabled) { heatMap = enabled; }

    public boolean isBaiduHeatMapEnabled() { return heatMap; }

    public void setBuildingsEnabled(boolean enabled) { buildings = enabled; }

    public boolean isBuildingsEnabled() { return buildings; }

    public float getMaxZoomLevel() { return 21; }

    public float getMinZoomLevel() { return 4; }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create(this);
        o.map = this;
        overlays.add(o);
        return o;
    }

    public List<Overlay> addOverlays(List<? extends OverlayOptions> options) {
        List<Overlay> out = new ArrayList<>();
        for (OverlayOptions o : options) out.add(addOverlay(o));
        return out;
    }

    public List<Overlay> getOverlays() { return new ArrayList<>(overlays); }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) { infoWindow = window; }

    public void hideInfoWindow() { infoWindow = null; }

    public InfoWindow getInfoWindow() { return infoWindow; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationData(MyLocationData data) { myLocationData = data; }

    public MyLocationData getLocationData() { return myLocationData; }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }

    public MyLocationConfiguration getLocationConfiguration() { return myLocationConfiguration; }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { loadedCallback = callback; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnMapTouchListener(OnMapTouchListener listener) { touchListener = listener; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { statusChangeListener = listener; }

    /** Clicks the marker as a tap on it would. */
    public boolean performMarkerClick(Marker marker) { return markerClickListener != null && markerClickListener.onMarkerClick(marker); }
}
