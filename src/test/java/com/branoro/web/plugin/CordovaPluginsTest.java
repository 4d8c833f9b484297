package com.branoro.web.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.commonui.util.WebHelper;
import com.branoro.utils.QRCodeUtil;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.web.CordovaFragment;
import com.drarezo.web.McCordovaActivity;
import com.huawei.hms.hmsscankit.RemoteView;
import com.milelix.Backend;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubs.server.LocalBackend;

/** The plugins config.xml registers, each driven as a page's cordova.exec(service, action, args) would. */
@RunWith(RobolectricTestRunner.class)
public class CordovaPluginsTest {
    private static LocalBackend backend;
    private McCordovaActivity activity;
    private ExposedJsApi js;
    private int secret;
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

    @Before
    public void openPage() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(McCordovaActivity.class, WebHelper.intent(RuntimeEnvironment.getApplication())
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
    private String exec(String service, String action, Object... args) throws Exception {
        return await(send(service, action, args));
    }

    private String send(String service, String action, Object... args) throws Exception {
        String id = service + (++calls);
        pending = String.valueOf(js.exec(secret, service, action, id, new JSONArray(args).toString()));
        return id;
    }

    private String await(String id) throws Exception {
        String messages = pending;
        for (int i = 0; i < 100 && !messages.contains(id); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            messages += js.retrieveJsMessages(secret, false);
        }
        return messages.substring(messages.indexOf(id) - 4);
    }

    @Test
    public void connectUserLooksUpAndChoosesColleagues() throws Exception {
        assertTrue(exec("ConnectUserPlugin", "getUserByEmpId", "E1002").contains("\"cn\":\"Li Si\""));
        String chooser = send("ConnectUserPlugin", "orgChoose");
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(activity.getPackageName() + ".ChooseActivity", choose.getAction());
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_CHOOSE_RESULT", true).putExtra("EXTRA_CHOOSE_USER", "[{\"uid\":\"lisi\"}]"));
        String chosen = await(chooser);
        assertTrue(chosen, chosen.startsWith("S01") && chosen.contains("\"uid\":\"lisi\""));
    }

    @Test
    public void barcodeScanHandsTheCodeToThePage() throws Exception {
        String scan = send("MideaBarcodePlugin", "scan", 1, 1, 1, 0); // 0: no manual input
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(intent)).setup().get();
        assertEquals(View.GONE, ((View) capture.findViewById(R.id.btn_input).getParent()).getVisibility());
        RemoteView camera = ReflectionHelpers.getField(capture.getSupportFragmentManager().getFragments().get(0), "mRemoteView");
        camera.onFrame(QRCodeUtil.createQRBitmap("ticket-42", 300, 300, null));
        ShadowLooper.idleMainLooper();
        shadowOf(activity).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue(await(scan).contains("{\"text\":\"ticket-42\",\"format\":\"QR_CODE\"}"));
    }

    @Test
    public void fileTransferListsAFailedUpload() throws Exception {
        assertTrue(exec("MCFileTransferPlugin", "upload", new JSONObject().put("url", "http://127.0.0.1:18080/upload")
                .put("files", new JSONArray().put("/sdcard/missing.jpg"))).startsWith("F19"));
        String query = exec("MCFileTransferPlugin", "query");
        assertTrue(query, query.contains("[{\"file\":\"\\/sdcard\\/missing.jpg\",\"state\":\"error\"}]"));
    }

    @Test
    public void audioRecordsToAFile() throws Exception {
        assertTrue(exec("AudioPlugin", "stopRecord").startsWith("F09"));
        exec("AudioPlugin", "startRecord", new JSONObject().put("maxRecordDuration", 5));
        String stopped = exec("AudioPlugin", "stopRecord");
        assertTrue(stopped, new File(stopped.substring(stopped.indexOf(" s") + 2)).exists());
    }

    @Test
    public void documentViewerOpensOfficeFilesOnly() throws Exception {
        assertTrue(exec("MCDocumentViewerPlugin", "previewWithFiles",
                new JSONObject().put("type", "exe").put("url", "http://127.0.0.1/a.exe")).startsWith("F09"));
        exec("MCDocumentViewerPlugin", "previewWithFiles", new JSONObject().put("type", "pdf").put("url", "http://127.0.0.1/a.pdf"));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.drarezo.session.viewer.DocumentViewerActivity",
                activity.getPackageManager().resolveActivity(viewer, 0).activityInfo.name);
        assertEquals("http://127.0.0.1/a.pdf", viewer.getStringExtra("path"));
    }

    @Test
    public void punchDataKeepsWhereAndWhoPunched() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue(exec("MideaMapPlugin", "location").contains("\"latitude\":22.5"));
        exec("MideaSalePlugin", "savePunchData");
        String read = exec("MideaSalePlugin", "readPunchData");
        assertTrue(read, read.contains("\"latitude\":22.5") && read.contains("\"uid\":\"zhangsan\""));
    }
}
