// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu search SDK).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    LatLng location;
    String address;

    public LatLng getLocation() { return location; }

    public String getAddress() { return address; }
}
