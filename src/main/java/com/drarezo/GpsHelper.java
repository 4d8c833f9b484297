/*
 * Location switch checks: isOPen tells whether location is on (GPS or network provider).
 */
package com.drarezo;

import android.content.Context;
import android.location.LocationManager;

public final class GpsHelper {
    private GpsHelper() {
    }

    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
