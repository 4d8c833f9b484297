// Stand-in for com.huawei.hms.maps.CameraUpdateFactory (Huawei HMS map kit).
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) { return new CameraUpdate(latLng, zoom); }

    public static CameraUpdate newLatLng(LatLng latLng) { return new CameraUpdate(latLng, null); }

    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(null, zoom); }
}
