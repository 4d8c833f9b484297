// Stand-in for com.baidu.mapapi.search.poi.PoiNearbySearchOption (Baidu search SDK).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    public String mKeyword;
    public LatLng mLocation;
    public int mRadius = -1, mPageNum, mPageCapacity = 10, mScope = 1;
    public PoiSortType sortType = PoiSortType.comprehensive;
    public boolean mRadiusLimit;

    public PoiNearbySearchOption keyword(String keyword) { mKeyword = keyword; return this; }

    public PoiNearbySearchOption location(LatLng location) { mLocation = location; return this; }

    public PoiNearbySearchOption radius(int radius) { mRadius = radius; return this; }

    public PoiNearbySearchOption pageNum(int pageNum) { mPageNum = pageNum; return this; }

    public PoiNearbySearchOption pageCapacity(int capacity) { mPageCapacity = capacity; return this; }

    public PoiNearbySearchOption scope(int scope) { mScope = scope; return this; }

    public PoiNearbySearchOption sortType(PoiSortType type) { sortType = type; return this; }

    public PoiNearbySearchOption radiusLimit(boolean limit) { mRadiusLimit = limit; return this; }
}
