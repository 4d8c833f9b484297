// Stand-in for com.baidu.mapapi.map.UiSettings (Baidu map SDK): gesture switches.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean scroll = true, zoom = true, rotate = true, overlook = true, compass = false;

    public void setAllGesturesEnabled(boolean e) { scroll = zoom = rotate = overlook = e; }

    public void setScrollGesturesEnabled(boolean e) { scroll = e; }

    public void setZoomGesturesEnabled(boolean e) { zoom = e; }

    public void setRotateGesturesEnabled(boolean e) { rotate = e; }

    public void setOverlookingGesturesEnabled(boolean e) { overlook = e; }

    public void setCompassEnabled(boolean e) { compass = e; }

    public boolean isScrollGesturesEnabled() { return scroll; }

    public boolean isZoomGesturesEnabled() { return zoom; }
}
