package com.drarezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.drarezo.me.activity.AboutActivity;
import com.drarezo.mobile.sdk.R;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LocalBackend;

/**
 * The update check asks the app-store endpoint; a newer stored version opens the update dialog (version, note, buttons), whose
 * download fetches the APK from the server and then asks the system to install it.
 */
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
    public void aNewerStoredVersionIsOfferedDownloadedAndInstalled() throws Exception {
        JsonObject stored = backend.store().list("appVersions").get(0).getAsJsonObject();
        stored.addProperty("version", "99.0.0");
        stored.addProperty("bundle", backend.rest().fileUrl(backend.store().putFile("app.apk", "apk bytes".getBytes())));
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AtomicReference<Boolean> hasNew = new AtomicReference<>();
        AppUpdateTask.checkUpdate(about, true, true, hasNew::set);
        for (long end = Wait.deadline(); hasNew.get() == null && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(Boolean.TRUE, hasNew.get());
        AppUpdateFragment update = (AppUpdateFragment) about.getSupportFragmentManager().findFragmentByTag(AppUpdateFragment.class.getSimpleName());
        assertNotNull(update);

        // FileDownloader binds its download service; here it runs in the test's process.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(null));
        UpdateDialogFragment dialog = (UpdateDialogFragment) update.getChildFragmentManager().findFragmentByTag(UpdateDialogFragment.class.getSimpleName());
        // The dialog tells the new version and its note, and its buttons say what they do.
        android.app.Dialog shown = dialog.requireDialog();
        assertEquals(about.getString(R.string.app_name) + "99.0.0", text(shown, R.id.version_tv));
        assertEquals(stored.get("releaseNote").getAsString(), text(shown, R.id.content));
        assertEquals(about.getString(R.string.update), text(shown, R.id.ok_btn));
        assertEquals(about.getString(R.string.p_main_app_update_later), text(shown, R.id.cancel_btn));
        dialog.requireDialog().findViewById(R.id.ok_btn).performClick();
        Intent install = null;
        for (long end = Wait.deadline(); install == null && Wait.before(end); ) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); // the downloader posts its callbacks with a delay
            Thread.sleep(50);
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if ((app.getPackageName() + ".app.install").equals(next.getAction())) install = next;
            }
        }
        assertEquals(AppUpdateActivity.class.getName(), app.getPackageManager().resolveActivity(install, 0).activityInfo.name);
        String path = install.getStringExtra("path");
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(path).toPath())));

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        AppUpdateActivity installer = Robolectric.buildActivity(AppUpdateActivity.class, install).setup().get();
        Intent view = shadowOf(installer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
