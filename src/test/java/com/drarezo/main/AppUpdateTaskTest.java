package com.drarezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.drarezo.me.activity.AboutActivity;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LocalBackend;

/** The update check asks the app-store endpoint; a newer stored version opens the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTaskTest {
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
    public void aNewerStoredVersionIsOfferedAsAnUpdate() throws Exception {
        backend.store().list("appVersions").get(0).getAsJsonObject().addProperty("version", "99.0.0");
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AtomicReference<Boolean> hasNew = new AtomicReference<>();
        AppUpdateTask.checkUpdate(about, true, true, hasNew::set);
        for (int i = 0; i < 100 && hasNew.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(Boolean.TRUE, hasNew.get());
        assertNotNull(about.getSupportFragmentManager().findFragmentByTag(AppUpdateFragment.class.getSimpleName()));
    }
}
