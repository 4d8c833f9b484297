// Stand-in for com.baidu.location.BDLocation (Baidu location SDK): one fix with its address.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeNetWorkException = 63, TypeOffLineLocation = 66,
            TypeCacheLocation = 65, TypeNetWorkLocation = 161, TypeServerError = 167;
    public static final int GPS_ACCURACY_GOOD = 1, GPS_ACCURACY_MID = 2, GPS_ACCURACY_BAD = 3, GPS_ACCURACY_UNKNOWN = 0;

    private double latitude, longitude, altitude;
    private float radius, direction = -1, speed;
    private int locType = TypeServerError, gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;
    private String time, coorType = "bd09ll", addrStr, country, countryCode, province, city, cityCode, district, street, streetNumber;
    private List<Poi> poiList = new ArrayList<>();

    public double getLatitude() { return latitude; }

    public void setLatitude(double v) { latitude = v; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double v) { longitude = v; }

    public double getAltitude() { return altitude; }

    public void setAltitude(double v) { altitude = v; }

    public float getRadius() { return radius; }

    public void setRadius(float v) { radius = v; }

    public float getDirection() { return direction; }

    public void setDirection(float v) { direction = v; }

    public float getSpeed() { return speed; }

    public void setSpeed(float v) { speed = v; }

    public int getLocType() { return locType; }

    public void setLocType(int v) { locType = v; }

    public int getGpsAccuracyStatus() { return gpsAccuracyStatus; }

    public void setGpsAccuracyStatus(int v) { gpsAccuracyStatus = v; }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getTime() { return time; }

    public void setTime(String v) { time = v; }

    public String getCoorType() { return coorType; }

    public void setCoorType(String v) { coorType = v; }

    public String getAddrStr() { return addrStr; }

    public void setAddrStr(String v) { addrStr = v; }

    public String getCountry() { return country; }

    public void setCountry(String v) { country = v; }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String v) { countryCode = v; }

    public String getProvince() { return province; }

    public void setProvince(String v) { province = v; }

    public String getCity() { return city; }

    public void setCity(String v) { city = v; }

    public String getCityCode() { return cityCode; }

    public void setCityCode(String v) { cityCode = v; }

    public String getDistrict() { return district; }

    public void setDistrict(String v) { district = v; }

    public String getStreet() { return street; }

    public void setStreet(String v) { street = v; }

    public String getStreetNumber() { return streetNumber; }

    public void setStreetNumber(String v) { streetNumber = v; }

    public List<Poi> getPoiList() { return poiList; }

    public void setPoiList(List<Poi> v) { poiList = v; }
}
