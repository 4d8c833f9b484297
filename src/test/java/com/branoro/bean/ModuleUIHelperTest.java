package com.branoro.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.branoro.common.sdk.util.URL;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.serviceno.ServiceChatActivity;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.web.McCordovaActivity;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** Opening a module from the workplace or the store picks the screen by the module's type. */
@RunWith(RobolectricTestRunner.class)
public class ModuleUIHelperTest {
    static ModuleInfo module(String identifier, int modType, String foreignUrl) throws Exception {
        ModuleInfo m = new ModuleInfo();
        m.setIdentifier(identifier);
        m.setName(identifier);
        m.setModType(modType);
        m.setForeignUrl(foreignUrl);
        File dir = new File(URL.getModulePath(identifier));
        dir.mkdirs();
        new File(dir, "index.html").createNewFile();
        return m;
    }

    @Test
    public void webAndNativeModulesOpenTheirScreens() throws Exception {
        // a web module opens only once the app's module list has it installed (WebHelperAop)
        LocalBackend backend = Backend.start();
        JsonObject stored = new JsonObject();
        stored.addProperty("identifier", "mod.web");
        stored.addProperty("version", "1.0.0");
        stored.addProperty("modType", 1);
        backend.store().list("modules").add(stored);
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        module("mod.web", 1, null);
        for (int i = 0; i < 2; i++) { // the second fetch keeps the installed state it finds on disk
            CountDownLatch fetched = new CountDownLatch(1);
            ModuleBean.getInstance(activity).getWidgets(fetched::countDown, false);
            fetched.await(30, TimeUnit.SECONDS);
        }
        ModuleUIHelper.handleModuleClick(activity, ModuleBean.getInstance(activity).getModuleByIdentifier("mod.web"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        backend.stop();
        assertEquals(McCordovaActivity.class.getName(), activity.getPackageManager().resolveActivity(web, 0).activityInfo.name);

        ModuleUIHelper.handleModuleClick(activity, module("mod.sn", 3, "{\"type\":\"ServiceNO\",\"number\":\"7\"}"));
        Intent sn = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceChatActivity.class.getName(), sn.getComponent().getClassName());
        assertEquals(7, sn.getIntExtra("sid", 0));
    }

    @Test
    public void anUpdatableModuleAsksToUpdateInsteadOfOpening() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModuleInfo m = module("mod.old", 1, null);
        m.setUpdatable(true);
        ModuleUIHelper.handleModuleClick(activity, m);
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ModuleUIHelper.ModuleUpdateDialog);
    }

    @Test
    public void aNewerVersionStaysOfferedUntilInstalled() throws Exception {
        LocalBackend backend = Backend.start();
        JsonObject stored = new JsonObject();
        stored.addProperty("identifier", "mod.later");
        stored.addProperty("version", "1.0.0");
        stored.addProperty("modType", 1);
        backend.store().list("modules").add(stored);
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        module("mod.later", 1, null);
        for (int build : new int[]{1, 2, 2}) { // build 2 is published, and the list is fetched again before it is installed
            stored.addProperty("buildNo", build);
            CountDownLatch fetched = new CountDownLatch(1);
            ModuleBean.getInstance(activity).getWidgets(fetched::countDown, false);
            fetched.await(30, TimeUnit.SECONDS);
        }
        backend.stop();
        assertTrue(ModuleBean.getInstance(activity).getModuleByIdentifier("mod.later").isUpdatable());
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        LocalBackend backend = Backend.start();
        JsonObject stored = new JsonObject();
        stored.addProperty("identifier", "mod.up");
        stored.addProperty("version", "1.0.0");
        stored.addProperty("buildNo", 1);
        stored.addProperty("modType", 1);
        backend.store().list("modules").add(stored);
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File page = new File(URL.getModulePath("mod.up"), "index.html");
        module("mod.up", 1, null);
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("index.html"));
            out.write("v2".getBytes());
        }
        for (int build = 1; build <= 2; build++) { // the store publishes build 2 after build 1 is installed
            stored.addProperty("buildNo", build);
            stored.addProperty("downloadUrl", backend.store().putFile("up.zip", zip.toByteArray())); // a file id on the store's server
            CountDownLatch fetched = new CountDownLatch(1);
            ModuleBean.getInstance(activity).getWidgets(fetched::countDown, false);
            fetched.await(30, TimeUnit.SECONDS);
        }
        ModuleUIHelper.handleModuleClick(activity, ModuleBean.getInstance(activity).getModuleByIdentifier("mod.up"));
        ShadowLooper.idleMainLooper();
        ((ModuleUIHelper.ModuleUpdateDialog) activity.getSupportFragmentManager().getFragments().get(0))
                .requireDialog().findViewById(com.drarezo.mobile.sdk.R.id.ok_btn).performClick();
        for (long end = Wait.deadline(); page.length() == 0 && Wait.before(end); ) Thread.sleep(50);
        backend.stop();
        assertEquals("v2", new String(java.nio.file.Files.readAllBytes(page.toPath())));
        assertEquals(false, ModuleBean.getInstance(activity).getModuleByIdentifier("mod.up").isUpdatable());
    }
}
