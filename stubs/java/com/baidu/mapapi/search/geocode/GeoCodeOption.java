// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeOption (Baidu search SDK).
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    public String mCity, mAddress;

    public GeoCodeOption city(String city) { mCity = city; return this; }

    public GeoCodeOption address(String address) { mAddress = address; return this; }
}
