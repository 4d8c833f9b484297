/*
 * Forwards location and point-of-interest requests from binder callers to the process-wide MapBean
 * singleton, obtained each time with the application from CommonApplication. One-shot location and
 * POI search answer asynchronously through AIDL callbacks. Starting and stopping continuous
 * updates only pass the request on, with no callback here. A RemoteException from a callback, for
 * example when the calling process has gone, is printed and swallowed so it never reaches MapBean.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.drarezo.location.ILocation;
import com.branoro.bean.MapBean;
import com.branoro.commonui.CommonApplication;
import com.branoro.web.IMap;
import com.branoro.web.cb.IMapOnceCallback;
import com.branoro.web.cb.IPoiCallback;

public class IMapImpl extends IMap.Stub {

    @Override
    public void stopUpdatingLocation() throws RemoteException {
        MapBean.getInstance(CommonApplication.getApp()).stopUpdatingLocation();
    }

    @Override
    public void location(IMapOnceCallback cb) throws RemoteException {
        // The request is made even when cb is null; the result is then dropped.
        MapBean.getInstance(CommonApplication.getApp()).requestLocation(new MapBean.LocationOnceCallBack() {
            @Override
            public void onResult(ILocation iLocation) {
                try {
                    if (cb != null) {
                        // The location is flattened into separate arguments in a fixed order:
                        // longitude, latitude, then address, country, province, city, city code,
                        // district and street.
                        cb.onResult(iLocation.getLongitude(), iLocation.getLatitude(), iLocation.getAddress(), iLocation.getCountry(), iLocation.getProvince(), iLocation.getCity(), iLocation.getCityCode(), iLocation.getDistrict(), iLocation.getStreet());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                try {
                    if (cb != null) {
                        cb.onFail();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void startUpdatingLocation(long updateTimes) throws RemoteException {
        // The updateTimes value is passed to MapBean unchanged.
        MapBean.getInstance(CommonApplication.getApp()).requestStartUpdatingLocation(updateTimes);
    }

    @Override
    public void poiSearch(String keyword, int pageSize, int pageNumber, double latitude, double longitude, String cityStr, IPoiCallback callback) throws RemoteException {
        // Keyword, paging, coordinates and city are passed through as given. The result list is
        // forwarded unchanged, and it is dropped if callback is null.
        MapBean.getInstance(CommonApplication.getApp()).requestPoiSearch(keyword,pageSize,pageNumber,latitude,longitude,cityStr,(iList)->{
            if (callback!=null){
                try {
                    callback.onResult(iList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
