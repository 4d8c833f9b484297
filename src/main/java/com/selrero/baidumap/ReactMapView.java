/*
 * The state behind one RCTBaiduMapView: its markers and lines, the automatic fit to them, the
 * user-location layer and the location client that feeds it (each fix is drawn and reported
 * through the manager's onDidChangeUserLocation).
 */
package com.selrero.baidumap;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class ReactMapView {
    private final BaiduMapViewManager manager;
    private final TextureMapView view;
    private final Context context;
    private final List<ReactMapMarker> markers = new ArrayList<>();
    private final List<ReactMapOverlay> overlays = new ArrayList<>();
    private boolean autoZoomToSpan = true;
    private LocationClient locationClient;

    public ReactMapView(BaiduMapViewManager manager, TextureMapView view, Activity activity) {
        this.manager = manager;
        this.view = view;
        this.context = activity != null ? activity.getApplicationContext() : view.getContext().getApplicationContext();
    }

    public TextureMapView getView() { return view; }

    public BaiduMap getMap() { return view.getMap(); }

    public void onMapLoaded() {
        if (autoZoomToSpan) zoomToSpan();
    }

    public boolean isAutoZoomToSpan() { return autoZoomToSpan; }

    public void setAutoZoomToSpan(boolean autoZoomToSpan) { this.autoZoomToSpan = autoZoomToSpan; }

    public void setShowsUserLocation(Boolean show) {
        boolean on = show != null && show;
        getMap().setMyLocationEnabled(on);
        if (on) startLocationServer();
        else stopLocationServer();
    }

    public void setMarker(List<ReactMapMarker> list) {
        for (ReactMapMarker m : markers) m.removeFromMap();
        markers.clear();
        markers.addAll(list);
        for (ReactMapMarker m : markers) m.addToMap(getMap());
    }

    public void setOverlays(List<ReactMapOverlay> list) {
        for (ReactMapOverlay o : overlays) if (o.getPolyline() != null) o.getPolyline().remove();
        overlays.clear();
        overlays.addAll(list);
        for (ReactMapOverlay o : overlays) o.addToMap(getMap());
    }

    public void setConfiguration(ReactMapMyLocationConfiguration configuration) {
        getMap().setMyLocationConfiguration(configuration.getConfiguration());
    }

    public void setZoomLevel(int level) {
        getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(level));
    }

    /** Moves the camera to show every marker and line point: centred on a single point, fitted to several. */
    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<>();
        for (ReactMapMarker m : markers) if (m.getPosition() != null) points.add(m.getPosition());
        for (ReactMapOverlay o : overlays) if (o.getOptions() != null && o.getOptions().getPoints() != null) points.addAll(o.getOptions().getPoints());
        if (points.isEmpty()) return;
        if (points.size() == 1) {
            getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) builder.include(p);
        getMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public void startLocationServer() {
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(2000);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationPoiList(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation loc) {
                    if (loc == null) return;
                    getMap().setMyLocationData(new MyLocationData.Builder().accuracy(loc.getRadius())
                            .direction(loc.getDirection()).latitude(loc.getLatitude()).longitude(loc.getLongitude()).build());
                    manager.onDidChangeUserLocation(ReactMapView.this, loc);
                }
            });
        }
        if (!locationClient.isStarted()) locationClient.start();
    }

    public void stopLocationServer() {
        if (locationClient != null && locationClient.isStarted()) locationClient.stop();
    }
}
