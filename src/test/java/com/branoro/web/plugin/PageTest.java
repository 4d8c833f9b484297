package com.branoro.web.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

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
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.LocalBackend;

/** A page on the local backend whose cordova.exec calls the tests make as cordova.js does. */
public abstract class PageTest {
    protected static LocalBackend backend;
    protected McCordovaActivity activity;
    protected ExposedJsApi js;
    protected int secret;
    private int calls;
    private String pending;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Signs in before the page opens; the user center alone unless a test needs more. */
    protected void login() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
    }

    /** The screen the page opens in. */
    protected Class<? extends McCordovaActivity> screen() {
        return McCordovaActivity.class;
    }

    @Before
    public void openPage() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(screen(), WebHelper.intent(RuntimeEnvironment.getApplication())
                .url("file:///android_asset/www/index.html").get()).setup().get();
        ShadowLooper.idleMainLooper();
        CordovaFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaFragment) fragment = (CordovaFragment) f;
        }
        CordovaBridge bridge = ReflectionHelpers.getField(fragment.getCordovaWebView().getEngine(), "bridge");
        secret = Integer.parseInt(bridge.promptOnJsPrompt(shadowOf(fragment.getWebView()).getLastLoadedUrl(), "", "gap_init:0"));
        js = (ExposedJsApi) shadowOf(fragment.getWebView()).getJavascriptInterface("_cordovaNative");
    }

    /** cordova.exec as cordova.js makes it; returns the first message the native side queues for the call. */
    protected String exec(String service, String action, Object... args) throws Exception {
        return await(send(service, action, args));
    }

    protected String send(String service, String action, Object... args) throws Exception {
        String id = service + (++calls);
        pending = String.valueOf(js.exec(secret, service, action, id, new JSONArray(args).toString()));
        return id;
    }

    String await(String id) throws Exception {
        return await(id, id);
    }

    /** Polls the page's messages until one holds text; returns them from the first for the call id. */
    String await(String id, String text) throws Exception {
        String messages = pending;
        for (long end = Wait.deadline(); !messages.contains(text) && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            messages += js.retrieveJsMessages(secret, false);
        }
        return messages.substring(messages.indexOf(id) - 4);
    }
}
