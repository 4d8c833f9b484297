// Stand-in for com.huawei.hms.maps.model.LatLng (Huawei HMS map kit).
package com.huawei.hms.maps.model;

public final class LatLng {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }

    @Override public String toString() { return "lat/lng: (" + latitude + "," + longitude + ")"; }
}
