// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (Baidu search SDK).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName, province, city, district, town, street, streetNumber, direction, distance;
        public int countryCode, adcode;
    }

    LatLng location;
    String address, businessCircle, sematicDescription;
    final AddressComponent addressDetail = new AddressComponent();
    final List<PoiInfo> poiList = new ArrayList<>();

    public LatLng getLocation() { return location; }

    public String getAddress() { return address; }

    public AddressComponent getAddressDetail() { return addressDetail; }

    public List<PoiInfo> getPoiList() { return poiList; }

    public String getBusinessCircle() { return businessCircle; }

    public String getSematicDescription() { return sematicDescription; }
}
