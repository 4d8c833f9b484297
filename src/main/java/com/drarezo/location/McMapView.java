package com.drarezo.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A plain map (no tiles): the own location in the centre, markers placed around it on a local
 * flat projection, a tap reports its latitude/longitude. The own location comes from
 * LocationManager while the bound lifecycle is started. The intent extras "lat"/"lng"/"address"
 * put a marker at that place.
 */
public class McMapView extends View {
    private static final String STATE_MARKER = "mc_map_marker";
    /** Metres per pixel of the drawing. */
    private static final double METERS_PER_PX = 2.0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ILocation<?> lastKnownLocation;
    private ILocation<?> marker;
    private Function1<? super ILocation<?>, Unit> onLocationChange;
    private Function2<? super Double, ? super Double, Unit> onMapClick;
    private final LocationListener listener = location -> {
        if (location.getErrorCode() == 0) {
            lastKnownLocation = location;
            invalidate();
            if (onLocationChange != null) onLocationChange.invoke(location);
        }
    };

    public McMapView(Context context) {
        super(context);
    }

    public McMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public McMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle extras, Bundle savedInstanceState) {
        Bundle source = savedInstanceState != null && savedInstanceState.containsKey(STATE_MARKER + "lat")
                ? savedInstanceState : extras;
        String prefix = source == savedInstanceState ? STATE_MARKER : "";
        if (source != null && source.containsKey(prefix + "lat") && source.containsKey(prefix + "lng")) {
            marker = new Point(source.getDouble(prefix + "lat"), source.getDouble(prefix + "lng"),
                    source.getString(prefix + "address"));
        }
        LocationManager.getInstance().bind(getContext());
    }

    /** Follows the own location while [lifecycle] is started. */
    public void bindLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                LocationManager.getInstance().requestLocationUpdates(
                        new LocationRequest.Companion.Builder().setInterval(5000).build(), listener);
            } else if (event == Lifecycle.Event.ON_STOP) {
                LocationManager.getInstance().removeUpdates(listener);
            }
        });
    }

    public void onSaveInstanceState(Bundle outState) {
        if (marker != null) {
            outState.putDouble(STATE_MARKER + "lat", marker.getLatitude());
            outState.putDouble(STATE_MARKER + "lng", marker.getLongitude());
            outState.putString(STATE_MARKER + "address", marker.getAddress());
        }
    }

    public void setOnLocationChangeListener(Function1<? super ILocation<?>, Unit> listener) {
        this.onLocationChange = listener;
    }

    public void setOnMapClickListener(Function2<? super Double, ? super Double, Unit> listener) {
        this.onMapClick = listener;
    }

    /** Puts the (single) marker at (lat, lng) titled [title]. */
    public void addMarker(String title, double lat, double lng) {
        marker = new Point(lat, lng, title);
        invalidate();
    }

    public ILocation<?> getLastKnownLocation() {
        return lastKnownLocation;
    }

    /** The marker's place, or null when there is none. */
    public ILocation<?> getShowInWindowMarkerLocation() {
        return marker;
    }

    private double[] center() {
        if (lastKnownLocation != null) return new double[]{lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()};
        if (marker != null) return new double[]{marker.getLatitude(), marker.getLongitude()};
        return new double[]{0, 0};
    }

    private float[] toScreen(double lat, double lng) {
        double[] c = center();
        double dy = (lat - c[0]) * 111_320.0;
        double dx = (lng - c[1]) * 111_320.0 * Math.cos(Math.toRadians(c[0]));
        return new float[]{(float) (getWidth() / 2.0 + dx / METERS_PER_PX), (float) (getHeight() / 2.0 - dy / METERS_PER_PX)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFF2EFE9);
        paint.setStyle(Paint.Style.FILL);
        if (lastKnownLocation != null) {
            float[] p = toScreen(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            paint.setColor(0xFF2F80ED);
            canvas.drawCircle(p[0], p[1], 12, paint);
        }
        if (marker != null) {
            float[] p = toScreen(marker.getLatitude(), marker.getLongitude());
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], 10, paint);
            if (marker.getAddress() != null) {
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(32);
                canvas.drawText(marker.getAddress(), p[0] + 16, p[1] - 16, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onMapClick != null) {
            double[] c = center();
            double dy = (getHeight() / 2.0 - event.getY()) * METERS_PER_PX;
            double dx = (event.getX() - getWidth() / 2.0) * METERS_PER_PX;
            double lat = c[0] + dy / 111_320.0;
            double lng = c[1] + dx / (111_320.0 * Math.max(0.01, Math.cos(Math.toRadians(c[0]))));
            onMapClick.invoke(lat, lng);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A place on the map. */
    private static final class Point implements ILocation<Object> {
        private final double lat;
        private final double lng;
        private final String address;

        Point(double lat, double lng, String address) {
            this.lat = lat;
            this.lng = lng;
            this.address = address;
        }

        @Override public Object getSource() { return null; }
        @Override public int getErrorCode() { return 0; }
        @Override public String getErrorInfo() { return null; }
        @Override public double getLatitude() { return lat; }
        @Override public double getLongitude() { return lng; }
        @Override public float getAccuracy() { return 0; }
        @Override public String getAddress() { return address; }
        @Override public String getCountry() { return null; }
        @Override public String getProvince() { return null; }
        @Override public String getCity() { return null; }
        @Override public String getCityCode() { return null; }
        @Override public String getDistrict() { return null; }
        @Override public String getStreet() { return null; }
    }
}
