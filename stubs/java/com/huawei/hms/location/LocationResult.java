// Stand-in for com.huawei.hms.location.LocationResult (Huawei HMS location kit): the positions of one update.
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.List;

public class LocationResult {
    private final List<HWLocation> locations;

    private LocationResult(List<HWLocation> locations) { this.locations = locations; }

    public static LocationResult create(List<HWLocation> locations) { return new LocationResult(new ArrayList<>(locations)); }

    public HWLocation getLastHWLocation() { return locations.isEmpty() ? null : locations.get(locations.size() - 1); }
}
