/*
 * Exposes device location to React Native JavaScript through the HMS location library, with every
 * request gated behind an AndPermission prompt for coarse and fine location. When permission is
 * granted, a method builds a LocationRequest from defaultOption, gets a
 * FusedLocationProviderClient and asks for the last location with address. getCurrentPosition
 * returns the result through a Callback, while getCurrentPosition2 and startObserving send it as
 * device events, and locationToMap shapes the payload. startObserving also asks for updates, sent
 * the same way until stopObserving removes them. The client and request live in fields that
 * all methods share.
 */
package com.reactlibrary;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.maps.common.util.CoordinateConverter;
import com.huawei.hms.maps.model.LatLng;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class ReactMapLocationModule extends ReactContextBaseJavaModule {
    /**
     * Kept so that callbacks running later can reach the JS event emitter; getCurrentPosition2
     * emits through it, while startObserving uses getReactApplicationContext instead.
     */
    private final ReactApplicationContext reactContext;
    private static String TAG = "ReactMapLocationModule";
    /**
     * Built by defaultOption; getCurrentPosition replaces it on every grant, getCurrentPosition2
     * builds it only while it is null, and startObserving never reads it and builds a local
     * request instead.
     */
    private LocationRequest option;
    /**
     * Created from the application context on a granted request; getCurrentPosition2 and
     * startObserving create it only while it is null and then reuse it, while getCurrentPosition
     * always builds a new client, and stopObserving reads it.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Receives the updates startObserving asks for and sends each fix on huaweiLocationDidChange,
     * like its first fetch; stopObserving removes it.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            HWLocation hwLocation = locationResult.getLastHWLocation();
            if (hwLocation != null)
                sendLocationChange(hwLocation);
        }
    };

    /** Sends a fix on huaweiLocationDidChange, shaped by locationToMap. */
    private void sendLocationChange(HWLocation hwLocation) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("huaweiLocationDidChange", locationToMap(hwLocation, new CoordinateConverter().convert(new LatLng(hwLocation.getLatitude(), hwLocation.getLongitude()))));
    }

    @Override
    public String getName() {
        // JavaScript finds this module in NativeModules under this name, not under the class name.
        return "HuaWeiLocationService";
    }

    public ReactMapLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void getCurrentPosition(ReadableMap param, final Callback success, final Callback error) {
        // The permission flow is asynchronous: start() prompts if needed and later runs the
        // onGranted or onDenied action, so this method returns before any location is known.
        AndPermission.with(getReactApplicationContext())
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Both fields are overwritten on every granted call, so each call issues
                        // its own query.
                        option = defaultOption();
                        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((Context) getReactApplicationContext().getApplicationContext());
                        // Asks for the last known fix with address data; defaultOption sets
                        // setNeedAddress(true), which goes with the address fields that
                        // locationToMap reads.
                        Task<HWLocation> addressTask = fusedLocationProviderClient.getLastLocationWithAddress(option);
                        addressTask.addOnSuccessListener(new OnSuccessListener<HWLocation>() {
                            @Override
                            public void onSuccess(HWLocation hwLocation) {
                                // Only a non-null fix reaches the success callback, together with
                                // its converted coordinate.
                                if (hwLocation != null) {
                                    CoordinateConverter coordinateConverter = new CoordinateConverter();
                                    // The converted coordinate becomes coords.latitude/longitude,
                                    // and the raw HWLocation values are kept under the
                                    // *_getAddress keys.
                                    LatLng location = coordinateConverter.convert(new LatLng(hwLocation.getLatitude(), hwLocation.getLongitude()));
                                    // A React Native Callback may be invoked at most once; every
                                    // call of this method registers new listeners, so there is one
                                    // invoke per call.
                                    success.invoke(locationToMap(hwLocation, location));
                                } else {
                                    WritableMap errorParam = Arguments.createMap();
                                    errorParam.putString("error", "no location");
                                    error.invoke(errorParam);
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e(TAG, "aVoid=onFailure=");
                                WritableMap errorParam = Arguments.createMap();
                                errorParam.putString("error", e.getMessage());
                                error.invoke(errorParam);
                            }
                        });

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        for (int i = 0; i < permissions.size(); i++) {
                        }
                        WritableMap param = Arguments.createMap();
                        param.putString("error", "no permissions");
                        error.invoke(param);
                    }
                })
                .start();
    }

    @ReactMethod
    public void getCurrentPosition2() {
        Log.e(TAG, "getCurrentPosition---");
        AndPermission.with(getReactApplicationContext())
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The request is built once and reused on later calls.
                        if (option == null)
                            option = defaultOption();

                        // The client is created only while none exists and is reused afterwards;
                        // every call issues a query.
                        if (fusedLocationProviderClient == null)
                            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((Context) getReactApplicationContext().getApplicationContext());
                        Task<HWLocation> addressTask = fusedLocationProviderClient.getLastLocationWithAddress(option);
                        addressTask.addOnSuccessListener(new OnSuccessListener<HWLocation>() {
                            @Override
                            public void onSuccess(HWLocation hwLocation) {
                                if (hwLocation != null) {
                                    CoordinateConverter coordinateConverter = new CoordinateConverter();
                                    LatLng location = coordinateConverter.convert(new LatLng(hwLocation.getLatitude(), hwLocation.getLongitude()));
                                    // The result goes out as a "position" device event, not a
                                    // callback, so JS must subscribe before calling this
                                    // method to receive it.
                                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                            .emit("position", locationToMap(hwLocation, location));
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e(TAG, "aVoid=onFailure=");
                                WritableMap errorParam = Arguments.createMap();
                                errorParam.putString("error", e.getMessage());
                                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("position", errorParam);
                            }
                        });
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        for (int i = 0; i < permissions.size(); i++) {
                        }
                        WritableMap param = Arguments.createMap();
                        param.putString("error", "no permissions");
                        // Denial is sent on the same "position" event with authorization false,
                        // which mirrors the true set by locationToMap, so one listener can tell
                        // the two cases apart.
                        param.putBoolean("authorization",false);
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("position", param);
                    }
                })
                .start();
    }

    @ReactMethod
    public void startObserving(ReadableMap param) {
        AndPermission.with(getReactApplicationContext())
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A local request; the option field is neither read nor changed here.
                        LocationRequest request = defaultOption();

                        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                        builder.addLocationRequest(request);

                        // As in getCurrentPosition2, the client is created only if none exists
                        // yet, and a query is issued on every call.
                        if (fusedLocationProviderClient == null)
                            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((Context) getReactApplicationContext().getApplicationContext());
                        Task<HWLocation> addressTask = fusedLocationProviderClient.getLastLocationWithAddress(request);
                        addressTask.addOnSuccessListener(new OnSuccessListener<HWLocation>() {
                            @Override
                            public void onSuccess(HWLocation hwLocation) {
                                // Sent on huaweiLocationDidChange in the same shape as "position"; the
                                // bridge can't carry the HWLocation object itself.
                                if (hwLocation != null)
                                    sendLocationChange(hwLocation);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e(TAG, "aVoid=onFailure=");
                                // Failure is reported on a separate huaweiLocationError event,
                                // so JS needs a listener for each event name.
                                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("huaweiLocationError", e.getMessage());
                            }
                        });
                        // Then keeps reporting each new fix until stopObserving; asking again with
                        // the same callback replaces the earlier request.
                        fusedLocationProviderClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        for (int i = 0; i < permissions.size(); i++) {
                        }
                    }
                })
                .start();
    }

    @ReactMethod
    public void stopObserving() {
        // Does nothing until some method has created the client.
        if (fusedLocationProviderClient != null)
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    /**
     * 默认配置
     *
     * @return LocationRequest
     */
    public static LocationRequest defaultOption() {
        LocationRequest locationOption = new LocationRequest();
        // The interval is in milliseconds, so updates are requested about once per second.
        locationOption.setInterval(1000);
        locationOption.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Address lookup must stay on, because locationToMap reads city, street, state and similar
        // fields from the result.
        locationOption.setNeedAddress(true);
        // The smallest displacement is in metres, so a move of less than 1 m does not count as a
        // change.
        locationOption.setSmallestDisplacement(1);
        return locationOption;
    }

    /**
     * Builds {coords: {...}, authorization: true}; location supplies address, altitude, speed and
     * raw coordinates, and location2 supplies the converted latitude and longitude. Example: a raw
     * fix of 31.2, 121.4 yields latitude_getAddress 31.2 and longitude_getAddress 121.4, while
     * latitude and longitude hold whatever the converter returned.
     */
    private static WritableMap locationToMap(HWLocation location, LatLng location2) {
        // A null fix gives a null map; location2 is not checked, so it must be non-null whenever
        // location is.
        if (location == null) {
            return null;
        }

        WritableMap returnParam = Arguments.createMap();

        WritableMap coords = Arguments.createMap();

        coords.putDouble("latitude", location2.latitude);
        coords.putDouble("longitude", location2.longitude);

        coords.putDouble("latitude_getAddress", location.getLatitude());
        coords.putDouble("longitude_getAddress", location.getLongitude());


        // Address strings are copied exactly as HWLocation returns them, with no defaults filled
        // in.
        coords.putString("countryCode", location.getCountryCode());
        coords.putString("city", location.getCity());
        coords.putString("street", location.getStreet());
        coords.putString("countryName", location.getCountryName());
        coords.putString("county", location.getCounty());
        coords.putString("featureName", location.getFeatureName());
        coords.putString("provider", location.getProvider());
        coords.putString("state", location.getState());

        // Altitude and speed are copied as doubles, in the units HWLocation reports.
        coords.putDouble("altitude", location.getAltitude());
        coords.putDouble("speed", location.getSpeed());

        returnParam.putMap("coords", coords);
        // Always true here; the denied branch of getCurrentPosition2 sends false, so JS can branch
        // on this flag.
        returnParam.putBoolean("authorization",true);
        return returnParam;
    }
}
