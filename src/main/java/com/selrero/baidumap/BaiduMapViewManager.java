/*
 * Bridges a Baidu TextureMapView into React Native as the native view RCTBaiduMapView.
 * createViewInstance builds the map and a ReactMapView wrapper. The @ReactProp setters push JS
 * props into the map's UI settings, markers and overlays, and receiveCommand sends numbered JS
 * commands to the zoom, location and point-marker methods. Map events go back to JS as topChange
 * and onDidChangeUserLocation events keyed by the view's id. The manager shares one wrapper, a
 * load flag, a zoom level and an id-to-MarkerOptions map, all set in createViewInstance, so props
 * and commands must arrive after a view exists.
 */
package com.selrero.baidumap;

import android.content.Context;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Implements LifecycleEventListener so the host activity's pause, resume and destroy reach the map
 * view; the listener is registered each time createViewInstance runs.
 */
public class BaiduMapViewManager extends SimpleViewManager<TextureMapView> implements
        LifecycleEventListener {
    /**
     * Name under which JS requires this native component; getName returns it.
     */
    public static final String RCT_CLASS = "RCTBaiduMapView";
    private static String TAG = BaiduMapViewManager.class.getSimpleName();

    /**
     * Command ids returned by getCommandsMap and switched on in receiveCommand; the JS names map
     * to these numbers, so both places must change together.
     */
    public static final int COMMAND_ZOOM_TO_LOCS = 1;
    public static final int COMMAND_START_USERLOCATION = 100; //开启定位图层
    public static final int COMMAND_STOP_USERLOCATION = 200;// 关闭定位图层
    public static final int COMMAND_ADDPOINT_ANNOTATION = 300;//添加点图层
    public static final int COMMAND_UPDATEPOINT_ANNOTATION = 400;//更新点
    public static final int COMMAND_CHANAGE_MAP_STATES = 500; // 缩放
    /**
     * Wrapper for the most recently created map view; prop setters and commands go through it, so
     * a second instance replaces the one that earlier setters reached.
     */
    private ReactMapView mMapView;

    /**
     * Raised once the SDK reports the map loaded; setAnnotations and setOverlays only call
     * zoomToSpan after that.
     */
    private boolean isMapLoaded;
    /**
     * Last zoomLevel prop value, 0 until that prop is applied; used as the zoom when centering on
     * mapCenter or on a single command-added point.
     */
    private int zoomLevel;
    private Context mContext;
    private Double longitudezoom;
    private Double latitudezoom;
    private Marker marker = null;
    /**
     * Points added by the point commands, keyed by their id string; a missing id becomes the
     * HashMap null key, so all id-less points share one entry.
     */
    private Map<String, MarkerOptions> overlayMap;
    /**
     * Set by any touch and cleared when a camera move finishes, so only moves that follow a touch
     * are reported as topChange.
     */
    boolean isMove = false;

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @Override
    protected TextureMapView createViewInstance(final ThemedReactContext context) {
        // Kept for building markers and the location configuration in later prop calls.
        mContext = context;
        context.addLifecycleEventListener(this);
        final TextureMapView mapView = new TextureMapView(context);
        mMapView = new ReactMapView(this, mapView, context.getCurrentActivity());
        // Until this fires, setAnnotations and setOverlays skip zoomToSpan; afterwards they fit
        // the camera each time markers or overlays change.
        mapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;
                mMapView.onMapLoaded();
            }
        });
        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // disk and network work on this thread is no longer flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Must be assigned before any marker click, since the click listener below passes it into
        // each InfoWindow.
        markerListener = new MarkerOnInfoWindowClickListener();
        mapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng pt = marker.getPosition();
                // A fresh info layout is inflated on every click, and the marker's title goes into
                // the name view.
                LinearLayout location = (LinearLayout) LayoutInflater.from(context.getCurrentActivity()).inflate(R.layout.info, null);
                TextView title = (TextView) location.findViewById(R.id.name);
                TextView loca = (TextView) location.findViewById(R.id.subtitle);
                title.setText(marker.getTitle());
                // The subtitle comes from the marker's extra Bundle, with "-" when the key is
                // absent; a marker with no Bundle hides the subtitle line.
                if (marker.getExtraInfo() != null) {
                    loca.setText(marker.getExtraInfo().getString("subtitle", "-"));
                } else {
                    loca.setVisibility(View.GONE);
                }
                // The layout is turned into a bitmap, so changes to the views after this point
                // don't show; the window sits at a fixed vertical offset from the marker and
                // closes on tap through markerListener.
                InfoWindow window = new InfoWindow(BitmapDescriptorFactory.fromView(location),
                        pt, -47, markerListener);
                //显示InfoWindow
                mapView.getMap().showInfoWindow(window);
                // Returning true marks the click as handled.
                return true;
            }
        });
        // 初始化点marker
        overlayMap = new HashMap<>();
        // overlayMap was just replaced with an empty map, so the point commands start from nothing
        // for each new view.
        return mapView;
    }

    /**
     * Returns the shared wrapper; it is null before the first createViewInstance.
     */
    public ReactMapView getMapView() {
        return this.mMapView;
    }

    /**
     * Several setters go through mMapView, the latest wrapper, rather than the mapView argument;
     * with a single instance both refer to the same map.
     */
    @ReactProp(name = "showsUserLocation", defaultBoolean = false)
    public void showsUserLocation(TextureMapView mapView, Boolean showUserLocation) {
        mMapView.setShowsUserLocation(showUserLocation);
    }

    /**
     * Turns every gesture on or off at once, so its order relative to zoomEnabled, rotateEnabled
     * and the scroll props decides the final state.
     */
    @ReactProp(name = "gesturesEnabled", defaultBoolean = false)
    public void gesturesEnabled(TextureMapView mapView, Boolean showGestures) {
        mMapView.getMap().getUiSettings().setAllGesturesEnabled(showGestures);
    }

    /**
     * draggable and scrollEnabled both drive the same scroll-gesture setting, so when both are
     * given, the one applied last wins.
     */
    @ReactProp(name = "draggable", defaultBoolean = false)
    public void draggable(TextureMapView mapView, Boolean showScroll) {
        mMapView.getMap().getUiSettings().setScrollGesturesEnabled(showScroll);
    }

    @ReactProp(name = "showsCompass", defaultBoolean = false)
    public void showsCompass(TextureMapView mapView, Boolean showCompass) {
        mapView.getMap().getUiSettings().setCompassEnabled(showCompass);
    }

    @ReactProp(name = "zoomEnabled", defaultBoolean = true)
    public void setZoomEnabled(TextureMapView mapView, Boolean zoom) {
        mapView.getMap().getUiSettings().setZoomGesturesEnabled(zoom);
    }

    @ReactProp(name = "rotateEnabled", defaultBoolean = true)
    public void setRotateEnabled(TextureMapView mapView, Boolean rotate) {
        mapView.getMap().getUiSettings().setRotateGesturesEnabled(rotate);
    }

    @ReactProp(name = "scrollEnabled", defaultBoolean = false)
    public void setScrollEnabled(TextureMapView mapView, Boolean scroll) {
        mapView.getMap().getUiSettings().setScrollGesturesEnabled(scroll);
    }

    @ReactProp(name = "pitchEnabled", defaultBoolean = false)
    public void setTiltGestureEnabled(TextureMapView mapView, Boolean overlook) {
    }

    @ReactProp(name = "autoZoomToSpan", defaultBoolean = true)
    public void setAutoZoomToSpan(TextureMapView mapView, Boolean autoZoomToSpan) {
        getMapView().setAutoZoomToSpan(autoZoomToSpan);
    }

    /**
     * Jumps to the given center without animation, at the stored zoomLevel. Both keys must be
     * present, and a null map leaves the camera unchanged. Example: {latitude: 39.9, longitude:
     * 116.4} with zoomLevel 15 centers there at zoom 15.
     */
    @ReactProp(name = "mapCenter")
    public void setAutoZoomToSpan(TextureMapView mapView, ReadableMap center) {
        Double latitude = null;
        Double longitude = null;
        if (center != null) {
            latitude = center.getDouble("latitude");
            longitude = center.getDouble("longitude");
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude,
                    longitude), zoomLevel);
            getMapView().getMap().setMapStatus(update);
        }
    }

    /**
     * The int goes straight to the SDK's setMapType; 1 is used when the prop is unset.
     */
    @ReactProp(name = "mapType", defaultInt = 1)
    public void setMapType(TextureMapView mapView, int mapType) {
        mapView.getMap().setMapType(mapType);
    }

    /**
     * Rebuilds every annotation marker from the JS array; an empty or null array returns before
     * touching the map, so the markers already shown stay.
     */
    @ReactProp(name = "annotations")
    public void setAnnotations(TextureMapView mapView, ReadableArray annotations) throws Exception {
        if (annotations == null || annotations.size() == 0) {
            return;
        }

        List<ReactMapMarker> markers = new ArrayList<>();
        int annotationCnt = annotations.size();
        for (int idx = 0; idx < annotationCnt; ++idx) {
            ReadableMap annotation = annotations.getMap(idx);
            ReactMapMarker mapMarker = new ReactMapMarker(mContext);
            mapMarker.buildMarker(annotation);
            markers.add(mapMarker);
        }
        // Any open info window is closed before the marker set is replaced.
        getMapView().getMap().hideInfoWindow();
        getMapView().setMarker(markers);
        // Before the map has loaded, no zoom happens here.
        if (isMapLoaded && mMapView.isAutoZoomToSpan()) {
            mMapView.zoomToSpan();
        }

    }

    @ReactProp(name = "overlays")
    public void setOverlays(TextureMapView mapView, ReadableArray overlays) throws Exception {
        if (overlays == null || overlays.size() == 0) {
            return;
        }

        List<ReactMapOverlay> overlayList = new ArrayList<ReactMapOverlay>();
        int overlayCnt = overlays.size();
        for (int idx = 0; idx < overlayCnt; ++idx) {
            ReadableMap annotation = overlays.getMap(idx);
            ReactMapOverlay mapOverlay = new ReactMapOverlay(annotation);
            // Keeps only overlays whose options hold at least two points; the rest are dropped
            // silently. Example: of three entries with 0, 1 and 4 points, only the last is passed
            // on.
            if (mapOverlay.getOptions() != null && mapOverlay.getOptions().getPoints() != null && mapOverlay.getOptions().getPoints().size() > 1) {
                overlayList.add(mapOverlay);
            }
        }
        getMapView().setOverlays(overlayList);
        if (isMapLoaded && mMapView.isAutoZoomToSpan()) {
            mMapView.zoomToSpan();
        }
    }

    /**
     * Animates to the given center; only the target is set in the MapStatus, unlike mapCenter,
     * which also applies zoomLevel and jumps without animation.
     */
    @ReactProp(name = "region")
    public void setRegion(TextureMapView mapView, ReadableMap region) {
        Double latitude = null;
        Double longitude = null;
        if (region != null) {
            latitude = region.getDouble("latitude");
            longitude = region.getDouble("longitude");
            MapStatus mapStatus = new MapStatus.Builder().target(new LatLng(latitude,
                    longitude)).build();
            mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
    }

    @ReactProp(name = "userLocationViewParams")
    public void setUserLocationViewParams(TextureMapView mapView, ReadableMap params) {
        // A new configuration is built from the params each time the prop changes and handed to
        // the wrapper.
        ReactMapMyLocationConfiguration configuration = new ReactMapMyLocationConfiguration(
                mContext);
        configuration.buildConfiguration(params);
        mMapView.setConfiguration(configuration);
    }

    /**
     * Stored here as well as in the wrapper, because mapCenter and the point commands read this
     * field.
     */
    @ReactProp(name = "zoomLevel")
    public void zoomLevel(TextureMapView mapView, int level) {
        this.zoomLevel = level;
        mMapView.setZoomLevel(level);
    }

    /**
     * This prop and the two after it map one-to-one to BaiduMap layer switches.
     */
    @ReactProp(name = "trafficEnabled")
    public void trafficEnabled(TextureMapView mapView, boolean enabled) {
        mapView.getMap().setTrafficEnabled(enabled);
    }

    @ReactProp(name = "baiduHeatMapEnabled")
    public void baiduHeatMapEnabled(TextureMapView mapView, boolean enabled) {
        mapView.getMap().setBaiduHeatMapEnabled(enabled);
    }

    @ReactProp(name = "buildingsEnabled")
    public void buildingsEnabled(TextureMapView mapView, boolean enabled) {
        mapView.getMap().setBuildingsEnabled(enabled);
    }

    /**
     * 开启定位图层
     */

    public void startUserLocation(ReadableArray args) {
        // The args are not read; the wrapper starts the location service.
        getMapView().startLocationServer();
    }

    /**
     * 添加点图层
     */
    public void addPointAnnotation(ReadableArray args) {
        // Only the first command argument is used: a map whose latitude and longitude must both be
        // present for the LatLng below, plus an optional id.
        ReadableMap inputMap = args.getMap(0);
        if (inputMap.hasKey("subtile")) {
            inputMap.getString("subtile");
        }
        Double longitude = null;
        if (inputMap.hasKey("longitude")) {
            longitude = inputMap.getDouble("longitude");
        }
        if (inputMap.hasKey("title")) {
            inputMap.getString("title");
        }
        Double latitude = null;
        if (inputMap.hasKey("latitude")) {
            latitude = inputMap.getDouble("latitude");
        }
        if (inputMap.hasKey("image")) {
            inputMap.getInt("image");
        }
        String id = null;
        if (inputMap.hasKey("id")) {
            id = inputMap.getString("id");
        }
        BaiduMap baiduMap = mMapView.getMap();
        LatLng latLng = new LatLng(latitude, longitude);

        //创建标记覆盖物
        if (!overlayMap.containsKey(id)) {
            // A new id adds one marker with the bundled location icon and records its options; an
            // id already present adds nothing but still refits the camera below.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location);
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
            baiduMap.addOverlay(option);
            overlayMap.put(id, option);
        }
        // One stored point centers on this point at zoomLevel; two or more fit bounds around every
        // stored point. Example: ids a at (30, 120) and b at (31, 121) give bounds from (30, 120)
        // to (31, 121).
        if (overlayMap.size() == 1) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        } else {
            //计算区域范围
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Collection<MarkerOptions> datas = overlayMap.values();
            ArrayList<MarkerOptions> list = new ArrayList<MarkerOptions>(datas);
            for (MarkerOptions option : list) {
                LatLng position = option.getPosition();
                builder.include(new LatLng(position.latitude, position.longitude));
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }

    }

    /**
     * 关闭定位图层
     */
    public void stopUserLocation(ReadableArray args) {
        // Stops the wrapper's location service; the args are ignored.
        getMapView().stopLocationServer();
    }

    /**
     * 更新点
     */
    public void updatePointAnnotation(ReadableArray args) {
        // Reads the first argument the same way as addPointAnnotation; latitude and longitude must
        // both be present.
        ReadableMap inputMap = args.getMap(0);
        if (inputMap.hasKey("subtile")) {
            inputMap.getString("subtile");
        }
        Double longitude = null;
        if (inputMap.hasKey("longitude")) {
            longitude = inputMap.getDouble("longitude");
        }
        if (inputMap.hasKey("title")) {
            inputMap.getString("title");
        }
        Double latitude = null;
        if (inputMap.hasKey("latitude")) {
            latitude = inputMap.getDouble("latitude");
        }
        if (inputMap.hasKey("image")) {
            inputMap.getInt("image");
        }
        String id = null;
        if (inputMap.hasKey("id")) {
            id = inputMap.getString("id");
        }
        BaiduMap baiduMap = mMapView.getMap();
        LatLng latLng = new LatLng(latitude, longitude);
        //如果存在指定id，删除点标记,更新覆盖物
        if (overlayMap.containsKey(id)) {
            // An existing id gets new options at the new position. Since no placed Marker is kept
            // to move, the map's overlays are cleared and every stored point is drawn again, so
            // only command-added points come back.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location);
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
            overlayMap.put(id, option);
            Collection<MarkerOptions> datas = overlayMap.values();
            ArrayList<MarkerOptions> list = new ArrayList<MarkerOptions>(datas);
            baiduMap.clear();
            baiduMap.addOverlays(list);
        } else {

            //添加Marker覆盖物;
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location);
            // An unknown id behaves like addPointAnnotation: one marker is added and recorded.
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
            baiduMap.addOverlay(option);
            overlayMap.put(id, option);
        }
        // Same camera fit as in addPointAnnotation, now using the updated position.
        if (overlayMap.size() == 1) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        } else {
            //计算区域范围
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Collection<MarkerOptions> datas = overlayMap.values();
            ArrayList<MarkerOptions> list = new ArrayList<MarkerOptions>(datas);
            for (MarkerOptions option : list) {
                LatLng position = option.getPosition();
                builder.include(new LatLng(position.latitude, position.longitude));
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }


    }

    public void chanageMapStates(ReadableArray states) {
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the JS command names to the ids that receiveCommand switches on.
        return MapBuilder.of("zoomToLocs", COMMAND_ZOOM_TO_LOCS, "startUserLocation",
                COMMAND_START_USERLOCATION, "stopUserLocation", COMMAND_STOP_USERLOCATION, "addPointAnnotation", COMMAND_ADDPOINT_ANNOTATION, "updatePointAnnotation", COMMAND_UPDATEPOINT_ANNOTATION,"chanageMapStates",COMMAND_CHANAGE_MAP_STATES);
    }

    @Override
    public void receiveCommand(TextureMapView mapView, int commandId, ReadableArray args) {
        switch (commandId) {
            // args[0] is an array of points and args[1] an optional boolean; a missing or wrongly
            // typed argument falls back to an empty list and false.
            case COMMAND_ZOOM_TO_LOCS:
                List<LatLng> locationList = new ArrayList<>();
                boolean animated = false;

                if (args != null) {
                    if (args.size() > 0 && args.getType(0) == ReadableType.Array) {
                        locationList = retreiveLocsFromArray(args.getArray(0));
                    }

                    if (args.size() > 1 && args.getType(1) == ReadableType.Boolean) {
                        animated = args.getBoolean(1);
                    }
                }
                // An empty list zooms to the wrapper's span.
                zoomToLatLngs(mapView, locationList, animated);

                break;
            case COMMAND_START_USERLOCATION:
                startUserLocation(args);
                break;
            case COMMAND_STOP_USERLOCATION:
                stopUserLocation(args);
                break;
            case COMMAND_ADDPOINT_ANNOTATION:
                addPointAnnotation(args);
                break;
            case COMMAND_UPDATEPOINT_ANNOTATION:

                updatePointAnnotation(args);
                break;

            case COMMAND_CHANAGE_MAP_STATES:
                chanageMapStates(args);
        }
    }

    private void zoomToCenter(TextureMapView mapView, LatLng location) {
        // Fixed zoom of 18 with animation, independent of the zoomLevel prop.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(location, 18);
        mapView.getMap().animateMapStatus(update);
    }


    /**
     * Zero points use the wrapper's zoomToSpan, one point uses zoomToCenter, and more points get
     * an animated fit to their bounds.
     */
    private void zoomToLatLngs(TextureMapView mapView, List<LatLng> latLngs) {
        if (latLngs == null || latLngs.size() == 0) {
            getMapView().zoomToSpan();
        } else if (latLngs.size() == 1) {
            zoomToCenter(mapView, latLngs.get(0));
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }

            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mapView.getMap().animateMapStatus(update);
        }
    }

    /**
     * The animated flag doesn't change the camera move. It only makes a single-point zoom also
     * emit topChange with that point, because a move without a preceding touch is not reported by
     * the status listener.
     */
    private void zoomToLatLngs(TextureMapView mapView, List<LatLng> latLngs, boolean animated) {
        zoomToLatLngs(mapView, latLngs);
        if (animated && latLngs != null && latLngs.size() == 1) {
            onChange(getMapView(), latLngs.get(0).latitude, latLngs.get(0).longitude);
        }
    }


    /**
     * Accepts points as [lat, lng] arrays or {latitude, longitude} maps, with numbers or numeric
     * strings. An element of any other type discards everything and returns an empty list, while
     * malformed points are only skipped. Example: [[39.9, "116.4"], {latitude: 31.2}] gives one
     * LatLng (39.9, 116.4).
     */
    private static List<LatLng> retreiveLocsFromArray(ReadableArray args) {
        List<LatLng> locsList = new ArrayList<>();
        if (args == null || args.size() <= 0) {
            return locsList;
        }

        int listLength = args.size();
        for (int idx = 0; idx < listLength; ++idx) {
            if (args.getType(idx) != ReadableType.Map && args.getType(idx) != ReadableType.Array) {
                return new ArrayList<>();
            }

            if (args.getType(idx) == ReadableType.Array) {
                ReadableArray pointToConvert = args.getArray(idx);
                // An array point must have exactly two entries, latitude first.
                if (pointToConvert != null && pointToConvert.size() == 2) {
                    Double latitude = extractDouble(pointToConvert, 0);
                    Double longitude = extractDouble(pointToConvert, 1);
                    if (latitude != null && longitude != null) {
                        locsList.add(new LatLng(latitude.doubleValue(), longitude.doubleValue()));
                    }
                }
            } else {
                ReadableMap pointToConvert = args.getMap(idx);
                if (pointToConvert == null || !pointToConvert.hasKey("latitude") || !pointToConvert.hasKey("longitude")) {
                    continue;
                }
                Double latitude = extractDouble(pointToConvert, "latitude");
                Double longitude = extractDouble(pointToConvert, "longitude");
                if (latitude != null && longitude != null) {
                    locsList.add(new LatLng(latitude.doubleValue(), longitude.doubleValue()));
                }
            }
        }

        return locsList;
    }

    /**
     * Returns null for an out-of-range index or for an entry that is neither number nor string; a
     * string is parsed with Double.valueOf, which throws NumberFormatException on text such as
     * "abc".
     */
    private static Double extractDouble(ReadableArray pointArray, int index) {
        int len = pointArray.size();
        Double value = null;
        if (index >= len || index < 0) {
            return value;
        }
        if (pointArray.getType(index) == ReadableType.Number) {
            value = pointArray.getDouble(index);
        } else if (pointArray.getType(index) == ReadableType.String) {
            value = Double.valueOf(pointArray.getString(index));
        }
        return value;
    }

    /**
     * Map version of the lookup above: null for a missing key or another type, parsed for strings.
     */
    private static Double extractDouble(ReadableMap pointArray, String key) {
        Double value = null;
        if (pointArray == null || !pointArray.hasKey(key)) {
            return value;
        }
        if (pointArray.getType(key) == ReadableType.Number) {
            value = pointArray.getDouble(key);
        } else if (pointArray.getType(key) == ReadableType.String) {
            value = Double.valueOf(pointArray.getString(key));
        }
        return value;
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext context, final TextureMapView mapView) {
        mapView.getMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch, even a tap, arms the next status-change finish.
                isMove = true;
            }
        });
        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Example: a drag ending at (31.2, 121.5) sends topChange with region {latitude: 31.2,
            // longitude: 121.5} and disarms the flag, so a later setMapStatus from a prop is not
            // reported.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // 仅在用户触摸拖动后上报区域变化
                if (isMove) {
                    onChange(getMapView(), mapStatus.target.latitude, mapStatus.target.longitude);
                    isMove = false;
                }
            }

        });

    }

    /**
     * Turns a location fix into an onDidChangeUserLocation event. The address and motion fields go
     * under coords, pois is added only when the fix has a nonempty POI list, and a timestamp comes
     * from ReactMapLocationModule.convertLocationTime. The event targets the wrapper's view id, so
     * JS receives it on that component.
     */
    public void onDidChangeUserLocation(ReactMapView mapView, BDLocation loc) {
        WritableMap params = Arguments.createMap();

        params.putDouble("latitude", loc.getLatitude());
        params.putDouble("longitude", loc.getLongitude());
        params.putString("address", loc.getAddrStr());
        params.putString("country", loc.getCountry());
        params.putString("countryCode", loc.getCountryCode());
        params.putString("province", loc.getProvince());
        params.putString("city", loc.getCity());
        params.putString("cityCode", loc.getCityCode());
        params.putString("district", loc.getDistrict());
        params.putString("street", loc.getStreet());
        params.putString("streetNumber", loc.getStreetNumber());
        params.putDouble("accuracy", loc.getRadius());
        params.putDouble("altitude", loc.getAltitude());
        params.putInt("altitudeAccuracy", loc.getGpsAccuracyStatus());
        params.putDouble("heading", loc.getDirection());
        params.putDouble("speed", loc.getSpeed());

        if (loc.getPoiList() != null && loc.getPoiList().size() > 0) {
            WritableArray poiList = Arguments.createArray();
            for (Poi poi : loc.getPoiList()) {
                WritableMap poiMap = Arguments.createMap();
                poiMap.putString("name", poi.getName());
                poiMap.putString("id", poi.getId());
                poiList.pushMap(poiMap);
            }
            params.putArray("pois", poiList);
        }

        WritableMap event = Arguments.createMap();
        event.putMap("coords", params);
        event.putDouble("timestamp", ReactMapLocationModule.convertLocationTime(loc));

        // The view's context must be a ReactContext for this cast to reach the event emitter.
        ReactContext reactContext = (ReactContext) mapView.getView().getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                mapView.getView().getId(),
                "onDidChangeUserLocation",
                event);
    }


    /**
     * Sends topChange, which JS sees as onChange, with the given center as region.
     */
    public void onChange(ReactMapView mapView, double latitude, double longitude) {
        WritableMap region = Arguments.createMap();

        region.putDouble("latitude", latitude);
        region.putDouble("longitude", longitude);

        WritableMap event = Arguments.createMap();
        event.putMap("region", region);

        ReactContext reactContext = (ReactContext) mapView.getView().getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                mapView.getView().getId(),
                "topChange",
                event);
    }


    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Event names passed to receiveEvent must match these keys; topChange is exposed to JS as
        // onChange.
        return MapBuilder.of(
                "topChange",
                MapBuilder.of("registrationName", "onChange"),
                "onDidChangeUserLocation",
                MapBuilder.of("registrationName", "onDidChangeUserLocation"));
    }

    @Override
    public void onDropViewInstance(TextureMapView view) {
        super.onDropViewInstance(view);
        if (mMapView != null && mMapView.getView() == view) {
            mMapView.stopLocationServer();
            mMapView = null;
        }
        view.getMap().setMyLocationEnabled(false);
        view.onDestroy();

    }

    @Override
    public void onHostDestroy() {
        if (mMapView != null) {
            mMapView.getView().onDestroy();
        }
    }

    @Override
    public void onHostPause() {
        if (mMapView != null) {
            mMapView.getView().onPause();
        }
    }

    @Override
    public void onHostResume() {
        if (mMapView != null) {
            mMapView.getView().onResume();
        }
    }

    /**
     * Closes the info window on tap; one instance is shared by every window.
     */
    private final class MarkerOnInfoWindowClickListener implements
            InfoWindow.OnInfoWindowClickListener {
        @Override
        public void onInfoWindowClick() {
            getMapView().getMap().hideInfoWindow();
        }
    }

    /**
     * Assigned in createViewInstance before any marker can be clicked.
     */
    private MarkerOnInfoWindowClickListener markerListener;
}
