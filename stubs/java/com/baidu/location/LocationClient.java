// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, native): reports Android's last known location (every scanSpan ms when set); TypeServerError when there is none.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (!started) return;
            BDLocation loc = current();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
            if (option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

    public void setLocOption(LocationClientOption option) { this.option = option == null ? new LocationClientOption() : option; }

    public LocationClientOption getLocOption() { return option; }

    public void registerLocationListener(BDAbstractLocationListener l) { listeners.add(l); }

    public void unRegisterLocationListener(BDAbstractLocationListener l) { listeners.remove(l); }

    public boolean isStarted() { return started; }

    public void start() {
        if (started) return;
        started = true;
        main.post(tick);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(tick);
    }

    @SuppressLint("MissingPermission")
    private BDLocation current() {
        BDLocation b = new BDLocation();
        b.setCoorType(option.coorType);
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (lm != null) for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (best != null) {
                b.setLatitude(best.getLatitude()); b.setLongitude(best.getLongitude()); b.setAltitude(best.getAltitude());
                b.setRadius(best.getAccuracy()); b.setSpeed(best.getSpeed()); b.setDirection(best.hasBearing() ? best.getBearing() : -1);
                b.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                b.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(best.getTime())));
            }
        } catch (SecurityException e) {
            b.setLocType(BDLocation.TypeCriteriaException);
        }
        return b;
    }
}
