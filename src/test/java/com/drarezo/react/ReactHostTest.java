package com.drarezo.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.drarezo.me.activity.SettingMessageActivity;
import com.drarezo.sinoocean.test.TestLoginActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.milelix.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's part of React Native: MainApplication's packages give the modules JS calls by name. */
@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {
    @Test
    public void imModuleFromThePackagesOpensTheIMScreens() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        Map<String, NativeModule> modules = new HashMap<>();
        List<String> views = new ArrayList<>();
        for (ReactPackage p : app.getPackages()) {
            for (NativeModule m : p.createNativeModules(context)) modules.put(m.getName(), m);
            for (ViewManager<?, ?> v : p.createViewManagers(context)) views.add(v.getName());
        }
        assertNotNull(modules.get("IMNativeEventEmitter"));
        assertEquals(true, views.contains("ContactsView"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        DrarezoJsToNativeModule im = (DrarezoJsToNativeModule) modules.get("IMNativeModule");
        im.openSessionList();
        assertEquals(TestLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        im.openMessageSetting();
        assertEquals(SettingMessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
