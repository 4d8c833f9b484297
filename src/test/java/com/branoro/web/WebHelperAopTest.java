package com.branoro.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.branoro.activity.TxtDisplayActivity;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.util.WebHelper;
import com.branoro.map.sdk.bean.ModuleBean;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.web.McCordovaActivity;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** WebHelper.Builder.start() passes WebHelperAop's module check: only an installed module opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class WebHelperAopTest {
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
    public void aModuleOpensOnlyOnceInstalled() throws Exception {
        JsonObject module = new JsonObject();
        module.addProperty("identifier", "mod.web");
        module.addProperty("name", "Web");
        module.addProperty("version", "1.0.0");
        module.addProperty("modType", 0);
        backend.store().list("modules").add(module);
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        TxtDisplayActivity host = Robolectric.buildActivity(TxtDisplayActivity.class).setup().get();

        // not in the app's module list even after it is fetched again
        WebHelper.intent(host).identifier("mod.none").start();
        dismissDialog(host, ModuleUIHelper.NoPermissionDialog.class);
        // listed now, but not installed
        WebHelper.intent(host).identifier("mod.web").start();
        dismissDialog(host, ModuleUIHelper.RedirectTipDialog.class);
        assertNull(shadowOf(host).getNextStartedActivity());

        File page = new File(URL.getModulePath("mod.web"), "index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html><body>web</body></html>".getBytes());
        CountDownLatch refreshed = new CountDownLatch(1);
        ModuleBean.getInstance(host).getWidgets(refreshed::countDown, false);
        refreshed.await(30, TimeUnit.SECONDS);
        WebHelper.intent(host).identifier("mod.web").start();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(McCordovaActivity.class.getName(),
                host.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    private static void dismissDialog(FragmentActivity host, Class<? extends DialogFragment> type) throws InterruptedException {
        for (long end = Wait.deadline(); Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    ((DialogFragment) f).dismiss();
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail(type.getSimpleName() + " not shown");
    }
}
