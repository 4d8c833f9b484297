// Stand-in for com.huawei.hms.maps.CameraUpdate (Huawei HMS map kit): a camera move.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) { this.target = target; this.zoom = zoom; }
}
