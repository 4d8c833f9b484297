// Stand-in for com.huawei.hms.maps.LocationSource (Huawei HMS map kit): feeds the map's my-location layer.
package com.huawei.hms.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);
    void deactivate();
}
