package com.branoro.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.branoro.commonui.util.WebHelper;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.web.CordovaFragment;
import com.drarezo.web.McCordovaActivity;
import com.milelix.Backend;
import com.milelix.Wait;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.LocalBackend;

/**
 * A page's cordova.exec("MideaUserPlugin", "getUser") goes through the Cordova bridge to the plugin
 * config.xml registers, which asks the main process over WebService's binder pool (IOrganization).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void aPageGetsAUserFromTheMainProcess() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        String page = "file:///android_asset/www/index.html";
        McCordovaActivity activity = Robolectric.buildActivity(McCordovaActivity.class,
                WebHelper.intent(RuntimeEnvironment.getApplication()).url(page).get()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(WebAidlManger.isConnected());
        CordovaFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaFragment) fragment = (CordovaFragment) f;
        }
        // What cordova.js does: prompt("gap_init:0") for the bridge secret, then _cordovaNative.exec and polls.
        CordovaBridge bridge = ReflectionHelpers.getField(fragment.getCordovaWebView().getEngine(), "bridge");
        String origin = shadowOf(fragment.getWebView()).getLastLoadedUrl();
        int secret = Integer.parseInt(bridge.promptOnJsPrompt(origin, "", "gap_init:0"));
        ExposedJsApi js = (ExposedJsApi) shadowOf(fragment.getWebView()).getJavascriptInterface("_cordovaNative");
        js.exec(secret, "MideaUserPlugin", "getUser", "MideaUserPlugin1",
                new JSONArray().put("lisi").put(MucSdk.appKey()).toString());
        String messages = "";
        for (long end = Wait.deadline(); !messages.contains("MideaUserPlugin1") && Wait.before(end); ) {
            Thread.sleep(50);
            String m = js.retrieveJsMessages(secret, false);
            if (m != null) messages += m;
        }
        assertTrue(messages, messages.contains("MideaUserPlugin1") && messages.contains("Si Li"));
    }
}
