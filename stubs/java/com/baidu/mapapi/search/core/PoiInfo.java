// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu search SDK): one place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE { POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE }

    public String name, uid, address, province, city, area, phoneNum, postCode, tag;
    public LatLng location;
    public POITYPE type = POITYPE.POINT;
    public int distance;

    public String getName() { return name; }

    public String getUid() { return uid; }

    public String getAddress() { return address; }

    public String getCity() { return city; }

    public LatLng getLocation() { return location; }
}
