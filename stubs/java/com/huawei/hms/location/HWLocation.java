// Stand-in for com.huawei.hms.location.HWLocation (Huawei HMS location kit): a position with its address.
package com.huawei.hms.location;

public class HWLocation {
    private double latitude, longitude, altitude;
    private float speed, accuracy, bearing;
    private long time;
    private String provider, countryCode, countryName, state, city, county, street, featureName, postalCode;

    public double getLatitude() { return latitude; }

    public void setLatitude(double v) { latitude = v; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double v) { longitude = v; }

    public double getAltitude() { return altitude; }

    public void setAltitude(double v) { altitude = v; }

    public float getSpeed() { return speed; }

    public void setSpeed(float v) { speed = v; }

    public float getAccuracy() { return accuracy; }

    public void setAccuracy(float v) { accuracy = v; }

    public float getBearing() { return bearing; }

    public void setBearing(float v) { bearing = v; }

    public long getTime() { return time; }

    public void setTime(long v) { time = v; }

    public String getProvider() { return provider; }

    public void setProvider(String v) { provider = v; }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String v) { countryCode = v; }

    public String getCountryName() { return countryName; }

    public void setCountryName(String v) { countryName = v; }

    public String getState() { return state; }

    public void setState(String v) { state = v; }

    public String getCity() { return city; }

    public void setCity(String v) { city = v; }

    public String getCounty() { return county; }

    public void setCounty(String v) { county = v; }

    public String getStreet() { return street; }

    public void setStreet(String v) { street = v; }

    public String getFeatureName() { return featureName; }

    public void setFeatureName(String v) { featureName = v; }

    public String getPostalCode() { return postalCode; }

    public void setPostalCode(String v) { postalCode = v; }
}
