package com.drarezo.appbrand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.branoro.activity.ModuleWebActivity;
import com.branoro.common.sdk.util.URL;
import com.drarezo.appbrand.ipc.AppBrandServiceNative;
import com.drarezo.appbrand.ipc.AppBrandServiceProxy;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.web.CordovaFragment;
import com.drarezo.web.McCordovaActivity;
import com.google.gson.JsonObject;
import com.milelix.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stubs.server.LocalBackend;

/** The app-brand service opens a module in a mini-app window slot (or the plain module window) on its installed page. */
@RunWith(RobolectricTestRunner.class)
public class AppBrandServiceTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void clearFlag() {
        System.clearProperty("f_app_brand");
    }

    private File install(String identifier) throws Exception {
        JsonObject module = new JsonObject();
        module.addProperty("identifier", identifier);
        module.addProperty("name", "Brand");
        module.addProperty("version", "1.0.0");
        module.addProperty("modType", 0);
        backend.store().list("modules").add(module);
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        File page = new File(URL.getModulePath(identifier), "index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html><body>brand</body></html>".getBytes());
        return page;
    }

    private Intent openAndLoad(String identifier, File page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppBrandServiceNative service = Robolectric.buildService(AppBrandServiceNative.class).create().get();
        Bundle request = new Bundle();
        request.putString("url", "https://example.org/page?mc_widget_identifier=" + identifier);
        service.openWebView(request);
        Intent started = shadowOf(app).getNextStartedActivity();
        String screen = app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends McCordovaActivity> type = (Class<? extends McCordovaActivity>) Class.forName(screen);
        ActivityController<? extends McCordovaActivity> controller = Robolectric.buildActivity(type, started).setup();
        McCordovaActivity activity = controller.get();
        CordovaFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CordovaFragment) fragment = (CordovaFragment) f;
        }
        WebView webView = fragment.getWebView();
        for (int i = 0; i < 100 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("file://" + page.getPath(), shadowOf(webView).getLastLoadedUrl());
        controller.destroy();
        return started;
    }

    @Test
    public void modulesOpenInTheFreeSlotsInOrder() throws Exception {
        System.setProperty("f_app_brand", "true");
        Intent first = openAndLoad("mod.brand", install("mod.brand"));
        assertEquals(AppBrandUI1.class.getName(), screen(first));
        // the first window's task holds slot 1, so the next module takes slot 2
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseIntent = first;
        shadowOf(task).setTaskInfo(info);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
        assertEquals(AppBrandUI2.class.getName(), screen(openAndLoad("mod.brand2", install("mod.brand2"))));
    }

    @Test
    public void aReopenedModuleComesBackToItsWindow() throws Exception {
        System.setProperty("f_app_brand", "true");
        install("mod.brand");
        Application app = RuntimeEnvironment.getApplication();
        Bundle request = new Bundle();
        request.putString("url", "https://example.org/page?mc_widget_identifier=mod.brand");
        AppBrandServiceProxy.getInstance().openWebView(new Bundle(request), null);
        ShadowLooper.idleMainLooper();
        // the window registers its slot with the service as it opens
        ActivityController<AppBrandUI1> window = Robolectric.buildActivity(AppBrandUI1.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        AppBrandServiceProxy.getInstance().openWebView(new Bundle(request), null);
        ShadowLooper.idleMainLooper();
        Intent again = shadowOf(app).getNextStartedActivity();
        window.destroy();
        assertEquals(AppBrandUI1.class.getName(), screen(again));
        assertEquals(true, again.getBooleanExtra("reload", false));
    }

    private static String screen(Intent started) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name;
    }

    @Test
    public void withoutAppBrandTheModuleWindowOpens() throws Exception {
        assertEquals(ModuleWebActivity.class.getName(), screen(openAndLoad("mod.brand", install("mod.brand"))));
    }
}
