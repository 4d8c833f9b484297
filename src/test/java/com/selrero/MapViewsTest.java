package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.baidu.mapapi.map.TextureMapView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.milelix.JsBridge;
import com.milelix.JsBridge.Answer;
import com.huawei.hms.maps.HuaweiMap;
import com.milelix.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The Baidu and Huawei map views and the Baidu search module, as JS mounts and calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JsBridge.JavaArguments.class, JsBridge.NoJni.class})
public class MapViewsTest {
    private static JsBridge bridge(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        JsBridge js = new JsBridge();
        js.context.onHostResume(activity);
        return js;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View mount(JsBridge js, Activity activity, String name) {
        ViewManager manager = js.views.get(name);
        View view = manager.createView(7, new ThemedReactContext(js.context, activity), null, null, null);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void baiduMapAddsPointsAndReportsTheUserLocation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge js = bridge(activity);
        TextureMapView view = (TextureMapView) mount(js, activity, "RCTBaiduMapView");
        @SuppressWarnings("unchecked")
        ViewManager<TextureMapView, ?> manager = (ViewManager<TextureMapView, ?>) js.views.get("RCTBaiduMapView");
        manager.receiveCommand(view, 300, JavaOnlyArray.of(JavaOnlyMap.of("id", "a", "latitude", 30.0, "longitude", 120.0)));
        manager.receiveCommand(view, 300, JavaOnlyArray.of(JavaOnlyMap.of("id", "b", "latitude", 31.0, "longitude", 121.0)));
        assertEquals(2, view.getMap().getOverlays().size());
        manager.receiveCommand(view, 100, JavaOnlyArray.of());
        waitFor(() -> js.event("onDidChangeUserLocation") != null);
        assertEquals(121.47, ((ReadableMap) js.event("onDidChangeUserLocation")).getMap("coords").getDouble("longitude"), 0.5);
    }

    @Test
    public void baiduSearchAnswersFromTheService() throws Exception {
        JsBridge js = bridge(Robolectric.buildActivity(Activity.class).setup().get());
        Answer answer = new Answer();
        js.call("MapSearchService", "geoCode", JavaOnlyMap.of("city", "Shanghai", "address", "Nowhere 1"), answer);
        assertEquals("没有找到检索结果", answer.await().error);
    }

    @Test
    public void huaweiMapReportsTheUserLocation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge js = bridge(activity);
        mount(js, activity, "RCTHuaWeiMapView");
        waitFor(() -> js.event("onDidChangeUserLocation") != null);
        assertEquals(121.47, ((ReadableMap) js.event("onDidChangeUserLocation")).getMap("coords").getDouble("longitude_getAddress"), 0.5);
    }

    /** The props of the first render, set before the map is ready, still reach the map. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void huaweiMapTakesItsFirstProps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge js = bridge(activity);
        ViewManager manager = js.views.get("RCTHuaWeiMapView");
        View view = manager.createView(7, new ThemedReactContext(js.context, activity),
                new ReactStylesDiffMap(JavaOnlyMap.of("mapType", 3, "scrollEnabled", false)), null, null);
        activity.setContentView(view);
        waitFor(() -> js.event("onDidChangeUserLocation") != null);
        HuaweiMap map = ReflectionHelpers.getField(view, "map");
        assertEquals(3, map.getMapType());
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());
    }
}
