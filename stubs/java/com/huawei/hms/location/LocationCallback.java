// Stand-in for com.huawei.hms.location.LocationCallback (Huawei HMS location kit): receives the updates asked for with requestLocationUpdates.
package com.huawei.hms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) { }
}
