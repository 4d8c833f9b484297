// Stand-in for com.huawei.hms.maps.OnMapReadyCallback (Huawei HMS map kit).
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
