package com.branoro.web.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.utils.QRCodeUtil;
import com.drarezo.mobile.sdk.R;
import com.huawei.hms.hmsscankit.RemoteView;

import net.gotev.uploadservice.UploadService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The plugins config.xml registers, each driven as a page's cordova.exec(service, action, args) would. */
@RunWith(RobolectricTestRunner.class)
public class CordovaPluginsTest extends PageTest {
    @Test
    public void connectUserLooksUpAndChoosesColleagues() throws Exception {
        assertTrue(exec("ConnectUserPlugin", "getUserByEmpId", "E1002").contains("\"cn\":\"Li Si\""));
        exec("ConnectUserPlugin", "vcard", "lisi");
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.drarezo.contacts.activity.V5VCardActivity", activity.getPackageManager().resolveActivity(card, 0).activityInfo.name);
        assertEquals("lisi", card.getStringExtra("uid"));
        String chooser = send("ConnectUserPlugin", "orgChoose");
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(activity.getPackageName() + ".ChooseActivity", choose.getAction());
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_CHOOSE_RESULT", true).putExtra("EXTRA_CHOOSE_USER", "[{\"uid\":\"lisi\"}]"));
        String chosen = await(chooser);
        assertTrue(chosen, chosen.startsWith("S01") && chosen.contains("\"uid\":\"lisi\""));
    }

    @Test
    public void aCancelledColleagueChoiceAnswersThePage() throws Exception {
        String chooser = send("ConnectUserPlugin", "orgChoose");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(await(chooser).startsWith("F09"));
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
    public void theScanScreenOutlivesARotation() {
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().recreate().get();
        assertEquals(1, capture.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void qrCodeImageIsWrittenForThePage() throws Exception {
        String answer = exec("MideaBarcodePlugin", "buildQRcodeImage", new JSONObject().put("content", "hello"));
        String name = answer.substring(answer.indexOf("tmp_"), answer.indexOf(".png") + 4);
        assertEquals(480, android.graphics.BitmapFactory.decodeFile(new File(activity.getCacheDir(), name).getPath()).getWidth());
    }

    @Test
    public void compressShrinksAPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(activity.getExternalCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        String compressed = exec("MideaCommonPlugin", "compress", new JSONObject().put("size", 1)
                .put("image_paths", new JSONArray().put(Uri.fromFile(photo).toString())));
        File small = new File(Uri.parse(new JSONObject(compressed.substring(compressed.indexOf('{')))
                .getJSONArray("image_paths").getString(0)).getPath());
        assertTrue(compressed, small.exists() && small.length() < photo.length());
    }

    @Test
    public void socialShareGoesToTheChosenPlatform() throws Exception {
        String moments = exec("SocialSharePlugin", "socialShare", new JSONObject().put("platform", 3).put("actionType", 1)
                .put("title", "Notice").put("url", "http://127.0.0.1/notice"));
        assertTrue(moments, moments.contains("WEIXIN_CIRCLE is not available")); // the share SDK stand-in's answer
        assertTrue(exec("SocialSharePlugin", "socialShare", new JSONObject().put("platform", 2).put("actionType", 5)
                .put("imageUrl", "data:image/png,raw")).contains("Unsupported imageUrl"));
    }

    @Test
    public void aShareWithoutAPlatformIsRefused() throws Exception {
        assertTrue(exec("SocialSharePlugin", "socialShare", new JSONObject().put("actionType", 1)
                .put("title", "Notice").put("url", "http://127.0.0.1/notice")).contains("Unsupported platform"));
    }

    @Test
    public void fileTransferUploadsForThePage() throws Exception {
        File file = new File(activity.getCacheDir(), "report.txt");
        Files.write(file.toPath(), "quarterly figures".getBytes(StandardCharsets.UTF_8));
        String upload = send("MCFileTransferPlugin", "upload", new JSONObject().put("url", "http://127.0.0.1:18080/file/upload")
                .put("files", new JSONArray().put(file.getPath()).put("/sdcard/missing.jpg")));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(activity.getPackageManager().resolveService(start, 0));
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1); // as the system would
        String uploaded = await(upload, "callback");
        String key = uploaded.substring(uploaded.indexOf("\"callback\":\"") + 12, uploaded.lastIndexOf('"'));
        assertTrue(uploaded, new String(backend.store().file(key), StandardCharsets.UTF_8).contains("quarterly figures"));
        String query = exec("MCFileTransferPlugin", "query");
        assertTrue(query, query.contains("report.txt\",\"state\":\"finish\"") && query.contains("missing.jpg\",\"state\":\"error\""));
    }

    @Test
    public void aCancelledFilePickAnswersTheUploadAndTheNextUploadSendsItsFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String pick = send("MCFileTransferPlugin", "upload", new JSONObject().put("url", "http://127.0.0.1:18080/file/upload")
                .put("isChoiceLocalFile", true));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(await(pick).startsWith("F09"));
        File file = new File(activity.getCacheDir(), "report.txt");
        Files.write(file.toPath(), "quarterly figures".getBytes(StandardCharsets.UTF_8));
        send("MCFileTransferPlugin", "upload", new JSONObject().put("url", "http://127.0.0.1:18080/file/upload")
                .put("files", new JSONArray().put(file.getPath())));
        boolean uploading = false;
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            uploading |= UploadService.class.getName().equals(start.getComponent().getClassName());
        }
        assertTrue(uploading);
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
        ShadowLocationManager gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        gps.simulateLocation(fix);
        assertTrue(exec("MideaMapPlugin", "location").contains("\"latitude\":22.5"));
        String save = send("MideaSalePlugin", "savePunchData");
        fix.setTime(System.currentTimeMillis());
        gps.simulateLocation(fix); // the next fix, should the last one be too old
        await(save);
        String read = exec("MideaSalePlugin", "readPunchData");
        assertTrue(read, read.contains("\"latitude\":22.5") && read.contains("\"uid\":\"zhangsan\""));
    }

    @Test
    public void updatesInGpsCoordinatesComeAtTheDefaultInterval() throws Exception {
        send("MideaMapPlugin", "startUpdatingLocation", "1"); // coordinates: GPS
        ShadowLooper.idleMainLooper();
        ShadowLocationManager gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        assertEquals(2000, gps.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
    }

    @Test
    public void deletingPunchDataAnswersThePage() throws Exception {
        assertTrue(exec("MideaSalePlugin", "deletePunchData").startsWith("S01"));
    }

    @Test
    public void mapLinksKeepThePlaceNamesWhole() throws Exception {
        send("MideaMapPlugin", "navTo", 113.9, 22.5, "Tea & Coffee");
        assertEquals("Tea & Coffee", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("poiname"));
        send("MideaMapPlugin", "navToWithFrom", 113.9, 22.5, 113.8, 22.4, "Tea & Coffee");
        assertEquals("Tea & Coffee", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("dname"));
    }

    @Test
    public void aPageOpensTheHomeScreen() throws Exception {
        assertTrue(exec("MideaCommonPlugin", "showAppView", "main").startsWith("S01"));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.drarezo.main.activity.MainActivity", activity.getPackageManager().resolveActivity(home, 0).activityInfo.name);
    }
}
