// Stand-in for com.huawei.hms.location.FusedLocationProviderClient (Huawei HMS location kit, needs HMS Core): answers from Android's last known location (address via Geocoder when asked).
package com.huawei.hms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import com.huawei.hmf.tasks.Task;
import java.util.List;
import java.util.Locale;

public class FusedLocationProviderClient {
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
                task.setResult(h);
            } catch (SecurityException e) {
                task.setException(e);
            }
        }).start();
        return task;
    }

    /** No background location runs here; completes at once. */
    public Task<Void> disableBackgroundLocation() {
        Task<Void> t = new Task<>();
        t.setResult(null);
        return t;
    }
}
