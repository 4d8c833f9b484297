// Stand-in for com.huawei.hms.location.LocationRequest (Huawei HMS location kit).
package com.huawei.hms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100, PRIORITY_BALANCED_POWER_ACCURACY = 102, PRIORITY_LOW_POWER = 104, PRIORITY_NO_POWER = 105, NO_POWER = 105;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000;
    private float smallestDisplacement;
    private boolean needAddress;

    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }

    public int getPriority() { return priority; }

    public LocationRequest setInterval(long interval) { this.interval = interval; return this; }

    public long getInterval() { return interval; }

    public LocationRequest setSmallestDisplacement(float meters) { smallestDisplacement = meters; return this; }

    public LocationRequest setNeedAddress(boolean needAddress) { this.needAddress = needAddress; return this; }

    public boolean getNeedAddress() { return needAddress; }
}
