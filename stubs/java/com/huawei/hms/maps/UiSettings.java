// Stand-in for com.huawei.hms.maps.UiSettings (Huawei HMS map kit): gesture switches.
package com.huawei.hms.maps;

public final class UiSettings {
    boolean scroll = true, zoom = true, rotate = true, tilt = true, compass = true, myLocationButton;

    public void setMyLocationButtonEnabled(boolean e) { myLocationButton = e; }

    public void setAllGesturesEnabled(boolean e) { scroll = zoom = rotate = tilt = e; }

    public void setScrollGesturesEnabled(boolean e) { scroll = e; }

    public void setZoomGesturesEnabled(boolean e) { zoom = e; }

    public void setRotateGesturesEnabled(boolean e) { rotate = e; }

    public void setTiltGesturesEnabled(boolean e) { tilt = e; }

    public void setCompassEnabled(boolean e) { compass = e; }

    public boolean isScrollGesturesEnabled() { return scroll; }
}
