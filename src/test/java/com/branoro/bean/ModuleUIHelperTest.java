package com.branoro.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.branoro.common.sdk.util.URL;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.serviceno.ServiceChatActivity;
import com.drarezo.web.McCordovaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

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
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModuleUIHelper.handleModuleClick(activity, module("mod.web", 1, null));
        Intent web = shadowOf(activity).getNextStartedActivity();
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
}
