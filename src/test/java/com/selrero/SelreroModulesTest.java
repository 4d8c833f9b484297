package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.JsBridge;
import com.milelix.JsBridge.Answer;
import com.milelix.Wait;
import com.selrero.chooseimage.imagechoosemodule.MultiImageSelectorActivity;
import com.selrero.mpaas.R;
import com.selrero.mpaas.WebViewActivity;
import com.selrero.chooseimage.camera.VideoCameraActivity;
import com.selrero.chooseimage.imagechoosemodule.bean.Image;
import com.selrero.track.dbTables.DaoMaster;
import com.selrero.track.dbTables.UserActiveLogModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalBackend;

/** The selrero React Native modules, reached through MainApplication's packages as JS reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JsBridge.JavaArguments.class, JsBridge.NoJni.class})
public class SelreroModulesTest {
    private static File png() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void permissionStatusFollowsTheGrant() throws Exception {
        JsBridge js = new JsBridge();
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        Answer before = new Answer();
        js.call("SelreRoSystemPermissionsManager", "getPermissionStatus", "camera", before);
        assertEquals("undetermined", before.value);
        Answer unknown = new Answer();
        js.call("SelreRoSystemPermissionsManager", "getPermissionStatus", "bluetooth", unknown);
        assertEquals("ReactNativePermissions: unknown permission type - bluetooth", unknown.error);
        js.call("SelreRoSystemPermissionsManager", "getPermissionStatusWithPop", "camera", "to scan codes", new Answer());
        TextView notice = ShadowDialog.getLatestDialog().findViewById(com.selrero.permissions.R.id.tv_notice);
        assertEquals("to scan codes", notice.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Answer request = new Answer();
        js.call("SelreRoSystemPermissionsManager", "requestPermission", "camera", "to take photos", request);
        assertEquals("authorized", request.value);
    }

    @Test
    public void trackLogsAreStoredUnderTheLoginAndUploaded() throws Exception {
        LocalBackend backend = Backend.start();
        try {
            JsBridge js = new JsBridge();
            Answer noTime = new Answer();
            js.call("SelreRoTrack", "recordTrackLog", JavaOnlyMap.of("id", "a0", "eventType", "click", "eventName", "open"), noTime);
            assertEquals("eventTime is null", noTime.error);
            Answer login = new Answer();
            js.call("SelreRoTrack", "recordLoginLog", JavaOnlyMap.of("id", "l1", "userID", "zhangsan",
                    "loginType", "password", "loginTime", "2026-12-18 09:00:00"), login);
            assertEquals("save success", login.value);
            Answer action = new Answer();
            js.call("SelreRoTrack", "recordTrackLog", JavaOnlyMap.of("id", "a1", "eventType", "click",
                    "eventName", "open", "eventTime", "2026-12-18 09:01:00"), action);
            assertEquals("save success", action.value);
            List<UserActiveLogModel> stored = new DaoMaster(new DaoMaster.DevOpenHelper(js.context, "trackDb").getWritableDb())
                    .newSession().getUserActiveLogModelDao().loadAll();
            assertEquals("zhangsan", stored.get(0).getUserID());
            assertEquals("l1", stored.get(0).getLoginId());
            // five free-form records of one sender and category: the first four go up as one batch
            for (int i = 0; i < 5; i++) {
                js.call("SelreRoTrack", "recordAnyTrackLog", JavaOnlyMap.of("categoryKey", "page", "sendUserId", "zhangsan", "n", i), new Answer());
            }
            for (long end = Wait.deadline(); backend.store().list("anyTracks").size() == 0 && Wait.before(end); ) Thread.sleep(50);
            assertEquals("zhangsan", backend.store().list("trackLogs").get(0).getAsJsonObject()
                    .getAsJsonObject("userLoginLog").get("userID").getAsString());
            JsonObject batch = backend.store().list("anyTracks").get(0).getAsJsonObject();
            assertEquals(4, batch.getAsJsonArray("logs").size());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void filesAreCompressedAndUploaded() throws Exception {
        LocalBackend backend = Backend.start();
        try {
            JsBridge js = new JsBridge();
            js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
            Answer answer = new Answer();
            js.call("SelreRoNetworkingManager", "putFile", JavaOnlyMap.of("filePath", png().getPath(), "objectKey", "k1",
                    "urlString", "http://127.0.0.1:" + backend.restPort() + "/MobileBusiness/FileUploadService/api/upload"), answer);
            String url = ((ReadableArray) answer.await().value).getString(0);
            assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.restPort() + "/files/"));
            Answer both = new Answer();
            js.call("SelreRoNetworkingManager", "uploadFiles", JavaOnlyMap.of("urlString", "http://127.0.0.1:" + backend.restPort()
                    + "/MobileBusiness/FileUploadService/api/upload", "files", JavaOnlyArray.of(JavaOnlyMap.of("filePath", png().getPath(),
                    "objectKey", "k2"), JavaOnlyMap.of("filePath", png().getPath(), "objectKey", "k3"))), both);
            assertEquals(2, ((ReadableArray) both.await().value).size());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aPictureWithoutExtensionIsUploaded() throws Exception {
        LocalBackend backend = Backend.start();
        try {
            JsBridge js = new JsBridge();
            js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
            File picture = new File(Environment.getExternalStorageDirectory(), "picture");
            assertTrue(png().renameTo(picture));
            Answer answer = new Answer();
            js.call("SelreRoNetworkingManager", "putFile", JavaOnlyMap.of("filePath", picture.getPath(), "objectKey", "k4",
                    "urlString", "http://127.0.0.1:" + backend.restPort() + "/MobileBusiness/FileUploadService/api/upload"), answer);
            assertNull(answer.await().error);
            assertEquals(1, ((ReadableArray) answer.value).size());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void imagesAreReadAndPickedThroughTheSelector() throws Exception {
        JsBridge js = new JsBridge();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        js.context.onHostResume(activity);
        String path = png().getPath();
        Answer read = new Answer();
        js.call("ReadImageDataManager", "readImage", JavaOnlyMap.of("filePath", path), read);
        assertNotNull(((ReadableMap) read.value).getString("imageData"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Answer picked = new Answer();
        js.call("SelreRoImagePickerManager", "launchImageLibrary", JavaOnlyMap.of("maxCount", 3), picked);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra("max_select_count", 0));
        Robolectric.buildActivity(MultiImageSelectorActivity.class, picker).setup();
        ArrayList<Image> chosen = new ArrayList<>();
        chosen.add(new Image(path, 40, 20));
        js.context.onActivityResult(activity, 2, Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
        ReadableMap first = ((JavaOnlyArray) picked.value).getMap(0);
        assertEquals(path, first.getString("filePath"));
        assertEquals(40, first.getInt("width"));
        assertNull(picked.error);
    }

    @Test
    public void imagesAreCompressedAndSharpened() throws Exception {
        JsBridge js = new JsBridge();
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        String path = png().getPath();
        Answer compressed = new Answer();
        js.call("ReadImageDataManager", "compression", JavaOnlyMap.of("filePath", path, "threshold", 0), compressed);
        String small = ((ReadableMap) compressed.await().value).getString("filePath");
        assertTrue(small, small.contains("pic_compression_") && new File(small).length() > 0);
        Answer sharp = new Answer();
        js.call("ReadImageDataManager", "sharpen", JavaOnlyMap.of("filePath", path), sharp);
        assertTrue(new File(((ReadableMap) sharp.value).getString("filePath")).length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharpeningAFileThatIsNoPictureIsRejected() throws Exception {
        JsBridge js = new JsBridge();
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        Answer sharp = new Answer();
        js.call("ReadImageDataManager", "sharpen", JavaOnlyMap.of("filePath", text.getPath()), sharp);
        assertEquals("sharpen fail", sharp.error);
    }

    @Test
    public void imagesAreReadInBatchesAndContrasted() throws Exception {
        JsBridge js = new JsBridge();
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        String path = png().getPath();
        Answer read = new Answer();
        js.call("ReadImageDataManager", "readImages", JavaOnlyArray.of(JavaOnlyMap.of("filePath", path), JavaOnlyMap.of("filePath", path, "scale", 0.5)), read);
        ReadableArray images = (ReadableArray) read.await().value;
        assertEquals(2, images.size());
        assertNotNull(images.getMap(1).getString("imageData"));
        Answer contrast = new Answer();
        js.call("ReadImageDataManager", "contrast", JavaOnlyMap.of("filePath", path), contrast);
        assertTrue(new File(((ReadableMap) contrast.value).getString("filePath")).length() > 0);
        Answer video = new Answer();
        js.call("ReadImageDataManager", "compressionVideo", JavaOnlyMap.of("filePath", "/sdcard/v.mp4"), video);
        assertEquals("/sdcard/v.mp4", ((ReadableMap) video.value).getString("oupPath"));
    }

    @Test
    public void videoThumbnailsAndRecordingsComeBack() throws Exception {
        JsBridge js = new JsBridge();
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("/sdcard/v.mp4"), 1, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        Answer thumb = new Answer();
        js.call("SelreRoImagePickerManager", "getVideoThumbnailImage", JavaOnlyMap.of("videoPath", "/sdcard/v.mp4"), thumb);
        assertTrue(new File(((ReadableMap) thumb.await().value).getString("thumbnail")).length() > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Answer video = new Answer();
        js.call("SelreRoImagePickerManager", "captureVideo", video);
        Intent recorder = shadowOf(js.context.getCurrentActivity()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(VideoCameraActivity.class, recorder).setup().get();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        android.net.Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File clip = new File(screen.getExternalFilesDir(null), out.getLastPathSegment());
        png().renameTo(clip);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getPath()), 1, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        ReadableMap recorded = (ReadableMap) video.await().value;
        assertEquals(clip.getPath(), recorded.getString("filePath"));
        assertEquals(40, recorded.getInt("width"));
    }

    @Test
    public void cameraPhotoComesBackWithItsSize() throws Exception {
        JsBridge js = new JsBridge();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        js.context.onHostResume(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Answer photo = new Answer();
        js.call("SelreRoImagePickerManager", "launchCamera", JavaOnlyMap.of("IsCamera", 0), photo);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        android.net.Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png().renameTo(new File(android.os.Environment.getExternalStorageDirectory(), "yuanxinpic/" + shot.getLastPathSegment()));
        js.context.onActivityResult(activity, camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(40, ((ReadableMap) photo.value).getInt("width"));
    }

    @Test
    public void webViewScreenOpensTheUrlWithItsTitle() throws Exception {
        JsBridge js = new JsBridge();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        js.context.onHostResume(activity);
        js.call("RNMpaas", "startWebView", "Notice", "http://127.0.0.1/notice.html", "agent/1.0", JavaOnlyMap.of("waterStr", "zhangsan"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Notice", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().contains("agent/1.0"));
    }
}
