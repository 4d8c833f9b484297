package com.drarezo.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.branoro.commonui.util.WebHelper;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.web.CordovaFragment;
import com.drarezo.web.McCordovaActivity;
import com.milelix.Backend;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.json.JSONObject;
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

/** A page's cordova.exec("ImPlugin", ...) runs through ImPluginImpl, which asks the main process. */
@RunWith(RobolectricTestRunner.class)
public class ImPluginImplTest {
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
    public void aPageGetsEmployeeNamesThroughTheImPlugin() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        McCordovaActivity activity = Robolectric.buildActivity(McCordovaActivity.class,
                WebHelper.intent(RuntimeEnvironment.getApplication()).url("file:///android_asset/www/index.html").get())
                .setup().get();
        ShadowLooper.idleMainLooper();
        CordovaFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaFragment) fragment = (CordovaFragment) f;
        }
        CordovaBridge bridge = ReflectionHelpers.getField(fragment.getCordovaWebView().getEngine(), "bridge");
        int secret = Integer.parseInt(bridge.promptOnJsPrompt(
                shadowOf(fragment.getWebView()).getLastLoadedUrl(), "", "gap_init:0"));
        ExposedJsApi js = (ExposedJsApi) shadowOf(fragment.getWebView()).getJavascriptInterface("_cordovaNative");
        js.exec(secret, "ImPlugin", "queryEmployeeNamesWithUids", "ImPlugin1",
                new JSONArray().put(new JSONObject().put("uids", "[\"lisi\"]")).toString());
        String messages = "";
        for (int i = 0; i < 100 && !messages.contains("ImPlugin1"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            String m = js.retrieveJsMessages(secret, false);
            if (m != null) messages += m;
        }
        assertTrue(messages, messages.contains("ImPlugin1") && messages.contains("Si Li"));
    }
}
