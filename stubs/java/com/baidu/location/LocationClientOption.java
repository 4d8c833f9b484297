// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK).
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps, isNeedAddress, isNeedLocationPoiList;
    public String coorType = "gcj02";
    public int scanSpan;

    public void setOpenGps(boolean open) { openGps = open; }

    public void setCoorType(String type) { coorType = type; }

    public void setScanSpan(int ms) { scanSpan = ms; }

    public void setIsNeedAddress(boolean need) { isNeedAddress = need; }

    public void setIsNeedLocationPoiList(boolean need) { isNeedLocationPoiList = need; }
}
