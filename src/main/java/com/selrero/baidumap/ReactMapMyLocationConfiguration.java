/*
 * How the user's position is drawn, from the userLocationViewParams prop: locationMode
 * ("normal", "following", "compass"), enableDirection, image (drawable name) and the accuracy
 * circle colours.
 */
package com.selrero.baidumap;

import android.content.Context;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.facebook.react.bridge.ReadableMap;

public class ReactMapMyLocationConfiguration {
    private final Context context;
    private MyLocationConfiguration configuration =
            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);

    public ReactMapMyLocationConfiguration(Context context) {
        this.context = context;
    }

    public void buildConfiguration(ReadableMap params) {
        if (params == null) return;
        MyLocationConfiguration.LocationMode mode = MyLocationConfiguration.LocationMode.NORMAL;
        if (params.hasKey("locationMode")) {
            String m = params.getString("locationMode");
            if ("following".equals(m)) mode = MyLocationConfiguration.LocationMode.FOLLOWING;
            else if ("compass".equals(m)) mode = MyLocationConfiguration.LocationMode.COMPASS;
        }
        boolean direction = !params.hasKey("enableDirection") || params.getBoolean("enableDirection");
        BitmapDescriptor icon = null;
        if (params.hasKey("image")) {
            int res = context.getResources().getIdentifier(params.getString("image"), "drawable", context.getPackageName());
            if (res != 0) icon = BitmapDescriptorFactory.fromResource(res);
        }
        if (params.hasKey("accuracyCircleFillColor") || params.hasKey("accuracyCircleStrokeColor")) {
            int fill = params.hasKey("accuracyCircleFillColor") ? params.getInt("accuracyCircleFillColor") : 0x22007AFF;
            int stroke = params.hasKey("accuracyCircleStrokeColor") ? params.getInt("accuracyCircleStrokeColor") : 0x66007AFF;
            configuration = new MyLocationConfiguration(mode, direction, icon, fill, stroke);
        } else {
            configuration = new MyLocationConfiguration(mode, direction, icon);
        }
    }

    public MyLocationConfiguration getConfiguration() {
        return configuration;
    }
}
