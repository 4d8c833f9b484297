package com.branoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drarezo.app.fragment.WebViewFragment;
import com.drarezo.found.fragment.FoundWebFragment;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonObject;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The older Cordova tabs (work center web card, found page) load their link into the Cordova web view. */
@RunWith(RobolectricTestRunner.class)
public class MideaCordovaFragmentTest {
    private static final String LINK = "https://news.example.com/today";
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static String loadedUrl(Fragment fragment) throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100 && (((MideaCordovaFragment) fragment).appView == null
                || shadowOf((WebView) ((MideaCordovaFragment) fragment).appView.getView()).getLastLoadedUrl() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return shadowOf((WebView) ((MideaCordovaFragment) fragment).appView.getView()).getLastLoadedUrl();
    }

    @Test
    public void aWorkCenterWebCardLoadsItsModulesLink() throws Exception {
        JsonObject module = new JsonObject();
        module.addProperty("identifier", "mod.news");
        module.addProperty("name", "News");
        module.addProperty("version", "1.0.0");
        module.addProperty("modType", 1);
        module.addProperty("foreignUrl", LINK);
        module.addProperty("hidden", true);
        backend.store().list("modules").add(module);
        assertEquals(LINK, loadedUrl(WebViewFragment.newInstance("mod.news", LINK)));
    }

    @Test
    public void theFoundPageLoadsItsLinkWithoutTheTokenCookieOnItsDomain() throws Exception {
        assertEquals(LINK, loadedUrl(FoundWebFragment.newInstance(LINK)));
        assertNull(CookieManager.getInstance().getCookie(".example.com"));
    }

    @Test
    public void aWebLinkWithTelInItsQueryIsNotSentToTheDialer() throws Exception {
        JsonObject module = new JsonObject();
        module.addProperty("identifier", "mod.hotels");
        module.addProperty("name", "Hotels");
        module.addProperty("version", "1.0.0");
        module.addProperty("modType", 1);
        module.addProperty("foreignUrl", LINK);
        module.addProperty("hidden", true);
        backend.store().list("modules").add(module);
        WebViewFragment fragment = WebViewFragment.newInstance("mod.hotels", LINK);
        assertEquals(LINK, loadedUrl(fragment));
        WebView view = (WebView) fragment.appView.getView();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://news.example.com/search?q=hotel:5");
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertNull(started == null ? null : started.getAction() + " " + started.getData());
    }
}
