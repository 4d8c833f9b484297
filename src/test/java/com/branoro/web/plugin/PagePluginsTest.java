package com.branoro.web.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.branoro.commonui.util.WebHelper;
import com.drarezo.web.CordovaFragment;
import com.drarezo.web.McCordovaActivity;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.ExposedJsApi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Actions of the contact, map, sale, audio, share, barcode and document plugins run from a page's cordova.exec. */
@RunWith(RobolectricTestRunner.class)
public class PagePluginsTest {
    private McCordovaActivity activity;
    private ExposedJsApi js;
    private int secret;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(McCordovaActivity.class,
                WebHelper.intent(RuntimeEnvironment.getApplication()).url("file:///android_asset/www/index.html").get()).setup().get();
        ShadowLooper.idleMainLooper();
        CordovaFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaFragment) fragment = (CordovaFragment) f;
        }
        CordovaBridge bridge = ReflectionHelpers.getField(fragment.getCordovaWebView().getEngine(), "bridge");
        secret = Integer.parseInt(bridge.promptOnJsPrompt(shadowOf(fragment.getWebView()).getLastLoadedUrl(), "", "gap_init:0"));
        js = (ExposedJsApi) shadowOf(fragment.getWebView()).getJavascriptInterface("_cordovaNative");
    }

    private String resolved(Intent intent) {
        return activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void aPageOpensACardAndGetsTheChosenUsers() throws Exception {
        assertTrue(js.exec(secret, "ConnectUserPlugin", "vcard", "c1", "[\"lisi\"]").contains("c1"));
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals("lisi", card.getStringExtra("uid"));
        assertEquals("com.drarezo.contacts.activity.V5VCardActivity", resolved(card));

        js.exec(secret, "ConnectUserPlugin", "orgChoose", "c2", "[]");
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.drarezo.contacts.choose.ChooseActivity", resolved(choose));
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_CHOOSE_RESULT", true).putExtra("EXTRA_CHOOSE_USER", "[{\"uid\":\"lisi\"}]"));
        String answer = js.retrieveJsMessages(secret, false);
        assertTrue(answer, answer.contains("c2") && answer.contains("\"uid\":\"lisi\""));
    }

    @Test
    public void aPageGetsTheLocationAndKeepsAPunch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        android.location.LocationManager system = (android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        js.exec(secret, "MideaMapPlugin", "location", "l1", "[]");
        js.exec(secret, "MideaSalePlugin", "savePunchData", "p1", "[]");
        ShadowLooper.idleMainLooper();
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);
        String answers = "";
        for (int i = 0; i < 100 && !(answers.contains("l1") && answers.contains("p1")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            answers += js.retrieveJsMessages(secret, false);
        }
        assertTrue(answers, answers.contains("22.5") && answers.contains("p1"));
        String punches = js.exec(secret, "MideaSalePlugin", "readPunchData", "r1", "[]");
        assertTrue(punches, punches.contains("\"latitude\":22.5"));
    }

    @Test
    public void aPageRecordsAudioAndSharesToAPlatform() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        assertTrue(js.exec(secret, "AudioPlugin", "startRecord", "a1", "[{\"maxRecordDuration\":5}]").contains("S11 a1"));
        String stopped = js.exec(secret, "AudioPlugin", "stopRecord", "a2", "[]");
        assertTrue(stopped, stopped.contains("S01 a2") && stopped.contains(".amr"));

        js.exec(secret, "SocialSharePlugin", "socialShare", "s1",
                "[{\"platform\":1,\"actionType\":1,\"title\":\"News\",\"url\":\"http://127.0.0.1/news\"}]");
        ShadowLooper.idleMainLooper();
        String shared = js.retrieveJsMessages(secret, false);
        assertTrue(shared, shared.contains("F09 s1") && shared.contains("WEIXIN is not available"));
    }

    @Test
    public void aPageBuildsAQrCodeImage() throws Exception {
        String answer = js.exec(secret, "MideaBarcodePlugin", "buildQRcodeImage", "q1", "[{\"content\":\"hello\"}]");
        String name = answer.substring(answer.indexOf("tmp_"), answer.indexOf(".png") + 4);
        assertTrue(answer, android.graphics.BitmapFactory.decodeFile(new java.io.File(activity.getCacheDir(), name).getPath()).getWidth() == 480);
    }

    @Test
    public void aPageOpensADocumentInTheViewer() throws Exception {
        String answer = js.exec(secret, "MCDocumentViewerPlugin", "previewWithFiles", "d1",
                "[{\"type\":\"pdf\",\"url\":\"http://127.0.0.1/a.pdf\",\"title\":\"Report\"}]");
        assertTrue(answer, answer.contains("d1"));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.drarezo.session.viewer.DocumentViewerActivity", resolved(viewer));
        assertEquals("Report", viewer.getStringExtra("title"));
    }
}
