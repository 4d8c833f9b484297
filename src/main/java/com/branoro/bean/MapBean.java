/*
 * Location helper kept as one process-wide instance that delegates to LocationManager. It offers
 * three flows: a one-shot location delivered to a LocationOnceCallBack, a POI search whose results
 * are turned into a JSON array string, and continuous updates posted as UpdatingMapLocationEvent
 * JSON strings on the default EventBus. The continuous-update listener is kept in mCallback so the
 * same instance can be passed to removeUpdates when updates stop.
 */
package com.branoro.bean;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarezo.location.ILocation;
import com.drarezo.location.IPoiItem;
import com.drarezo.location.LocationListener;
import com.drarezo.location.LocationManager;
import com.drarezo.location.LocationRequest;
import com.drarezo.log.MLog;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MapBean {
    /**
     * Created lazily on the first requestStartUpdatingLocation and then kept for good, so every
     * later start and stop uses this one listener.
     */
    private LocationListener mCallback;

    public interface LocationOnceCallBack {
        void onResult(ILocation aMapLocation);

        void onFail();
    }

    public interface POICallBack {
        void onResult(String jsonStr);
    }

    private static MapBean instance;

    private Context context;

    /**
     * Created lazily on first use from the application context of the first caller; contexts
     * passed on later calls are ignored.
     */
    public static MapBean getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new MapBean(context.getApplicationContext());
        }

        return instance;
    }

    private MapBean(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Same as requestLocation.
     */
    public void location(@Nullable LocationOnceCallBack locationOnceCallback) {
        requestLocation(locationOnceCallback);
    }

    /**
     * Single-shot request: error code 0 calls onResult, and any other code is logged and calls
     * onFail; with a null callback the request still runs and only the log records a failure.
     */
    public void requestLocation(@Nullable LocationOnceCallBack locationOnceCallback) {
        LocationRequest request = new LocationRequest.Companion.Builder()
                .setSingleShot(true)
                .build();
        LocationManager.getInstance().requestSingleUpdate(request, iLocation -> {
            if (iLocation.getErrorCode() == 0) {
                if (locationOnceCallback != null) {
                    locationOnceCallback.onResult(iLocation);
                }
            } else {
                MLog.e("AMapLocation onError errorCode:" + iLocation.getErrorCode());
                if (locationOnceCallback != null) {
                    locationOnceCallback.onFail();
                }
            }
        });
    }

    public void requestPoiSearch(@NonNull String varType,
                                 int varPageSize,
                                 int varPageNum,
                                 double longitude,
                                 double latitude,
                                 String cityCode, POICallBack onPOICallBackJson) {
        // Search arguments are forwarded unchanged; the page size and page number are handed to
        // LocationManager as given, and the final listener argument is passed as null.
        LocationManager.Companion.getInstance().poiSearch(context, varType, varPageSize, varPageNum, longitude, latitude, cityCode, (list, i) -> {
            // With a null callback the results are dropped without any conversion.
            if (onPOICallBackJson != null) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (IPoiItem poiItem : list) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("poiId", poiItem.getPoiId());
                        // The point array is read as latitude at index 0 and longitude at index 1,
                        // so [22.5, 113.9] yields latitude 22.5 and longitude 113.9.
                        jsonObject.put("longitude", poiItem.getLatLonPoint()[1]);
                        jsonObject.put("latitude", poiItem.getLatLonPoint()[0]);
                        // The parts are joined with no separators: province + city + area name +
                        // snippet.
                        jsonObject.put("address", poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                        jsonObject.put("province", poiItem.getProvinceName());
                        jsonObject.put("city", poiItem.getCityName());
                        jsonObject.put("citycode", poiItem.getCityCode());
                        jsonObject.put("title", poiItem.getTitle());
                        jsonArray.put(jsonObject);
                    }
                    onPOICallBackJson.onResult(jsonArray.toString());
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        }, null);
    }

    /**
     * Every call issues a new request at the given interval, reusing the listener created on the
     * first call.
     */
    public void requestStartUpdatingLocation(long timeInterval) {
        if (mCallback == null) {
            mCallback = location -> {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Every result posts exactly one event: code 0 carries the full address
                    // fields, while code 4 and all other codes carry only errorInfo; the other
                    // codes are also logged.
                    if (location.getErrorCode() == 0) {
                        jsonObject.put("longitude", location.getLongitude());
                        jsonObject.put("latitude", location.getLatitude());
                        jsonObject.put("address", location.getAddress());
                        jsonObject.put("province", location.getProvince());
                        jsonObject.put("city", location.getCity());
                        jsonObject.put("citycode", location.getCityCode());
                        jsonObject.put("district", location.getDistrict());
                        jsonObject.put("street", location.getStreet());
                        EventBus.getDefault().post(new UpdatingMapLocationEvent(jsonObject.toString()));
                    } else if (location.getErrorCode() == 4) {
                        jsonObject.put("errorInfo", location.getErrorInfo());
                        EventBus.getDefault().post(new UpdatingMapLocationEvent(jsonObject.toString()));
                    } else {
                        MLog.d("AMapLocation onError errorCode:" + location.getErrorCode());
                        jsonObject.put("errorInfo", location.getErrorInfo());
                        EventBus.getDefault().post(new UpdatingMapLocationEvent(jsonObject.toString()));
                    }
                } catch (JSONException e) {
                    MLog.e(e);
                }
            };
        }
        LocationRequest request = new LocationRequest.Companion.Builder()
                .setInterval(timeInterval)
                .build();
        LocationManager.getInstance().requestLocationUpdates(request, mCallback);
    }

    /**
     * Does nothing if updates were never started; mCallback is kept after removal so a later start
     * reuses it.
     */
    public void stopUpdatingLocation() {
        if (mCallback != null) {
            LocationManager.getInstance().removeUpdates(mCallback);
        }
    }
}
