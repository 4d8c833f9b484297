// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeOption (Baidu search SDK).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public LatLng mLocation;
    public int mPageNum, mPageSize = 10, mRadius = 1000, mNewVersion;

    public ReverseGeoCodeOption location(LatLng location) { mLocation = location; return this; }

    public ReverseGeoCodeOption pageNum(int pageNum) { mPageNum = pageNum; return this; }

    public ReverseGeoCodeOption pageSize(int pageSize) { mPageSize = pageSize; return this; }

    public ReverseGeoCodeOption radius(int radius) { mRadius = radius; return this; }

    public ReverseGeoCodeOption newVersion(int newVersion) { mNewVersion = newVersion; return this; }
}
