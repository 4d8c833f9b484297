// Stand-in for com.huawei.hms.location.FusedLocationProviderClient (Huawei HMS location kit, needs HMS Core): answers from Android's last known location (address via Geocoder when asked).
package com.huawei.hms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.huawei.hmf.tasks.Task;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> UPDATES = new HashMap<>();
    private final Context context;

    FusedLocationProviderClient(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

    @SuppressLint("MissingPermission")
    public Task<HWLocation> getLastLocationWithAddress(final LocationRequest request) {
        final Task<HWLocation> task = new Task<>();
        new Thread(() -> {
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location best = null;
                if (lm != null) {
                    for (String p : lm.getProviders(true)) {
                        Location l = lm.getLastKnownLocation(p);
                        if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                    }
                }
                if (best == null) { task.setException(new IllegalStateException("no location available")); return; }
                task.setResult(toHWLocation(best, request));
            } catch (SecurityException e) {
                task.setException(e);
            }
        }).start();
        return task;
    }

    private HWLocation toHWLocation(Location best, LocationRequest request) {
        HWLocation h = new HWLocation();
        h.setLatitude(best.getLatitude()); h.setLongitude(best.getLongitude()); h.setAltitude(best.getAltitude());
        h.setSpeed(best.getSpeed()); h.setAccuracy(best.getAccuracy()); h.setBearing(best.getBearing());
        h.setTime(best.getTime()); h.setProvider(best.getProvider());
        if (request == null || request.getNeedAddress()) {
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    h.setCountryCode(a.getCountryCode()); h.setCountryName(a.getCountryName()); h.setState(a.getAdminArea());
                    h.setCity(a.getLocality()); h.setCounty(a.getSubAdminArea()); h.setStreet(a.getThoroughfare());
                    h.setFeatureName(a.getFeatureName()); h.setPostalCode(a.getPostalCode());
                }
            } catch (Exception ignored) { }
        }
        return h;
    }

    /** Updates come from Android's enabled providers on the given looper until removeLocationUpdates; the same callback again replaces its request. */
    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        Task<Void> t = new Task<>();
        removeLocationUpdates(callback);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(toHWLocation(location, request))));
        try {
            for (String p : lm.getProviders(true)) lm.requestLocationUpdates(p, request.getInterval(), 0, listener, looper);
        } catch (SecurityException e) {
            t.setException(e);
            return t;
        }
        synchronized (UPDATES) { UPDATES.put(callback, listener); }
        t.setResult(null);
        return t;
    }

    /** Ends the updates of a callback, whichever client asked for them (one location service per app). */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (UPDATES) { listener = UPDATES.remove(callback); }
        if (listener != null) ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        Task<Void> t = new Task<>();
        t.setResult(null);
        return t;
    }

    /** No background location runs here; completes at once. */
    public Task<Void> disableBackgroundLocation() {
        Task<Void> t = new Task<>();
        t.setResult(null);
        return t;
    }
}
