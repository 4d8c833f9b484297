/*
 * Bridges a Huawei map view into React Native. createViewInstance builds one TextureMapView,
 * registers for host lifecycle events and asks for the map asynchronously; onMapReady then stores
 * the HuaweiMap that every UI setter and camera move relies on. Once location permission is
 * granted, a custom LocationSource is installed and one last-known-location request with address
 * runs. That request fills the shared latitude/longitude fields, moves the camera and emits
 * onDidChangeUserLocation to JavaScript. Gesture, compass, map-type and map-centre props reach the
 * map of their own view through getMapAsync, so those of the first render wait for the map. The
 * single set of fields means the manager tracks only the most recently created view.
 */
package com.reactlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.core.util.Consumer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.LocationSource;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.TextureMapView;
import com.huawei.hms.maps.UiSettings;
import com.huawei.hms.maps.common.util.CoordinateConverter;
import com.huawei.hms.maps.model.LatLng;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Serves as both the view factory and the map-ready callback, so one instance holds the view, map
 * and location state that all methods below share.
 */
public class HuaWeiMapViewManager extends SimpleViewManager<TextureMapView> implements LifecycleEventListener, OnMapReadyCallback {

    private static String TAG = HuaWeiMapViewManager.class.getSimpleName();
    /**
     * Returned by getName; JavaScript must look up the native component by this exact string.
     */
    public static final String RCT_CLASS = "RCTHuaWeiMapView";
    /**
     * Command ids: getCommandsMap exposes them to JavaScript under string names and receiveCommand
     * switches on the same ints, so both places must change together.
     */
    public static final int COMMAND_ZOOM_TO_LOCS = 1;
    public static final int COMMAND_START_USERLOCATION = 100;
    public static final int COMMAND_STOP_USERLOCATION = 200;
    public static final int COMMAND_ADDPOINT_ANNOTATION = 300;
    public static final int COMMAND_UPDATEPOINT_ANNOTATION = 400;
    public static final int COMMAND_CHANAGE_MAP_STATES = 500;

    /**
     * Overwritten on each createViewInstance; used by the permission check, the permission request
     * and the location client.
     */
    private Context mContext;
    private TextureMapView mMapView;
    private Activity currentActivity;
    /**
     * Null until onMapReady runs; the location callbacks check it first.
     */
    private HuaweiMap hMap;
    /**
     * Last known centre, written by the mapCenter and region props and by the location success
     * callback, which stores converted coordinates.
     */
    private double latitude,longitude;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Created lazily in the permission-granted path; while null, mapCenter only moves the camera
     * and pushes no location.
     */
    private MyLocationSource myLocationSource;
    private LocationRequest option;
    /**
     * Created once and reused, so repeated onMapReady calls show the same dialog.
     */
    private FloatNoticeDialog noticeDialog;

    /**
     * Left empty because events go straight through RCTEventEmitter in onChange and
     * onDidChangeUserLocation.
     */
    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, final TextureMapView view) {

    }

    @Override
    protected TextureMapView createViewInstance(ThemedReactContext reactContext) {
        Log.e(TAG,"createViewInstance");
        mContext = reactContext;
        currentActivity = reactContext.getCurrentActivity();
        // The maps SDK is initialised before the view is constructed.
        MapsInitializer.initialize(reactContext);
        // Registering here is what lets onHostResume, onHostPause and onHostDestroy forward to
        // mMapView.
        reactContext.addLifecycleEventListener(this);//注册生命周期
        mMapView = new TextureMapView(reactContext);
        // onCreate must run before getMapAsync; null is passed as the saved-state bundle, so
        // nothing is restored.
        mMapView.onCreate(null);
        // onMapReady later receives the HuaweiMap; until then hMap stays null.
        mMapView.getMapAsync(this);
        return mMapView;
    }

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @ReactProp(name = "annotations")
    public void setAnnotations(final TextureMapView view, final ReadableArray annotations) throws Exception {

    }

    @ReactProp(defaultBoolean = false, name = "showsUserLocation")
    public void showsUserLocation(TextureMapView view, Boolean show) {

    }

    /**
     * Switches all gestures at once; draggable, zoomEnabled, rotateEnabled, pitchEnabled or
     * scrollEnabled applied afterwards override single gestures again.
     */
    @ReactProp(defaultBoolean = false, name = "gesturesEnabled")
    public void gesturesEnabled(TextureMapView view, Boolean show) {
        uiSettings(view, settings -> settings.setAllGesturesEnabled(show));
    }

    /**
     * Writes the same scroll-gesture setting as scrollEnabled, so whichever of the two is applied
     * last decides.
     */
    @ReactProp(defaultBoolean = false, name = "draggable")
    public void draggable(TextureMapView view, Boolean show) {
        uiSettings(view, settings -> settings.setScrollGesturesEnabled(show));
    }

    @ReactProp(defaultBoolean = false, name = "showsCompass")
    public void showsCompass(TextureMapView view, Boolean show) {
        uiSettings(view, settings -> settings.setCompassEnabled(show));
    }

    @ReactProp(defaultBoolean = true, name = "zoomEnabled")
    public void setZoomEnabled(final TextureMapView view, final Boolean zoomEnabled) {
        uiSettings(view, settings -> settings.setZoomGesturesEnabled(zoomEnabled));
    }

    @ReactProp(defaultBoolean = true, name = "rotateEnabled")
    public void setRotateEnabled(final TextureMapView view, final Boolean rotateEnabled) {
        uiSettings(view, settings -> settings.setRotateGesturesEnabled(rotateEnabled));
    }

    @ReactProp(defaultBoolean = false, name = "pitchEnabled")
    public void setTiltGestureEnabled(final TextureMapView view, final Boolean tiltGestureEnabled) {
        uiSettings(view, settings -> settings.setTiltGesturesEnabled(tiltGestureEnabled));
    }

    @ReactProp(defaultBoolean = false, name = "scrollEnabled")
    public void setScrollEnabled(final TextureMapView view, final Boolean scrollGesturesEnabled) {
        uiSettings(view, settings -> settings.setScrollGesturesEnabled(scrollGesturesEnabled));
    }

    /**
     * Hands the UI settings of the view's own map to setting once that map is ready, so props of
     * the first render wait for it.
     */
    private static void uiSettings(TextureMapView view, Consumer<UiSettings> setting) {
        view.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HuaweiMap huaweiMap) {
                if (huaweiMap.getUiSettings() != null) {
                    setting.accept(huaweiMap.getUiSettings());
                }
            }
        });
    }

    @ReactProp(defaultBoolean = true, name = "autoZoomToSpan")
    public void setAutoZoomToSpan(final TextureMapView view, final Boolean autoZoomToSpan) {

    }

    /**
     * Overload bound to mapCenter: the prop name, not the method name, picks the setter. Expects
     * numeric latitude and longitude keys, stores them, pushes them to the location source as the
     * my-location position and moves the camera there.
     */
    @ReactProp(name = "mapCenter")
    public void setAutoZoomToSpan(final TextureMapView view, final ReadableMap mapCenter) {
        if (mapCenter != null) {
            latitude = mapCenter.getDouble("latitude");
            longitude = mapCenter.getDouble("longitude");
            LatLng latLng = new LatLng(latitude, longitude);

            if (myLocationSource != null) {
                Log.e(TAG, "myLocationSource changeMyLocationSource mapCenter");
                myLocationSource.changeMyLocationSource(latitude, longitude);
            }

            view.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(HuaweiMap huaweiMap) {
                    // Zoom 17 is the same level initLocation uses, and moveCamera jumps without
                    // animation.
                    CameraUpdate myLocationCamera = CameraUpdateFactory.newLatLngZoom(latLng, 17);
                    huaweiMap.moveCamera(myLocationCamera);
                }
            });
        }
    }

    /**
     * The int is handed unchanged to HuaweiMap.setMapType; 1 applies when JavaScript omits the
     * prop.
     */
    @ReactProp(defaultInt = 1, name = "mapType")
    public void setMapType(final TextureMapView view, final int mapType) {
        Log.e(TAG, "setMapType: " + mapType);
        view.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HuaweiMap huaweiMap) {
                huaweiMap.setMapType(mapType);
            }
        });
    }

    @ReactProp(name = "zoomLevel")
    public void zoomLevel(final TextureMapView view, final int zoomLevel) {

    }

    @ReactProp(name = "trafficEnabled")
    public void trafficEnabled(final TextureMapView view, final boolean isOpen) {

    }

    @ReactProp(name = "baiduHeatMapEnabled")
    public void baiduHeatMapEnabled(final TextureMapView view, final boolean isOpen) {

    }

    /**
     * Only records the coordinates; unlike mapCenter it neither moves the camera nor updates the
     * location source.
     */
    @ReactProp(name = "region")
    public void setRegion(final TextureMapView view, final ReadableMap region) {
        if (region != null) {
            latitude = region.getDouble("latitude");
            longitude = region.getDouble("longitude");
        }
    }

    @ReactProp(name = "buildingsEnabled")
    public void buildingsEnabled(final TextureMapView view, final boolean isBuildings) {

    }

    @ReactProp(name = "userLocationViewParams")
    public void setUserLocationViewParams(final TextureMapView view, final ReadableMap viewParams) {

    }

    @ReactProp(name = "overlays")
    public void setOverlays(final TextureMapView view, final ReadableArray overlays) throws Exception {

    }

    @Override
    public void receiveCommand(TextureMapView view, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case COMMAND_ADDPOINT_ANNOTATION:
                addPointAnnotation(args);
                break;
            case COMMAND_CHANAGE_MAP_STATES:
                chanageMapStates(args);
                break;
            case COMMAND_START_USERLOCATION:
                startUserLocation(args);
                break;
            case COMMAND_STOP_USERLOCATION:
                stopUserLocation(args);
                break;
            case COMMAND_UPDATEPOINT_ANNOTATION:
                updatePointAnnotation(args);
                break;
            case COMMAND_ZOOM_TO_LOCS:
                // Reads args[0] as the list of points and args[1] as the animation flag; a missing
                // or wrongly typed argument leaves an empty list and false.
                List<LatLng> locs = new ArrayList<>();
                Boolean animated = false;
                if (args != null) {
                    if (args.size() > 0 && args.getType(0) == ReadableType.Array) {
                        ReadableArray array = args.getArray(0);
                        locs = retreiveLocsFromArray(array);
                    }
                    if (args.size() > 1 && args.getType(1) == ReadableType.Boolean) {
                        animated = args.getBoolean(1);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void addPointAnnotation(ReadableArray args) {

    }

    public void startUserLocation(ReadableArray args) {

    }

    public void stopUserLocation(ReadableArray args) {

    }

    public void chanageMapStates(ReadableArray args) {

    }

    public void updatePointAnnotation(ReadableArray args) {

    }

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("zoomToLocs", COMMAND_ZOOM_TO_LOCS,
                "startUserLocation", COMMAND_START_USERLOCATION,
                "stopUserLocation", COMMAND_STOP_USERLOCATION,
                "addPointAnnotation", COMMAND_ADDPOINT_ANNOTATION,
                "updatePointAnnotation", COMMAND_UPDATEPOINT_ANNOTATION,
                "chanageMapStates", COMMAND_CHANAGE_MAP_STATES
                );
    }

    /**
     * Accepts points as [lat, lng] arrays or {latitude, longitude} maps, mixed freely. Example:
     * [[30.1, 120.2], {latitude: "30.3", longitude: 120.4}] gives two LatLng, the string parsed to
     * 30.3. A null or empty array gives an empty list.
     */
    private static List<LatLng> retreiveLocsFromArray(ReadableArray array) {
        List<LatLng> locs = new ArrayList<>();
        if (array != null && array.size() > 0) {
            int size = array.size();
            for (int index = 0; index < size; index++) {

                // An element that is neither map nor array throws away every point gathered so far
                // and returns an empty list, so one bad entry empties the whole result.
                if (!(array.getType(index) == ReadableType.Map || array.getType(index) == ReadableType.Array)) {
                    return new ArrayList<>();
                }

                if (array.getType(index) == ReadableType.Array) {
                    ReadableArray loc = array.getArray(index);
                    // Arrays whose length is not exactly 2 are skipped, so [30.1] or [30.1, 120.2,
                    // 5] add nothing.
                    if (loc == null || loc.size() != 2) {
                        continue;
                    }
                    Double lat = extractDouble(loc, 0);
                    Double lng = extractDouble(loc, 1);
                    // A value of any type other than number or string extracts as null and drops
                    // just that point.
                    if (lat != null && lng != null) {
                        LatLng latLng = new LatLng(lat, lng);
                        locs.add(latLng);
                    }
                } else {
                    ReadableMap loc = array.getMap(index);
                    if (loc == null) {
                        continue;
                    }
                    if (!loc.hasKey("latitude") || !loc.hasKey("longitude")) {
                        continue;
                    }
                    Double lat = extractDouble(loc, "latitude");
                    Double lng = extractDouble(loc, "longitude");
                    if (lat != null && lng != null) {
                        LatLng latLng = new LatLng(lat, lng);
                        locs.add(latLng);
                    }
                }
            }
        }
        return locs;
    }

    /**
     * Numbers are read directly and strings parsed with Double.valueOf, so "31.2" gives 31.2 while
     * a non-numeric string throws NumberFormatException. Any other type, or an index outside
     * 0..size-1, gives null.
     */
    private static Double extractDouble(ReadableArray loc, int index) {
        Double locDouble = null;
        if (index >= loc.size() || index < 0) {
            return locDouble;
        }

        if (loc.getType(index) == ReadableType.Number) {
            locDouble = loc.getDouble(index);
        } else if (loc.getType(index) == ReadableType.String) {
            locDouble = Double.valueOf(loc.getString(index));
        }
        return locDouble;
    }

    /**
     * Same rules as the array overload, keyed by name; a null map or absent key gives null.
     */
    private static Double extractDouble(ReadableMap loc, String key) {
        Double locDouble = null;
        if (loc == null || !loc.hasKey(key)) {
            return locDouble;
        }

        if (loc.getType(key) == ReadableType.Number) {
            locDouble = loc.getDouble(key);
        } else if (loc.getType(key) == ReadableType.String) {
            locDouble = Double.valueOf(loc.getString(key));
        }
        return locDouble;
    }

    /**
     * Wraps the fields under a coords key. latitude/longitude carry the converted coordinates
     * passed in, while the _getAddress pair carries the raw HWLocation values, so JavaScript gets
     * both forms. Nothing is sent when location is null.
     */
    public void onDidChangeUserLocation(TextureMapView view, HWLocation location, LatLng locationGCJ){
        if (location != null) {
            WritableMap event = Arguments.createMap();
            LatLng latLng = locationGCJ;
            event.putDouble("latitude", latLng.latitude);
            event.putDouble("longitude", latLng.longitude);

            event.putDouble("latitude_getAddress", location.getLatitude());
            event.putDouble("longitude_getAddress", location.getLongitude());

            event.putString("countryCode",location.getCountryCode());
            event.putString("city", location.getCity());
            event.putString("street", location.getStreet());
            event.putString("countryName", location.getCountryName());
            event.putString("county", location.getCounty());
            event.putString("featureName", location.getFeatureName());
            event.putString("provider", location.getProvider());
            event.putString("state", location.getState());

            event.putDouble("altitude", location.getAltitude());
            event.putDouble("speed", location.getSpeed());


            WritableMap newEvent = Arguments.createMap();
            newEvent.putMap("coords", event);
            // The cast holds because createViewInstance builds the view with a ThemedReactContext.
            ReactContext reactContext = (ReactContext) view.getContext();
            // The event name must match a key in getExportedCustomDirectEventTypeConstants or
            // JavaScript will not receive it.
            reactContext
                    .getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "onDidChangeUserLocation", newEvent);
        }
    }

    /**
     * Sends the given centre under the native name topChange, which the constants map to the
     * JavaScript onChange prop.
     */
    public void onChange(TextureMapView view, double latitude, double longitude) {
        WritableMap latlongMap = Arguments.createMap();
        latlongMap.putDouble("latitude", latitude);
        latlongMap.putDouble("longitude", longitude);

        WritableMap event = Arguments.createMap();
        event.putMap("region", latlongMap);
        ReactContext reactContext = (ReactContext) view.getContext();
        reactContext
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(), "topChange", event);
    }

    /**
     * Maps native event names to JavaScript prop names: topChange arrives as onChange,
     * onDidChangeUserLocation keeps its name.
     */
    @Override
    @Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(
                "topChange",
                MapBuilder.of("registrationName", "onChange"),
                "onDidChangeUserLocation",
                MapBuilder.of("registrationName", "onDidChangeUserLocation"));
    }

    @Override
    public void onDropViewInstance(TextureMapView view) {
        super.onDropViewInstance(view);
        view.onDestroy();
        if (view == mMapView) {
            mMapView = null;
        }
    }

    @Override
    public void onHostResume() {
        // The lifecycle callbacks act on mMapView only, so only the newest view is resumed, paused
        // and destroyed.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onHostPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        // The client exists only if initLocation ran, that is, after permission was granted.
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.disableBackgroundLocation();
        }
    }

    /**
     * If either location permission is missing, a notice explaining the permission use is shown
     * over the current activity; without an activity nothing is shown.
     */
    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        Log.e(TAG,"onMapReady");
        if (!PermissionUtil.checkPermission(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
            if (currentActivity != null) {
                if (noticeDialog == null) {
                    noticeDialog = new FloatNoticeDialog(currentActivity);
                }
                noticeDialog.setContent("定位权限使用说明：" + '\n' + "定位权限用于签到打卡功能的使用，请同意授权该权限");
                noticeDialog.show();
            }
        }
        // Stored before the permission request starts, so the granted callback below can use hMap
        // directly.
        hMap = huaweiMap;
        // The request runs even when both permissions are already held. The granted path closes
        // the notice, enables the my-location layer and button, installs the custom source and
        // fetches a location; the denied path only closes the notice and logs each refused
        // permission.
        AndPermission.with(mContext)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (noticeDialog != null && noticeDialog.isShowing()) {
                            noticeDialog.dismiss();
                        }
                        hMap.setMyLocationEnabled(true);
                        hMap.getUiSettings().setMyLocationButtonEnabled(true);

                        if (myLocationSource == null) {
                            myLocationSource = new MyLocationSource();
                        }
                        // Handing the map this source means my-location positions come from
                        // changeMyLocationSource calls rather than from the SDK's own locating.
                        hMap.setLocationSource(myLocationSource);


                        initLocation();
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                if (noticeDialog != null && noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
                for (int i = 0; i < permissions.size(); i++) {
                    Log.e(TAG, "拒绝了权限：" + permissions.get(i));
                }
            }
        }).start();
    }


    /**
     * Makes one getLastLocationWithAddress request, not continuous updates; the client is kept in
     * a field so onHostDestroy can reach it.
     */
    private void initLocation() {
        /**1.获取定位客户端的实例。*/
        Log.e(TAG, "initLocation");
        option = defaultOption();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext);
        /**2.调用getLastLocationWithAddress接口。*/
        Task<HWLocation> task = fusedLocationProviderClient.getLastLocationWithAddress(option);
        /**3.调用onSuccess接口得到位置信息的结果。*/
        task.addOnSuccessListener(new OnSuccessListener<HWLocation>() {
            @Override
            public void onSuccess(HWLocation hwlocation) {
                if (hwlocation != null) {
                    CoordinateConverter converter = new CoordinateConverter();
                    LatLng latLng = new LatLng(hwlocation.getLatitude(),
                            hwlocation.getLongitude());
                    // The raw fix is converted with CoordinateConverter before it is stored,
                    // pushed to the map and used for the camera, so the latitude/longitude fields
                    // hold converted values.
                    latLng = converter.convert(latLng);
                    latitude = latLng.latitude;
                    longitude = latLng.longitude;
                    // The event is emitted before the camera moves; mMapView is the latest view
                    // created.
                    if (mMapView != null) {
                        onDidChangeUserLocation(mMapView,hwlocation,latLng);
                    }

                    if (myLocationSource != null) {
                        myLocationSource.changeMyLocationSource(latitude, longitude);
                    }
                    if (hMap != null) {
                        CameraUpdate myLocationCamera = CameraUpdateFactory.newLatLngZoom(latLng, 17);
                        hMap.moveCamera(myLocationCamera);
                    }
                }
            }
        });
        /**4.调用onFailure接口处理定位异常结果。*/
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failure is only logged; the camera, fields and location source stay as they
                // were.
                Log.e(TAG, "aVoid=onFailure=");
            }
        });
    }


    /**
     * 定义定位参数
     *
     */
    public static LocationRequest defaultOption() {
        Log.e(TAG, "defaultOption");
        LocationRequest option = new LocationRequest();
        // 设置定位请求的时间间隔
        option.setInterval(1000);
        /**
         * 设置获取定位类型
         * 1.LocationRequest.PRIORITY_HIGH_ACCURACY：高精度。适合需要快速高经度定位的场景。
         * 2.LocationRequest.PRIORITY_LOW_POWER：低功耗。适合不着急获取定位结果且精度要求不高的场景。
         * 5.LocationRequest.NO_POWER：不需要电量。利用其他应用已经请求的定位结果获取定位信息的场景。
         * 3.LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY：平衡精度和功耗。适合要平衡精度和功耗的场景。
         */
        option.setPriority(100);
        // 需要返回地址信息
        option.setNeedAddress(true);
        // 设置移动几米以上进行定位
        option.setSmallestDisplacement(1.0f);
        return option;
    }

    /**
     * Puts the manager in charge of where the my-location dot sits: activate keeps the map's
     * listener and changeMyLocationSource pushes a built Location through it.
     */
    private class MyLocationSource implements LocationSource {
        //声明一个定位监听器对象
        private OnLocationChangedListener listener;

        @Override
        public void activate(OnLocationChangedListener listener) {
            // The listener is held until replaced; deactivate leaves it in place.
            this.listener = listener;
        }

        @Override
        public void deactivate() {
        }

        /**
         * Requires activate to have run first, since listener is dereferenced directly.
         */
        public void changeMyLocationSource(double latitude, double longitude) {
            // The provider string is only a label on the built Location; no location provider is
            // queried.
            Location location = new Location("Provider");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            // 设置精度系数
            location.setAccuracy(1.0f);
            listener.onLocationChanged(location);
        }
    }
}
