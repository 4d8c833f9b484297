/*
 * Exposes Baidu geocoding and POI search to React Native as promise-returning methods under the
 * name `MapSearchService`. Each SDK-backed call creates a fresh `GeoCoder` or `PoiSearch`, a
 * random UUID and a listener that holds that UUID. It starts the search, then stores the promise
 * in `promiseMap` under the UUID. When the SDK calls back, the listener looks up and removes that
 * promise, resolves or rejects it with a React map or array, and destroys its own search instance.
 * The paging fields are shared across calls, so paging values sent to one search become the
 * defaults for later city and nearby searches.
 */
package com.selrero.baidumap;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ReactMapSearchModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ReactMapSearchModule";

    /**
     * These hold only the most recently created instance. Each listener keeps its own reference
     * for destroying, so overlapping calls do not depend on these fields.
     */
    PoiSearch mPoiSearch ;
    GeoCoder geoCoder;

    /**
     * Defaults are page 0 and 20 results. A call that passes `page` 2 makes a later call without
     * `page` also use 2. The bounds search does not touch these and uses its own defaults.
     */
    private int pageNum = 0;
    private int pageSize = 20;

    /**
     * Maps a call's UUID to its pending promise. Entries are added after each search starts and
     * removed by the listener before it settles the promise.
     */
    Map<String, Promise> promiseMap = new HashMap<>();

    /**
     * 逆地理编码
     *
     * @param options
     */
    @ReactMethod
    public void reverseGeoCode(ReadableMap options, Promise promise) {
        // Both coordinates are required. The listener receives this coder so it can destroy
        // exactly this instance once its result arrives, even if a later call replaces the
        // `geoCoder` field.
        geoCoder = GeoCoder.newInstance();
        Double latitude = options.getDouble("latitude");
        Double longitude = options.getDouble("longitude");
        LatLng location = new LatLng(latitude,longitude);
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(location);
        // The random id is what ties the asynchronous callback back to this call's promise.
        String callId = UUID.randomUUID().toString();
        GetGeoCoderResult getGeoCoderResult = new GetGeoCoderResult(callId);
        geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResult);
        getGeoCoderResult.coder = geoCoder;
        geoCoder.reverseGeoCode(reverseGeoCodeOption);

        promiseMap.put(getGeoCoderResult.getUuid(),promise);
    }


    /**
     * 地理编码
     *
     * @param options
     */
    @ReactMethod
    public void geoCode(ReadableMap options, Promise promise) {
        // `city` and `address` are passed straight through. A successful result resolves as an
        // object with `address` and a nested `location` holding `longitude` and `latitude`.
        geoCoder = GeoCoder.newInstance();
        String city = options.getString("city"); //城市
        String address = options.getString("address"); //地址
        GeoCodeOption geoCodeOption = new GeoCodeOption().city(city).address(address);
        String callId = UUID.randomUUID().toString();
        GetGeoCoderResult getGeoCoderResult = new GetGeoCoderResult(callId);
        geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResult);
        getGeoCoderResult.coder = geoCoder;
        geoCoder.geocode(geoCodeOption);
        promiseMap.put(getGeoCoderResult.getUuid(),promise);
    }


    /**
     * 在指定城市内搜索
     *
     * @param options     关键字、城市及分页参数
     * @param promise     回调函数
     */
    @ReactMethod
    public void poiSearchInCity(ReadableMap options, Promise promise) {
        String callId = UUID.randomUUID().toString();
        PoiSearchResult poiSearchResult = new PoiSearchResult(callId);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResult);
        String keyword = options.getString("keyword");
        String city = options.getString("city");
        // A `page` or `pageSize` in the options overwrites the shared field; otherwise the last
        // value used by any city or nearby search applies.
        pageNum = options.hasKey("page") ? options.getInt("page") : pageNum;
        pageSize = options.hasKey("pageSize") ? options.getInt("pageSize") : pageSize;


        poiSearchResult.poiSearch = mPoiSearch;
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword(keyword)
                .pageNum(pageNum)
                .pageCapacity(pageSize));

        /**
         *存入map
         */
        promiseMap.put(poiSearchResult.getUuid(),promise);
    }

    /**
     * 在指定区域内搜索
     *
     * @param options
     */
    @ReactMethod
    public void poiSearchInbounds(ReadableMap options, Promise promise) {
        mPoiSearch = PoiSearch.newInstance();
        String callId = UUID.randomUUID().toString();
        PoiSearchResult poiSearchResult = new PoiSearchResult(callId);
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResult);
        PoiBoundSearchOption poiBoundSearchOption = new PoiBoundSearchOption();
        /**
         * 查询矩形范围，由左下右上坐标构成的矩形，指定方式有两种：new LatLngBounds.Builder().include(pt1).include(pt2).build()，
         * 和 new LatLngBounds(pt1, pt2)，pt1和pt2为相对的顶点。
         */
        ReadableMap leftBottom = options.getMap("leftBottom");
        ReadableMap rightTop = options.getMap("rightTop");
        String keyword = options.getString("keyword");
        // Paging here is local. It defaults to page 0 with 10 results and does not change the
        // shared fields.
        int pageIndex = options.hasKey("pageIndex") ? options.getInt("pageIndex") : 0;
        int pageCapacity = options.hasKey("pageCapacity") ? options.getInt("pageCapacity") : 10;

        double leftBottomLat = leftBottom.getDouble("latitude");
        double leftBottomLng = leftBottom.getDouble("longitude");

        double rightTopLat = rightTop.getDouble("latitude");
        double rightTopLng = rightTop.getDouble("longitude");

        LatLng leftBottomLatLng = new LatLng(leftBottomLat, leftBottomLng);
        LatLng rightTopLatLng = new LatLng(rightTopLat, rightTopLng);

        // The builder includes both corners and produces the smallest rectangle covering them. For
        // example, (39.9, 116.3) and (40.0, 116.5) give that box whichever point is passed as
        // `leftBottom`.
        LatLngBounds bound = new LatLngBounds.Builder().include(leftBottomLatLng).include(rightTopLatLng).build();
        poiBoundSearchOption.bound(bound).keyword(keyword).pageNum(pageIndex).pageCapacity(pageCapacity);
        poiSearchResult.poiSearch = mPoiSearch;
        mPoiSearch.searchInBound(poiBoundSearchOption);
        promiseMap.put(poiSearchResult.getUuid(), promise);
    }


    /**
     * 周边检索
     *
     * @param options
     * @param promise
     */
    @ReactMethod
    public void poiSearchNearBy(ReadableMap options, Promise promise) {
        mPoiSearch = PoiSearch.newInstance();
        String callId = UUID.randomUUID().toString();
        PoiSearchResult poiSearchResult = new PoiSearchResult(callId);
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResult);
        String keyword = options.getString("keyword");
        pageNum = options.hasKey("page") ? options.getInt("page") : pageNum;
        pageSize = options.hasKey("pageSize") ? options.getInt("pageSize") : pageSize;
        ReadableMap center = options.getMap("location");
        double lat = center.getDouble("latitude");
        double lng = center.getDouble("longitude");
        // `radius` is required as an int. Results are requested sorted from nearest to farthest
        // from the given location.
        int radius = options.getInt("radius");
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption().keyword(keyword.toString())
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(new LatLng(lat, lng))
                .radius(radius)
                .pageNum(pageNum)
                .pageCapacity(pageSize);
        poiSearchResult.poiSearch = mPoiSearch;
        mPoiSearch.searchNearby(poiNearbySearchOption);
        //存入map
        promiseMap.put(poiSearchResult.getUuid(),promise);

    }

    private int radius = 1000;
    @ReactMethod
    public void poiSearchNearByMoreKey(ReadableMap options,Promise promise){
        // Does not use the SDK search. Instead it sends an HTTP GET to the Baidu place search web
        // service, using the same shared paging fields and a required location and radius.
        mPoiSearch = PoiSearch.newInstance();
        String callId = UUID.randomUUID().toString();
        PoiSearchResult poiSearchResult = new PoiSearchResult(callId);
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchResult);
        String keyword = options.getString("keyword");
        pageNum = options.hasKey("page") ? options.getInt("page") : pageNum;
        pageSize = options.hasKey("pageSize") ? options.getInt("pageSize") : pageSize;
        ReadableMap center = options.getMap("location");
        double lat = center.getDouble("latitude");
        double lng = center.getDouble("longitude");
        int radius = options.getInt("radius");
        // The API key is read from the app manifest meta-data. If that lookup throws, the
        // exception is only printed and the request is built with this initial value.
        String key="";
        try {
            ApplicationInfo appInfo = getReactApplicationContext().getPackageManager()
                    .getApplicationInfo(getReactApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            key = appInfo.metaData.getString("com.baidu.lbsapi.API_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keyword, coordinates, radius, key and paging values are joined directly into the
        // query string.
        String url = "http://api.map.baidu.com/place/v2/search?query="+keyword+"&location="+lat+","+lng+"&radius="+radius+"&output=json&ak="+key+"&page_num="+pageNum+"&page_size="+pageSize+"&scope=2&filter=sort_name:distance|sort_rule:1";
        OkHttpClient client = new OkHttpClient();
        Request request =new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        // `enqueue` returns at once; the request runs on OkHttp's dispatcher threads.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }


    /**
     * 将返回码和返回信息封装为 WritableMap
     * @param returnCode
     * @param returnMsg
     * @return
     */
    private static WritableMap flagToMap(int returnCode, String returnMsg) {
        // Wraps a numeric code and a message into a two-field React map with the keys `returnCode`
        // and `returnMsg`.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("returnCode", returnCode);
        writableMap.putString("returnMsg", returnMsg);
        return writableMap;
    }

    @Override
    public String getName() {
        // The name JavaScript uses to reach this module through the native modules registry.
        return "MapSearchService";
    }

    public ReactMapSearchModule(ReactApplicationContext context) {
        super(context);
    }


    /**
     * A non-static inner class, so it can reach the outer `promiseMap`. One instance is created
     * per search, and it owns the UUID and the `PoiSearch` it destroys after the result.
     */
    class PoiSearchResult implements OnGetPoiSearchResultListener {
        private String uuid;
        PoiSearch poiSearch;

        public void setUuid(String uuid){
            this.uuid = uuid;
        }
        public String getUuid(){
            return uuid;
        }
        public PoiSearchResult(String uuid){
            this.uuid = uuid;
        }
        @Override
        public void onGetPoiResult(PoiResult result) {
            //获取Promise对象
            Promise promise =promiseMap.get(uuid);
            // With no pending promise it returns before the destroy step at the end, so
            // `poiSearch` is not destroyed on this path.
            if(promise == null){
                return;
            }
            //在promiseMap中移除次数据
            promiseMap.remove(uuid);
            // This test and the next one are exact complements, so each callback either rejects or
            // resolves, never both.
            if(result == null || SearchResult.ERRORNO.NO_ERROR != result.error){
                promise.reject("error:", "没有找到检索结果");
            }
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Each POI becomes a map holding `name`, `address` and `poiType`, plus `latitude`
                // and `longitude` only when a location exists. An empty list resolves to an empty
                // array.
                List<PoiInfo> poiInfoList = result.getAllPoi();
                String address;
                String name;
                WritableArray writableArray = Arguments.createArray();
                for (int i = 0; i < poiInfoList.size(); i++) {
                    PoiInfo poiInfo = poiInfoList.get(i);
                    name = poiInfo.name;
                    address = poiInfo.address;
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("name",name);
                    writableMap.putString("address",address);
                    // The type is sent as the enum's ordinal, so the numbers follow the SDK enum's
                    // declaration order.
                    writableMap.putInt("poiType",poiInfo.type.ordinal());
                    if (poiInfo.location!=null){
                        writableMap.putDouble("latitude",poiInfo.location.latitude);
                        writableMap.putDouble("longitude",poiInfo.location.longitude);
                    }
                    writableArray.pushMap(writableMap);
                }
                 promise.resolve(writableArray);
            }
            // Destroying after settling releases the per-call search instance.
            if(poiSearch !=null){
                poiSearch.destroy();
            }
        }

        /**
         * Left empty; the city, bounds and nearby searches here settle through `onGetPoiResult`.
         */
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {

        }
    }

    /**
     * One listener class serves both directions. `geoCode` triggers `onGetGeoCodeResult` and
     * `reverseGeoCode` triggers `onGetReverseGeoCodeResult`, and both look up, remove, settle and
     * then destroy the coder.
     */
    class GetGeoCoderResult implements OnGetGeoCoderResultListener{
        private String uuid;
        GeoCoder coder;
        public void setUuid(String uuid){
            this.uuid = uuid;
        }
        public String getUuid(){
            return uuid;
        }
        public GetGeoCoderResult(String uuid){
            this.uuid = uuid;
        }
        //地理编码结果回调
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A null result skips the promise lookup and goes straight to destroying the coder.
            if (result != null){
                //获取Promise对象
                Promise promise =promiseMap.get(uuid);
                if(promise == null ){
                    return;
                }
                promiseMap.remove(uuid);
                LatLng latLng=result.getLocation();
                String address = result.getAddress();
                // Both a location and an address are needed; if either is missing, the promise is
                // rejected.
                if (latLng == null || address == null){
                    promise.reject("error:", "没有找到检索结果");
                }else{
                    double longitude = latLng.longitude;
                    double latitude = latLng.latitude;
                    WritableMap location = Arguments.createMap();
                    location.putDouble("longitude", longitude);
                    location.putDouble("latitude", latitude);
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("address",address);
                    writableMap.putMap("location",location);
                    promise.resolve(writableMap);
                }
            }
            //destory
            if (coder != null){
                // Destroy errors are printed rather than thrown back into the SDK callback.
                try {
                    coder.destroy();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null){
                //获取Promise对象
                Promise promise =promiseMap.get(uuid);
                if(promise == null ){
                    return;
                }
                promiseMap.remove(uuid);
                WritableMap writableMap = Arguments.createMap();
                // Resolves `address`, `location`, and an `addressDetail` map with `streetNumber`,
                // `street`, `district`, `city` and `province`. If the address or location is
                // missing, the promise is rejected instead.
                if (result.getAddress()!=null && result.getLocation()!=null){
                    String address = result.getAddress();
                    ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
                    String streetNumber = addressComponent.streetNumber;
                    String street =addressComponent.street;
                    String district = addressComponent.district;
                    String city = addressComponent.city;
                    String province = addressComponent.province;
                    WritableMap writableMap1 = Arguments.createMap();
                    writableMap1.putString("streetNumber",streetNumber);
                    writableMap1.putString("street",street);
                    writableMap1.putString("district",district);
                    writableMap1.putString("city",city);
                    writableMap1.putString("province",province);
                    LatLng latLng=result.getLocation();
                    double longitude = latLng.longitude;
                    double latitude = latLng.latitude;
                    WritableMap location = Arguments.createMap();
                    location.putDouble("longitude", longitude);
                    location.putDouble("latitude", latitude);
                    writableMap.putString("address",address);
                    writableMap.putMap("addressDetail",writableMap1);
                    writableMap.putMap("location",location);
                    promise.resolve(writableMap);
                }else{
                    promise.reject("error:", "没有找到检索结果");
                }
            }
            //destory
            if (coder !=null){
                try {
                    coder.destroy();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }
}
