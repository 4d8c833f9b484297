package com.drarezo.app.workplace;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The V5 workplace builds its cards from the stored modules; the banner card shows the home-page adverts. */
@RunWith(RobolectricTestRunner.class)
public class WorkplaceFragmentV5Test {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static JsonObject module(String identifier) {
        JsonObject m = new JsonObject();
        m.addProperty("identifier", identifier);
        m.addProperty("name", identifier);
        m.addProperty("version", "1.0.0");
        m.addProperty("modType", 4);
        return m;
    }

    @Test
    public void theBannerShowsTheHomePageAdvert() throws Exception {
        backend.store().list("modules").add(module("com.drarezo.native.ad"));
        backend.store().list("modules").add(module("com.drarezo.native.app"));
        JsonObject media = new JsonObject();
        media.addProperty("url", "http://127.0.0.1:18080/files/none.png");
        media.addProperty("link", "https://example.org/sale");
        media.addProperty("type", 1);
        JsonArray medias = new JsonArray();
        medias.add(media);
        JsonObject ad = new JsonObject();
        ad.addProperty("page", "homepage");
        ad.addProperty("title", "Sale");
        ad.addProperty("startTime", "0");
        ad.addProperty("endTime", String.valueOf(System.currentTimeMillis() + 86400000L));
        ad.add("medias", medias);
        backend.store().list("adverts").add(ad);
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkplaceFragmentV5 fragment = new WorkplaceFragmentV5();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        View banner = null;
        for (long end = Wait.deadline(); (banner == null || !banner.isShown()) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            View root = activity.findViewById(android.R.id.content);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            banner = activity.findViewById(R.id.banner_layout);
        }
        assertTrue(banner != null && banner.isShown());
    }
}

