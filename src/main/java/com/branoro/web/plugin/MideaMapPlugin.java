/*
 * Bridges web-page calls to native map features. execute picks a branch by action name: open an
 * external map app at a point or along a route, read the device location once or repeatedly, stop
 * repeated updates, or search points of interest near a coordinate. Both location actions go
 * through location(), which asks for the location permissions, warns when GPS is off and registers
 * a PluginLocationListener with LocationManager. Repeating listeners stay in mListenerMap under an
 * integer key so stopUpdatingLocation and onDestroy can unregister them. Results return through
 * the Cordova CallbackContext, with keep-callback set for repeating requests so one JS callback
 * receives many results.
 */
package com.branoro.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.location.ILocation;
import com.drarezo.location.IPoiItem;
import com.drarezo.location.LocationListener;
import com.drarezo.location.LocationManager;
import com.drarezo.location.LocationRequest;
import com.drarezo.location.PoiSearchListener;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.AppUtils;
import com.drarezo.util.GPSUtils;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.branoro.web.WebAidlManger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MideaMapPlugin extends PermissionPlugin {
    /**
     * Both fine and coarse location permissions are requested before any location read or POI
     * search.
     */
    private final String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Holds only repeating (non-single-shot) listeners, added by location() and emptied by
     * stopUpdatingLocation and onDestroy. Keys may come from JS as any int, while generated keys
     * are always negative.
     */
    private final Map<Integer, PluginLocationListener> mListenerMap = new HashMap<>();

    /**
     * Returns true for the five handled actions and false otherwise, which tells Cordova the
     * action is unknown. The location and getPois results arrive asynchronously, after the
     * permission request completes.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Args are [longitude, latitude, optional place name]. optDouble yields NaN for a missing
        // or non-numeric argument, and String.format then writes it into the URL as "NaN".
        if (action.equals("navTo")) {// 高德地图查看位置
            try {
                // The app name is fetched through WebAidlManger. A RemoteException here skips the
                // launch and is reported with the same message as a failed launch.
                final String appName = WebAidlManger.getInterface().getIApplication().getAppName();
                Double endLon = args.optDouble(0);
                Double endLat = args.optDouble(1);
                String endname = "";
                if (args.length() > 2) {
                    endname = args.getString(2);
                }
                try {
                    // Only the place name is URI-encoded, and the coordinates are formatted as
                    // plain numbers. For example, latitude 30.5 and longitude 114.3 give
                    // "lat=30.5&lon=114.3".
                    String amapUrl = String.format("androidamap://viewMap?sourceApplication=%s&poiname=%s&lat=%s&lon=%s&dev=0", appName, Uri.encode(endname), endLat, endLon);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(amapUrl));
                    intent.addCategory("android.intent.category.DEFAULT");
                    // setPackage limits the intent to that one app. When it is not installed,
                    // startActivity throws and the inner catch sends the failure message instead
                    // of letting another app open the URI.
                    intent.setPackage("com.autonavi.minimap");
                    cordova.getActivity().startActivity(intent);
                } catch (Exception e) {
                    MLog.e(e);
                    callbackContext.error(cordova.getActivity().getString(R.string.tips_baidumap_fail));
                }
            } catch (RemoteException e) {
                MLog.e(e);
                callbackContext.error(cordova.getActivity().getString(R.string.tips_baidumap_fail));
            }
            // True is returned even on failure, because the error has already been sent through
            // the callback.
            return true;
        } else if (action.equals("navToWithFrom")) {// 高德地图路线规划
            try {
                String appName = WebAidlManger.getInterface().getIApplication().getAppName();
                Double endLon = args.optDouble(0);
                Double endLat = args.optDouble(1);
                Double startLon = args.optDouble(2);
                Double startLat = args.optDouble(3);
                String startName = "我的位置";
                String endName = "目的地";
                if (args.length() > 4) {
                    endName = args.getString(4);
                }
                // The format arguments must follow the placeholder order: start latitude, start
                // longitude, start name, end latitude, end longitude, then the encoded end name.
                String amapUrl = String.format("androidamap://route?sourceApplication=%s&slat=%s&slon=%s&sname=%s&dlat=%s&dlon=%s&dname=%s&dev=0&m=0&t=1", appName,
                        startLat, startLon, startName, endLat, endLon, Uri.encode(endName));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(amapUrl));
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage("com.autonavi.minimap");

                cordova.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                new AlertDialog.Builder(cordova.getActivity()).setMessage("尚未安装高德").setPositiveButton("去安装", (dialog, which) -> {
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    cordova.getActivity().startActivity(marketIntent);
                }).setNegativeButton(android.R.string.cancel, null).create().show();
            } catch (Exception e) {
                MLog.e(e);
                callbackContext.error(cordova.getActivity().getString(R.string.tips_baidumap_fail));
            }
            return true;
        } else if (action.equals("location")) {
            // A single-shot request. args is passed through so the listener can read the
            // coordinate system from args[0].
            LocationRequest request = new LocationRequest.Companion.Builder().setSingleShot(true).build();
            location(args, callbackContext, request);
            return true;
        } else if ("startUpdatingLocation".equals(action)) {
            // Args are [coordinate system, listener index, optional interval]. args[2], when
            // present, replaces the 2000 default, and a non-numeric value becomes 0 through
            // optLong.
            long interval = 2000;
            if (args.length() > 2) {
                interval = args.optLong(2);
            }

            LocationRequest request = new LocationRequest.Companion.Builder().setInterval(interval).build();
            location(args, callbackContext, request);
            return true;
        } else if ("stopUpdatingLocation".equals(action)) {
            // -1 is also the result when args[0] is missing or not a number; in that case every
            // stored listener is stopped. An unknown key removes nothing, yet success is still
            // sent.
            int index = args.optInt(0, -1);
            if (index == -1) {
                for (PluginLocationListener listener : mListenerMap.values()) {
                    LocationManager.getInstance().removeUpdates(listener);
                }
                mListenerMap.clear();
            } else if (mListenerMap.containsKey(index)) {
                // The listener is taken out of the map first, so the map no longer references it
                // once its updates are removed.
                PluginLocationListener listener = mListenerMap.remove(index);
                if (listener != null) {
                    LocationManager.getInstance().removeUpdates(listener);
                }
            }
            callbackContext.success();
            return true;
        } else if ("getPois".equals(action)) {
            try {
                String keyword = args.optString(0);
                int type = args.optInt(1);
                int pageSize = args.optInt(2);
                double latitude = args.optDouble(3);
                double longitude = args.optDouble(4);
                String cityName = args.optString(5);
                // The search starts only after the permissions are granted. A denial and any error
                // from the permission stream are both reported through callbackContext.error.
                requestPermissions(permissions).subscribe(aBoolean -> {
                    if (aBoolean) {
                        LocationManager.getInstance().poiSearch(cordova.getActivity(), keyword, type, pageSize, latitude, longitude, cityName, new PoiSearchListener() {
                            @Override
                            public void onPoiSearched(List<? extends IPoiItem> pois, int errorCode) {
                                // A null list or any nonzero errorCode is reported as an error
                                // whose payload is the numeric code.
                                if (pois == null || errorCode != 0) {
                                    callbackContext.error(errorCode);
                                    return;
                                }
                                try {
                                    JSONArray jpois = new JSONArray();
                                    for (IPoiItem poi : pois) {
                                        JSONObject jpoi = new JSONObject();
                                        jpoi.put("poiId", poi.getPoiId());
                                        // getLatLonPoint is read as [latitude, longitude], so
                                        // index 1 goes to "longitude" and index 0 to "latitude".
                                        jpoi.put("longitude", poi.getLatLonPoint()[1]);
                                        jpoi.put("latitude", poi.getLatLonPoint()[0]);
                                        // Province, city, ad name and snippet are joined with no
                                        // separators. By Java string concatenation, a null part
                                        // appears as the text "null".
                                        jpoi.put("address", poi.getProvinceName() + poi.getCityName() + poi.getAdName() + poi.getSnippet());
                                        jpoi.put("province", poi.getProvinceName());
                                        jpoi.put("city", poi.getCityName());
                                        jpoi.put("citycode", poi.getCityCode());
                                        jpoi.put("title", poi.getTitle());
                                        jpois.put(jpoi);
                                    }

                                    callbackContext.success(jpois);
                                } catch (JSONException e) {
                                    callbackContext.error(e.getMessage());
                                }
                            }
                        }, null);
                    } else {
                        callbackContext.error("permission denied");
                    }
                }, e -> {
                    MLog.e(e);
                    callbackContext.error(e.getMessage());
                });
            } catch (Exception e) {
                MLog.e(e);
                callbackContext.error(e.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * Unregisters every repeating listener so LocationManager stops delivering to the callbacks of
     * this plugin instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        for (PluginLocationListener listener : mListenerMap.values()) {
            LocationManager.getInstance().removeUpdates(listener);
        }
        mListenerMap.clear();
    }

    /**
     * Runs the permission request, then creates and registers a listener for the given request.
     * Errors from the permission stream are only logged and never reach the callback.
     */
    protected void location(JSONArray args, final CallbackContext callbackContext, LocationRequest request) {
        requestPermissions(permissions).subscribe(aBoolean -> {
            if (aBoolean) {
                // show() does not block. The location request is still registered right after the
                // GPS-off dialog appears.
                if (!GPSUtils.isGpsAvailable(cordova.getActivity())) {
                    String appName = AppUtils.getAppName(cordova.getActivity());
                    new AlertDialog.Builder(cordova.getActivity())
                            .setMessage(cordova.getActivity().getString(R.string.p_session_gps_unavailable, appName))
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    cordova.getActivity().startActivity(intent);
                                }
                            }).show();
                }

                // Each call creates its own listener bound to this callback, and a repeating
                // listener keeps sending to that same callback.
                PluginLocationListener listener = new PluginLocationListener(args, callbackContext, request);
                LocationManager.getInstance().requestLocationUpdates(request, listener);

                // Single-shot listeners are not stored, so stopUpdatingLocation and onDestroy
                // cannot reach them.
                if (!request.getSingleShot()) {
                    // Starts at -(size+1) and walks down to the first free key. With keys {5, -3},
                    // size 2 gives -3, which is taken, so -4 is used. An empty map gives -1.
                    int defaultIndex = -(mListenerMap.size() + 1);
                    while (mListenerMap.containsKey(defaultIndex)) {
                        defaultIndex--;
                    }
                    // A numeric args[1] overrides the generated key. put replaces any listener
                    // already stored under that key.
                    int index = args.optInt(1, defaultIndex);
                    mListenerMap.put(index, listener);
                }
            } else {
                // Denial sends {code: -1, msg}. For repeating requests, keep-callback leaves the
                // JS callback registered.
                if (callbackContext != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("code", -1);
                    obj.put("msg", "permission denied");
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, obj);
                    result.setKeepCallback(!request.getSingleShot());
                    callbackContext.sendPluginResult(result);
                }
            }
        }, MLog::e);
    }

    /**
     * Turns each LocationManager update into a Cordova result for the callback it was built with.
     * For repeating requests it also posts the same JSON on EventBus as an
     * UpdatingMapLocationEvent.
     */
    private static class PluginLocationListener implements LocationListener {
        private final JSONArray mArgs;
        private final CallbackContext mCallbackContext;
        private final LocationRequest mRequest;

        public PluginLocationListener(JSONArray args, CallbackContext callbackContext, LocationRequest request) {
            this.mArgs = args;
            this.mCallbackContext = callbackContext;
            this.mRequest = request;
        }

        @Override
        public void onLocationChanged(ILocation<?> location) {
            if (mCallbackContext != null) {
                try {
                    // args[0] picks the output coordinate system: "1" and "2" convert the
                    // coordinates, and any other value returns them as reported. "0" is used only
                    // when args[0] is absent.
                    JSONObject obj = locationToJson(location, mArgs.optString(0, "0"));
                    // Both branches send the same JSON shape and differ only in status: OK for
                    // error code 0, ERROR otherwise.
                    if (location.getErrorCode() == 0) {
                        PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
                        // For a repeating request, the result keeps the callback alive so later
                        // updates reach the same JS function. A single-shot result lets Cordova
                        // release the callback.
                        if (!mRequest.getSingleShot()) {
                            EventBus.getDefault().post(new UpdatingMapLocationEvent(obj.toString()));
                            result.setKeepCallback(true);
                        }
                        mCallbackContext.sendPluginResult(result);
                    } else {
                        PluginResult result = new PluginResult(PluginResult.Status.ERROR, obj);
                        if (!mRequest.getSingleShot()) {
                            EventBus.getDefault().post(new UpdatingMapLocationEvent(obj.toString()));
                            result.setKeepCallback(true);
                        }
                        mCallbackContext.sendPluginResult(result);
                    }

                } catch (JSONException e) {
                    // The JSON_EXCEPTION status carries no payload, but it keeps the callback
                    // alive for repeating requests just like the other results.
                    PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
                    result.setKeepCallback(!mRequest.getSingleShot());
                    mCallbackContext.sendPluginResult(result);
                }
            }
        }

        /**
         * "code" is always present. On success the object gets coordinates in the requested system
         * plus address fields, and on failure it gets only "msg" from getErrorInfo.
         */
        private JSONObject locationToJson(ILocation<?> location, String coordinate) throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("code", location.getErrorCode());
            if (location.getErrorCode() == 0) {
                obj.put("code", location.getErrorCode());
                // Both conversion helpers return an array read as [latitude, longitude].
                switch (coordinate) {
                    case "1": {
                        //GPS
                        double[] latlon = GPSUtils.gcj02_To_Gps84(location.getLatitude(), location.getLongitude());
                        obj.put("latitude", latlon[0]);
                        obj.put("longitude", latlon[1]);
                    }
                    break;
                    case "2": {
                        //百度
                        double[] latlon = GPSUtils.gcj02_To_Bd09(location.getLatitude(), location.getLongitude());
                        obj.put("latitude", latlon[0]);
                        obj.put("longitude", latlon[1]);
                    }
                    break;
                    default:// 高德
                        obj.put("longitude", location.getLongitude());
                        obj.put("latitude", location.getLatitude());
                        break;
                }

                // The address fields are copied as ILocation reports them, whichever coordinate
                // system was chosen.
                obj.put("address", location.getAddress());
                obj.put("country", location.getCountry());
                obj.put("province", location.getProvince());
                obj.put("city", location.getCity());
                obj.put("citycode", location.getCityCode());
                obj.put("district", location.getDistrict());
                obj.put("street", location.getStreet());
            } else {
                obj.put("msg", location.getErrorInfo());
            }
            return obj;
        }
    }
}
