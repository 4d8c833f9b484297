package com.branoro.web.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.branoro.commonui.util.WebHelper;
import com.branoro.videorecord.record.CameraActivity;
import com.drarezo.web.CordovaFragment;
import com.drarezo.web.McCordovaActivity;
import com.milelix.Wait;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A page's cordova.exec("MideaCommonPlugin", ...) runs through the plugin config.xml registers. */
@RunWith(RobolectricTestRunner.class)
public class MideaCommonPluginTest {
    private McCordovaActivity activity;
    private CordovaPlugin plugin;
    private final List<PluginResult> results = new ArrayList<>();
    private CallbackContext callback;

    @Before
    public void openPage() {
        Intent intent = WebHelper.intent(RuntimeEnvironment.getApplication())
                .url("file:///android_asset/www/index.html").title("Local").get();
        activity = Robolectric.buildActivity(McCordovaActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        CordovaFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaFragment) fragment = (CordovaFragment) f;
        }
        plugin = fragment.getCordovaWebView().getPluginManager().getPlugin("MideaCommonPlugin");
        callback = new CallbackContext("cb1", fragment.getCordovaWebView()) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
    }

    /** Runs [action] and returns its answer once it comes. */
    private String run(String action, JSONArray args) throws Exception {
        int before = results.size();
        plugin.execute(action, args, callback);
        for (long end = Wait.deadline(); results.size() == before && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        PluginResult result = results.get(before);
        assertEquals(action, PluginResult.Status.OK.ordinal(), result.getStatus());
        return result.getStrMessage() != null ? result.getStrMessage() : result.getMessage();
    }

    @Test
    public void copyThenPasteGoesThroughTheClipboard() throws Exception {
        plugin.execute("copy", new JSONArray().put("hello web"), callback);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello web", clipboard.getText().toString());
        plugin.execute("paste", new JSONArray(), callback);
        assertEquals(2, results.size());
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(1).getStatus());
        assertEquals("hello web", results.get(1).getStrMessage());
    }

    @Test
    public void pasteFromAnEmptyClipboardAnswersEmptyText() throws Exception {
        assertEquals("", run("paste", new JSONArray()));
    }

    @Test
    public void aPageKeepsValuesAndReadsTheDeviceAndLanguage() throws Exception {
        run("saveH5Info", new JSONArray().put("token").put("t-1"));
        assertEquals("t-1", run("getH5Info", new JSONArray().put("token")));
        run("cleanH5Info", new JSONArray().put("token"));
        assertEquals("", run("getH5Info", new JSONArray().put("token")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        assertEquals("local-app-key", new JSONObject(run("getDeviceInfo", new JSONArray())).getString("appKey"));
        assertEquals("en", new JSONObject(run("language", new JSONArray())).getString("language"));
    }

    @Test
    public void aPageOpensOtherAppsAndPages() throws Exception {
        run("sendSms", new JSONArray().put("13800000002").put("see you"));
        assertEquals("see you", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
        run("openSysBrowser", new JSONArray().put("http://127.0.0.1/news"));
        assertEquals("http://127.0.0.1/news", shadowOf(activity).getNextStartedActivity().getDataString());
        plugin.execute("openUrl", new JSONArray().put("file:///android_asset/www/index.html").put(new JSONObject().put("mtitle", "Two")), callback);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(McCordovaActivity.class.getName(), activity.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        assertEquals("Two", page.getStringExtra("sharePageTitle"));
        plugin.execute("showShare", new JSONArray().put(new JSONObject().put("title", "News").put("url", "http://127.0.0.1/news")), callback);
        assertEquals("News", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void videoRecordOpensTheCameraWithThePagesTimeLimit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        plugin.execute("videoRecord", new JSONArray().put(5), callback);
        Intent camera = null;
        for (long end = System.currentTimeMillis() + 30_000; camera == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            camera = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CameraActivity.class.getName(), activity.getPackageManager().resolveActivity(camera, 0).activityInfo.name);
        assertEquals(5, camera.getLongExtra(CameraActivity.RECORD_TIME_LIMIT, 10)); // the camera reads its limit as a long
    }
}
