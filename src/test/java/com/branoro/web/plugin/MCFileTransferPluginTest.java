package com.branoro.web.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.branoro.activity.ModuleWebActivity;
import com.branoro.commonui.util.WebHelper;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.web.CordovaFragment;
import com.milelix.Backend;

import net.gotev.uploadservice.UploadService;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.LocalBackend;

/** A page uploads a file through MCFileTransferPlugin (the main process's upload service) and queries its state. */
@RunWith(RobolectricTestRunner.class)
public class MCFileTransferPluginTest {
    @Test
    public void aPageUploadsAFileAndQueriesItsState() throws Exception {
        LocalBackend backend = Backend.start();
        V5SessionFragmentTest.login(backend);
        ModuleWebActivity activity = Robolectric.buildActivity(ModuleWebActivity.class,
                WebHelper.intent(RuntimeEnvironment.getApplication()).url("file:///android_asset/www/index.html").get()).setup().get();
        ShadowLooper.idleMainLooper();
        CordovaFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaFragment) fragment = (CordovaFragment) f;
        }
        CordovaBridge bridge = ReflectionHelpers.getField(fragment.getCordovaWebView().getEngine(), "bridge");
        int secret = Integer.parseInt(bridge.promptOnJsPrompt(shadowOf(fragment.getWebView()).getLastLoadedUrl(), "", "gap_init:0"));
        ExposedJsApi js = (ExposedJsApi) shadowOf(fragment.getWebView()).getJavascriptInterface("_cordovaNative");
        File file = new File(activity.getCacheDir(), "note.txt");
        Files.write(file.toPath(), "hello upload".getBytes(StandardCharsets.UTF_8));

        js.exec(secret, "MCFileTransferPlugin", "upload", "up", new JSONArray().put(new JSONObject()
                .put("url", "http://127.0.0.1:" + backend.restPort() + "/file/upload").put("files", new JSONArray().put(file.getPath()))).toString());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!UploadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        String messages = "";
        for (int i = 0; i < 100 && !messages.contains("callback"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            messages += js.retrieveJsMessages(secret, false);
        }
        String key = new JSONObject(messages.substring(messages.indexOf('{'))).getString("callback");
        assertTrue(new String(backend.store().file(key), StandardCharsets.UTF_8).contains("hello upload"));
        assertTrue(js.exec(secret, "MCFileTransferPlugin", "query", "q", "[]").contains("\"state\":\"finish\""));
        backend.stop();
    }
}
