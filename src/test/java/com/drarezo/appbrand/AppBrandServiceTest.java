package com.drarezo.appbrand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.branoro.activity.ModuleWebActivity;
import com.branoro.common.sdk.util.URL;
import com.drarezo.appbrand.ipc.AppBrandPreLoading;
import com.drarezo.appbrand.ipc.AppBrandPreloadReceiver;
import com.drarezo.appbrand.ipc.AppBrandServiceNative;
import com.drarezo.appbrand.ipc.AppBrandServiceProxy;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.web.CordovaFragment;
import com.drarezo.web.McCordovaActivity;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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

    @Before
    public void connectToThisApp() throws Exception {
        // the service connection is kept per process; each test starts a new application
        java.lang.reflect.Field instance = AppBrandServiceProxy.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppBrandServiceProxy.init(RuntimeEnvironment.getApplication());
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
        for (long end = Wait.deadline(); shadowOf(webView).getLastLoadedUrl() == null && Wait.before(end); ) {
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
    public void theLoadingScreenHandsItsRequestToTheServiceAndCloses() throws Exception {
        System.setProperty("f_app_brand", "true");
        install("mod.brand");
        Application app = RuntimeEnvironment.getApplication();
        Intent request = new Intent(app, AppBrandPreLoading.class)
                .putExtra("url", "https://example.org/page?mc_widget_identifier=mod.brand");
        ActivityController<AppBrandPreLoading> loading = Robolectric.buildActivity(AppBrandPreLoading.class, request).setup();
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) { // the service connects on the main looper
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) Thread.sleep(50);
        }
        assertEquals(AppBrandUI1.class.getName(), screen(started));
        assertEquals("mod.brand", started.getStringExtra("identifier"));
        assertEquals(true, loading.get().isFinishing());
        loading.destroy();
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

    @Test
    public void aWindowSwipedIntoTheCornerFloatsItsTaskViewReopensItAndLogoutClosesIt() throws Exception {
        System.setProperty("f_app_brand", "true");
        install("mod.brand");
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        Bundle request = new Bundle();
        request.putString("url", "https://example.org/page?mc_widget_identifier=mod.brand");
        AppBrandServiceProxy.getInstance().openWebView(request, null);
        ShadowLooper.idleMainLooper();
        ActivityController<AppBrandUI1> window = Robolectric.buildActivity(AppBrandUI1.class, shadowOf(app).getNextStartedActivity()).setup();
        FloatCorner corner = null;
        for (long end = Wait.deadline(); corner == null && Wait.before(end); ) { // the corner is attached as the page loads
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            corner = window.get().getWindow().getDecorView().findViewById(R.id.p_appbrand_float_corner);
        }
        corner.onCornerHit();
        window.get().finish();
        ShadowLooper.idleMainLooper();
        FloatButton button = null;
        AppBrandTaskView tasks = null;
        for (View v : views(app)) {
            if (v instanceof FloatButton) button = (FloatButton) v;
            if (v instanceof AppBrandTaskView) tasks = (AppBrandTaskView) v;
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Brand", ((TextView) tasks.findViewById(R.id.name)).getText().toString());
        ((View) tasks.findViewById(R.id.name).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AppBrandUI1.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
        // logging out ends the app-brand task and takes the button away
        AppBrandPreloadReceiver.requestExitTask(app);
        ShadowLooper.idleMainLooper();
        window.destroy();
        assertEquals(false, views(app).contains(button));
    }

    @Test
    public void theFloatButtonHidesOverAPageThatAsksForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppBrandServiceProxy.getInstance().bindService(); // as the main screen does once started
        ShadowLooper.idleMainLooper();
        FloatButton button = FloatButton.Companion.show(app, new Bundle());
        Intent hiding = new Intent(app, androidx.fragment.app.FragmentActivity.class).putExtra(AppBrandFloatWindowKt.FORCE_HIDE, true);
        ActivityController<?> first = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class, hiding).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, button.getVisibility());
        ActivityController<?> next = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, button.getVisibility());
        next.destroy();
        first.destroy();
    }

    @Test
    public void callsMadeBeforeTheServiceConnectsRunInTheOrderMade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FloatButton button = FloatButton.Companion.show(app, new Bundle());
        ShadowLooper.idleMainLooper();
        // shown and hidden again while the connection to the service is still being made
        AppBrandServiceProxy.getInstance().showFloatWindow();
        AppBrandServiceProxy.getInstance().hideFloatWindow();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, button.getVisibility());
    }

    private static java.util.List<View> views(Application app) {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private static String screen(Intent started) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name;
    }

    @Test
    public void withoutAppBrandTheModuleWindowOpens() throws Exception {
        assertEquals(ModuleWebActivity.class.getName(), screen(openAndLoad("mod.brand", install("mod.brand"))));
    }
}
